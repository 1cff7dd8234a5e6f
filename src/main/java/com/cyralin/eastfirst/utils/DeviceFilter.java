/*
 * Makes device-specific decisions from the phone model. A list of model names is fetched from the
 * server, cached on disk, and reloaded when the singleton is created. isUnsupportedDevice checks
 * the model against that list and starts a fetch on every call until one succeeds.
 * matchesBlockedModels checks the model against built-in exact and partial names, and the
 * remaining public methods forward to these two.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.os.Build;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.SerializableFileStore;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceFilter {

    private Context context;
    private static DeviceFilter instance = null;
    private String machineId;
    /**
     * Filled from the disk cache at construction and replaced on each successful fetch; an empty
     * list means either nothing was cached yet or the server returned none.
     */
    private ArrayList<String> machineList;
    /**
     * Becomes true only after a successful response, never on failure or on a cached load.
     */
    private boolean loaded = false;

    /**
     * 模糊匹配需要被屏蔽的机型
     */
    private String[] blockedModels = new String[]{
            "vivo",
    };

    /**
     * 精确匹配需要被屏蔽的机型
     */
    private String[] exactBlockedModels = new String[]{};


    public static DeviceFilter getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceFilter.class) {
                if (instance == null) {
                    // Keeps the application context so the singleton does not hold an activity.
                    instance = new DeviceFilter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DeviceFilter(Context context) {
        this.context = context;

        machineList = new ArrayList<String>();

        // The value from getCachePath is kept in machineId and used as the first argument when
        // reading and writing the cached list; when it is null the field stays null.
        String deviceId = SystemUtils.getCachePath(context);
        if (deviceId != null) {
            machineId = deviceId;
        }

        loadMachineList();
    }

    public void fetchMachineList() {
        RetrofitFactory.createApi(ApiService.class).fetchStringList(ApiUrls.machineFilterUrl)
                .enqueue(new Callback<List<String>>() {
                    @Override
                    public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                        if (!response.isSuccessful()) {
                            return;
                        }

                        // A successful response with a missing or empty body still marks the list
                        // as loaded and saves it empty, which isUnsupportedDevice then treats as
                        // unsupported.
                        loaded = true;
                        machineList.clear();

                        List<String> list = response.body();
                        if (list != null && list.size() > 0) {
                            machineList.addAll(list);
                        }

                        saveMachineList();
                    }

                    @Override
                    public void onFailure(Call<List<String>> call, Throwable t) {

                    }
                });
    }


    private void saveMachineList() {
        SerializableFileStore.writeObject(machineList, machineId, "machine_list");
    }

    @SuppressWarnings("unchecked")
    private void loadMachineList() {
        // Any Exception or Error while reading leaves the list as it was, which is empty at
        // construction.
        try {
            ArrayList<String> temp = (ArrayList<String>) SerializableFileStore.readObject(machineId, "machine_list");
            machineList.clear();
            if (temp != null && temp.size() > 0) {
                machineList.addAll(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public boolean isUnsupportedDevice() {

        String deviceName = SystemUtils.getModel();

        // The fetch is asynchronous, so this call answers from the current list and a later call
        // may answer differently.
        if (!loaded) {
            fetchMachineList();
        }

        // On SDK 16 the answer is always false. Otherwise an empty list gives true only after a
        // successful fetch, and a non-empty list gives true when the model is missing from it
        // (model X with list [A, B] gives true). A null model gives false.
        if (Build.VERSION.SDK_INT != 16) {
            if (machineList.size() == 0) {
                if (loaded) {
                    return true;
                }
            } else if (deviceName != null && !machineList.contains(deviceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断机型是否需要屏蔽
     */
    public boolean matchesBlockedModels() {

        String deviceModel = "";

        try {
            // Lowercased, so partial names must be written in lower case to match; if getModel
            // throws, the model stays blank and no partial name below matches.
            deviceModel = SystemUtils.getModel().toLowerCase();
        } catch (Exception e) {

        }

        //精确匹配机型
        for (String mode : exactBlockedModels) {
            if (deviceModel.equalsIgnoreCase(mode)) {
                return true;
            }
        }

        //模糊匹配机型
        for (String mode : blockedModels) {
            // Substring match, e.g. "vivo x9" contains "vivo" and returns true.
            if (deviceModel.contains(mode)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Whether news pages open in the hardware-accelerated activity: on the devices
     * isUnsupportedDevice picks out.
     */
    public boolean isHardwareEnabled() {
        return isUnsupportedDevice();
    }

    public boolean isHardwareSupported() {
        return isUnsupportedDevice();
    }

    public boolean matchesBlockedModel() {
        return matchesBlockedModels();
    }
}
