package com.cyralin.eastfirst.business.contact.sync.core;

import android.content.Context;
import android.util.Base64;

import com.cyralin.eastfirst.business.contact.ContactSyncView;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.domain.model.ContactResponseInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppContext;
import com.cyralin.eastfirst.utils.ContactLoader;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 读取本机通讯录并上传
 */
public class ContactSyncTask {

    private Context context;
    private ContactSyncView view;

    public ContactSyncTask(Context context) {
        this.context = context;
    }

    public void setView(ContactSyncView view) {
        this.view = view;
    }

    /**
     * 读出通讯录，交给 view 决定是否上传
     */
    public void syncContacts() {
        List<ContactInfo> contacts = ContactLoader.getAllContactsWithPhones();
        if (contacts.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showContacts(contacts, true);
        }
    }

    /**
     * 上传通讯录；为 null 时先读出本机通讯录
     */
    public void uploadContacts(List<ContactInfo> list) {
        final List<ContactInfo> contacts = list != null ? list : ContactLoader.getAllContactsWithPhones();
        if (contacts.isEmpty()) {
            view.showEmptyState();
            return;
        }
        StringBuilder mobiles = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ContactInfo contact : contacts) {
            // 一个联系人可有多个号码（以 "," 分隔），每个号码配一个名字
            for (String number : contact.getPhoneNumbers().split(",")) {
                if (mobiles.length() > 0) {
                    mobiles.append(",");
                    names.append(",");
                }
                mobiles.append(number);
                names.append(contact.getPeopleName());
            }
        }
        String names64 = Base64.encodeToString(names.toString().getBytes(), Base64.NO_WRAP);
        RetrofitFactory.createApi(ApiService.class).uploadContacts(ApiUrls.contactsUrl,
                AccountManager.getInstance(context).getAccid2(), mobiles.toString(), names.toString(),
                BonusInteractor.getInstance().getKey(), SystemInfoUtils.getUid(), "",
                TabDefaults.secondaryTab, TabDefaults.secondarySubTab, SystemInfoUtils.getQid(),
                SystemInfoUtils.getTypeId(), SystemInfoUtils.getVer(), SystemInfoUtils.getOs(),
                SystemInfoUtils.getAppKey(), SystemInfoUtils.getDeviceId(), names64)
                .enqueue(new Callback<ContactResponseInfo>() {
                    @Override
                    public void onResponse(Call<ContactResponseInfo> call, Response<ContactResponseInfo> response) {
                        if (response != null && response.isSuccessful()) {
                            view.showContacts(contacts, false);
                        } else {
                            view.showError2(AppContext.getString4(R.string.sync_fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<ContactResponseInfo> call, Throwable t) {
                        view.showError2(AppContext.getString4(R.string.sync_fail));
                    }
                });
    }
}
