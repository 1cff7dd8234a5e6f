/*
 * Runs contact syncing from a prompt dialog. When the user confirms, it stores the sync flag,
 * posts a notification code, checks the network, shows a progress dialog and starts a
 * ContactSyncTask with this object as its view. The task reports back through showContacts,
 * showEmptyState and showError2. Each of these only posts a message, so the dialog and toast work
 * happens on the handler's looper thread. A result with syncing true uploads the received contacts
 * again, and only a result with syncing false ends the flow and stores the success flag. An empty
 * state opens a dialog that leads to the app's system settings page.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.contact.sync.core.ContactSyncTask;
import com.cyralin.eastfirst.business.contact.ContactSyncView;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.FriendsReadingDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.utils.AppContext;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSyncPresenter implements ContactSyncView {
    /**
     * These message codes are local to this handler.
     */
    private final int MSG_SYNC_SUCCESS = 1000;
    private final int MSG_SHOW_PERMISSION = 1001;
    private final int MSG_SHOW_ERROR = 1002;

    private Context context;
    private WProgressDialogNew progressDialog;
    private FriendsReadingDialog friendsDialog;
    private CommonDialog permissionDialog;
    private ContactSyncTask syncTask;

    /**
     * Holds a copy of the last contacts received, which the handler uploads on the next round.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    private boolean syncing = false;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter, so
     * that thread must have a looper. Dialogs need it to be the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SYNC_SUCCESS:
                    // While syncing is true, each result starts another upload of the contacts
                    // just received. The loop ends only when a result with syncing false arrives.
                    if (syncing) {
                        if (syncTask != null) {
                            syncTask.uploadContacts(contacts);
                        }
                    } else {
                        // Last round: the progress dialog closes before the success state is
                        // saved.
                        dismissProgress();
                        // 同步成功,标记已经同步过通讯录
                        NewsPreferences.putBoolean2(AppContext.getContext(), "sync_contact_success", true);
                        MToast.makeText(AppContext.getContext(), AppContext.getString4(R.string.sync_success),
                                Toast.LENGTH_SHORT).show();
                        LogUtils.debugWithTag("", "");
                    }
                    break;
                case MSG_SHOW_PERMISSION:
                    dismissProgress();
                    showPermissionDialog();
                    break;
                case MSG_SHOW_ERROR:
                    // A null message only dismisses the progress dialog and shows no toast.
                    try {
                        String msgS = (String)msg.obj;
                        dismissProgress();
                        if (msgS != null) {
                            MToast.makeText(AppContext.getContext(), msgS, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ContactSyncPresenter(Context context) {
        this.context = context;
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 弹出同步通讯录提示框
     */
    public void showFriendsDialog() {
        // The dialog is made once and reused, and it is not built again while it is still showing.
        // It cannot be cancelled, so the close image or the OK button must close it.
        if (friendsDialog == null) {
            friendsDialog = new FriendsReadingDialog(context);
        }
        if (!friendsDialog.isDialogShowing()) {
            friendsDialog.builder().setType(2)
                    .setCancleable(false).setCanceledOnTouchOutside(false)
                    .setDialogClickListener(friendsDialogListener).setOnclickListener().show();
        }
    }

    /**
     * 弹出开启通讯录权限提示框
     */
    private void showPermissionDialog() {
        // The dialog instance is reused, but it is rebuilt and shown again each time a permission
        // message arrives.
        if (permissionDialog == null) {
            permissionDialog = new CommonDialog(context);
        }
        permissionDialog.builder().setCancleable(true)
                .setCanceledOnTouchOutside(true)
                .setDialogClickListener(permissionDialogListener).setOnclickListener().show();
    }

    @Override
    public void showContacts(List<ContactInfo> contacts, Boolean syncing) {
        // contacts and syncing must be non-null, because addAll and unboxing need values. The list
        // is copied so that later changes to the caller's list don't affect the upload.
        this.contacts.clear();
        this.contacts.addAll(contacts);
        this.syncing = false;
        this.syncing = syncing;
        handler.sendEmptyMessage(MSG_SYNC_SUCCESS);
    }

    @Override
    public void showEmptyState() {
        handler.sendEmptyMessage(MSG_SHOW_PERMISSION);
    }

    @Override
    public void showError2(String errorMessage) {
        // Error text goes through msg.obj because sendEmptyMessage cannot carry a payload.
        Message message = Message.obtain();
        message.what = MSG_SHOW_ERROR;
        message.obj = errorMessage;
        handler.sendMessage(message);
    }

    FriendsReadingDialog.DialogClickListener friendsDialogListener = new FriendsReadingDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            switch (id) {
                case R.id.image_close:
                    if (friendsDialog != null) {
                        friendsDialog.disMiss();
                    }
                    // 标记已通过关闭图片关闭提示弹框
                    NewsPreferences.putBoolean2(AppContext.getContext(), "sync_contact_close_img", true);
                    break;
                case R.id.button_ok:
                    // Confirm path: the click is logged and the flags are stored before the
                    // network check.
                    ClickLogger.reportClick("", null);
                    // 立即同步
                    // 标记需要同步通讯录
                    NewsPreferences.putBoolean2(AppContext.getContext(), "sync_contact",
                            true);
                    NotifyHub.getInstance().postCode(157);

                    if (friendsDialog != null) {
                        friendsDialog.disMiss();
                    }

                    // With no network the sync flag stays set and the dialog is already closed, so
                    // only a failure toast appears.
                    if (!DeviceUtils.isNetworkAvailable(AppContext.getContext())) {
                        MToast.makeText(AppContext.getContext(), AppContext.getString4(R.string.sync_fail),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Created once and reused, with its message reset on every confirm.
                    if (progressDialog == null) {
                        progressDialog = WProgressDialogNew.createDialog(context);
                    }
                    progressDialog.setMessage(AppContext.getString4(R.string.loading_for_sync));
                    progressDialog.show();
                    // Every confirm creates a new task, and the handler always uploads through the
                    // most recent one.
                    syncTask = new ContactSyncTask(AppContext.getContext());
                    syncTask.setView(ContactSyncPresenter.this);
                    // The cast picks the List overload, so the first round is sent with no
                    // contacts.
                    syncTask.uploadContacts((List<ContactInfo>) null);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The left button only closes the dialog. The right button opens this app's details page in
     * system settings and leaves the dialog open.
     */
    CommonDialog.DialogClickListener permissionDialogListener = new CommonDialog.DialogClickListener() {
        @Override
        public void onDialogClickListener(int id) {
            switch (id) {
                case R.id.text_left:
                    if (permissionDialog != null) {
                        permissionDialog.disMiss();
                    }
                    break;
                case R.id.text_right:
                    Uri uri = Uri.parse("package:" + DeviceUtils.getAppPackageName(AppContext.getContext()));
                    Intent in = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                    context.startActivity(in);
                    break;
                default:
                    break;
            }
        }
    };
}
