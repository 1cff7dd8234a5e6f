/*
 * Shows a paged list of friends to wake up and merges names from the phone's contacts into it.
 * Each request asks WakeUpFriendsApi for the page at pageIndex. friendsListener appends the page
 * to the shared friends list, moves pageIndex on only after a full page of 20, applies contact
 * nicknames and redraws the view. Contact reads go through a ContactContract reader that is
 * created once. The contact-result callbacks set preference flags that decide whether the next
 * load reads contacts silently or whether a denial opens a settings dialog. Sending SMS changes
 * friend tags in place and reports the accids to the API.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.share.view.dialog.WakeUpFriendsShareDialog;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;
import com.cyralin.eastfirst.common.presentation.mvp.FriendsContract;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.ReadContactsPermissionDeniedDialogFactory;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogNew;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WakeFriendsPresenter {
    private Context context;
    private FriendsContract.View view;
    /**
     * Holds every loaded page in order. Entries are changed in place (tag and nickname), and this
     * same list is handed to the view on each redraw.
     */
    private List<WakeTuerInfo> friends = new ArrayList();
    /**
     * Maps phone numbers to contact nicknames; it stays null until onContactsRead.
     */
    private Map<String, String> phoneNicknames;
    private WakeUpFriendsApi api;
    private ContactContract.Model contactsCallback;
    private ContactContract.View contactReader;
    /**
     * Next page to request, starting at 0.
     */
    private int pageIndex;
    private String bonusText;
    private CommonDialog permissionDialog;
    private WProgressDialogNew progressDialog;

    /**
     * True means a silent background recognition, with no progress dialog and no success toast. A
     * denial sets it false, so the next read shows progress and reports success.
     */
    private boolean needRecognize = true;
    private boolean fromHome = false;

    public WakeFriendsPresenter(Context context,
                                FriendsContract.View activity,
                                ContactContract.Model presenter, boolean fromHome) {
        this.context = context;
        view = activity;
        contactsCallback = presenter;

        api = new WakeUpFriendsApi();
        pageIndex = 0;

        this.fromHome = fromHome;
    }

    /**
     * Asks for the page at pageIndex as a first load, with loadingMore false. It also fetches the
     * share bonus text, and re-reads contacts silently only if permission worked before and a
     * recognition was requested.
     */
    public void loadFriends() {
        view.showLoading();

        api.fetchFriendsPage(String.valueOf(pageIndex), false, friendsListener);

        fetchBonusText();

        boolean gotPermission = NewsPreferences.getBoolean(context, "have_read_contacts_permission", false);
        boolean act = NewsPreferences.getBoolean(context, "need_recognize_tuer", false);
        if (gotPermission && act) {
            needRecognize = true;
            readContacts();
        }
    }

    public void loadMoreFriends() {
        api.fetchFriendsPage(String.valueOf(pageIndex), true, friendsListener);
    }

    /**
     * Does nothing while the account is offline; bonusText is still null until the config callback
     * arrives.
     */
    public void shareWakeUp(FriendsBottomInfo info) {
        if (AccountManager.getInstance(context).isOnLine()) {
            WakeUpFriendsShareDialog dialog = new WakeUpFriendsShareDialog(context, "76", info,bonusText, fromHome);
            dialog.show();
            dialog.setWakeUpMode(true);
            dialog.setFrom("huanxing");
            dialog.setPosition("");
        }
    }

    /**
     * Picks friends whose mobile is exactly 11 characters and whose tag is not "200", and tags
     * each "1" before anything is sent. Numbers are joined with ';' and accids with ','. The
     * length check numbers.length() > 10 passes once at least one number was added, since a single
     * number is already 11 long. Otherwise a no-phone toast is shown.
     */
    public void sendWakeMessages() {
        StringBuilder filterTel = new StringBuilder();
        StringBuilder accids = new StringBuilder();
        for (int i = 0, count = friends.size(); i < count; i++) {
            WakeTuerInfo info = friends.get(i);
            String tel = info.getMobile();
            if (!TextUtils.isEmpty(tel) && tel.length() == 11) {
                if (!"200".equals(info.getTag())) {
                    filterTel.append(tel).append(";");
                    accids.append(info.getAccid()).append(",");
                    info.setTag("1");
                }
            }
        }

        String numbers = filterTel.toString();
        if (numbers.endsWith(";")) {
            numbers = numbers.substring(0, numbers.length() - 1);
        }

        if (numbers.length() > 10) {
            ShareUtils.sendWakeUpSms((Activity) context, numbers);
            // The trailing comma in accids is harmless, because String.split there drops the
            // trailing empty element.
            api.wakeFriendsInBatches(accids.toString(), "0");
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.showFriends(friends);
                }
            }, 1000L);
        } else {
            ToastUtil.show3(context, AppUtils.getString(R.string.wake_disciple_no_phone), 0);
        }
    }

    /**
     * Stores "need_recognize_tuer" as true so the next loadFriends retries. If a direct read is
     * still allowed (default true), contacts are read again with progress shown. Otherwise one
     * cached dialog that leads to app settings is shown.
     */
    public void onContactsPermissionDenied() {
        needRecognize = false;
        NewsPreferences.putBoolean2(context, "need_recognize_tuer", true);

        if (NewsPreferences.getBoolean(context, "should_try_read_contacts_directly", true)) {
            readContacts();
        } else {
            if (permissionDialog == null) {
                permissionDialog = ReadContactsPermissionDeniedDialogFactory.create((Activity) context, contactsPermissionCallback);
            }
            permissionDialog.show();
        }
    }


    /**
     * Records that permission works and dismisses progress immediately. Names are then merged into
     * friends already loaded; the toast shows only for a visible read.
     */
    public void onContactsRead(Map<String, String> result) {
        phoneNicknames = result;

        NewsPreferences.putBoolean2(context, "have_read_contacts_permission", true);
        hideProgressAfter(0);

        if (!needRecognize) {
            ToastUtil.show3(context, AppUtils.getString(R.string.discern_friends_success), 0);
        }
        refreshFriendList();
    }

    /**
     * Lets the next denial read contacts directly again, and hides progress after 500 ms.
     */
    public void onRetryReadContacts() {
        NewsPreferences.putBoolean2(context, "should_try_read_contacts_directly", true);
        hideProgressAfter(500);
    }

    /**
     * Clears both flags, so loadFriends won't auto-read and a later denial shows the settings
     * dialog instead of reading.
     */
    public void onContactsPermissionRevoked() {
        NewsPreferences.putBoolean2(context, "have_read_contacts_permission", false);
        NewsPreferences.putBoolean2(context, "should_try_read_contacts_directly", false);

        hideProgressAfter(0);
    }

    /**
     * An empty first page shows the empty state and leaves the list and pageIndex unchanged. An
     * empty load-more page instead falls through and sets no-more. A page of 20 or more moves
     * pageIndex on; for example, 20 results on page 0 make the next request page 1. Items
     * ShareUtils has recorded as sent get tag "1" unless they are tagged "200".
     */
    WakeUpFriendsApi.FriendsCallback friendsListener = new WakeUpFriendsApi.FriendsCallback() {
        @Override
        public void onFriendsLoaded(List<WakeTuerInfo> result, boolean loadingMore) {
            int size = result.size();

            if (size == 0 && !loadingMore) {
                view.showEmptyState();
            } else {
                if (size < 20) {
                    view.setNoMore(true);
                } else {
                    view.setNoMore(false);
                    pageIndex += 1;
                }

                friends.addAll(result);
                if (phoneNicknames != null && !phoneNicknames.isEmpty()) {
                    applyNicknames();
                }
                for (WakeTuerInfo half : result) {
                    if (ShareUtils.isWakeUpSent(null, half.getAccid())) {
                        if (!"200".equals(half.getTag())) {
                            half.setTag("1");
                        }
                    }
                }
                view.showFriends(friends);
            }
        }

        @Override
        public void onFriendsError(boolean loadingMore) {
            view.showLoadFailed(loadingMore);
            view.setNoMore(false);
        }
    };

    /**
     * Opens this app's system details page and re-enables the direct read, so the next denial
     * tries reading before showing the dialog.
     */
    private ReadContactsPermissionDeniedDialogFactory.Callback contactsPermissionCallback = new ReadContactsPermissionDeniedDialogFactory.Callback() {
        @Override
        public void onOkBtnClick() {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);

            NewsPreferences.putBoolean2(context, "should_try_read_contacts_directly", true);
        }
    };

    /**
     * Redraws only when there are both nicknames and loaded friends. Otherwise the names are
     * applied by friendsListener as pages arrive.
     */
    private void refreshFriendList() {
        if (phoneNicknames != null && !phoneNicknames.isEmpty()) {
            if (!friends.isEmpty()) {
                applyNicknames();
                view.showFriends(friends);
            }
        }
    }

    /**
     * Looks up each mobile in the map exactly as written and covers the whole list, earlier pages
     * included. Friends with no entry or an empty one keep their nickname.
     */
    private void applyNicknames() {
        for (WakeTuerInfo half : friends) {
            String tel = half.getMobile();
            String nickname = phoneNicknames.get(tel);
            if (!TextUtils.isEmpty(nickname)) {
                half.setNickname(nickname);
            }
        }
    }

    private void fetchBonusText() {
        api.fetchBonusConfig(new WakeUpFriendsApi.BonusCallback() {
            @Override
            public void onBonusText(String bonusText) {
                WakeFriendsPresenter.this.bonusText = bonusText;
            }
        });
    }

    /**
     * The reader is built once, from the model given to the constructor. Progress is shown only
     * for a visible read.
     */
    public void readContacts() {
        if (contactReader == null) {
            contactReader = new ViewPresenter(contactsCallback);
        }
        if (!needRecognize) {
            showProgress(AppUtils.getString(R.string.on_discern_friends));
        }
        contactReader.loadData();
    }

    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = WProgressDialogNew.createDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * The dismissal is posted to the main handler even at zero delay, so it runs after the current
     * main-thread work. It does nothing if there is no dialog or it is already hidden.
     */
    private void hideProgressAfter(int delay) {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, delay);
    }

}
