/*
 * A main-screen pager page that hosts a MainUserPage, forwarding lifecycle, theme, red-point and
 * selection calls to it and refreshing it when notified. It registers itself with NotifyHub when
 * constructed. update refreshes the page for certain message codes and, for code 6, can show a
 * dialog built from a JSON config saved in preferences. The forwarding methods do nothing until
 * initData has created userPage; before that, hasRedPoint returns false and getLuckyBagView
 * returns null. It also holds six static string parts that joinSegments joins.
 */
package com.cyralin.eastfirst.common.view.mainpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.BonusHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.BasePager;
import com.cyralin.eastfirst.common.view.widget.MainUserPage;
import com.cyralin.eastfirst.common.view.widget.dialog.StandardDialog;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPager extends BasePager implements Observer {

    private MainUserPage userPage;

    private Activity activity;

    /**
     * Filled from the stored config and read when the dialog's confirm button is pressed; it
     * persists between dialogs, so a config without a url key leaves the earlier value.
     */
    private String url;

    private ArrayList<TitleInfo> titles;
    /**
     * Public static fields shared by every instance; in this class they are read only by
     * joinSegments.
     */
    public static String keyPart1;
    public static String keyPart2;
    public static String keyPart3;
    public static String keyPart4;
    public static String keyPart5;
    public static String keyPart6;

    public UserPager(Activity activity) {
        super(activity);
        this.activity = activity;
        // Notifications can arrive before initData runs, which is why update checks userPage for
        // null.
        NotifyHub.getInstance().addObserver(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initData() {
        super.initData();

        // The page is created and added to fl_content only once; later initData calls reuse it but
        // still re-init it with the current channels.
        if (userPage == null) {
            userPage = new MainUserPage(activity);
            fl_content.addView(userPage);
        }
        // The cast requires getLocalChannels to return an ArrayList; any other List type throws
        // ClassCastException.
        titles = (ArrayList<TitleInfo>) ChannelManager.getInstance().getLocalChannels();
        userPage.init(titles);

        AccountManager accountManager = AccountManager.getInstance(activity);
        LoginInfo info = accountManager.getCurrentLoginInfo(AppUtils.getContext());
        // The bonus request is made only for a logged-in account; the page is updated either way.
        if (accountManager.isOnLine())
            new BonusHelper().requestAutoBonusInfo(AppUtils.getContext(), info, false);

        userPage.updateView();
    }

    public void resumeUserPage() {
        if (userPage != null) {
            userPage.onResume();
        }
    }

    public void pauseUserPage() {
        if (userPage != null) {
            userPage.onPause();
        }
    }


    public void refreshTheme() {
        if (userPage != null) {
            userPage.updateNightView();
        }
    }

    public void refreshRedPoint() {
        if (userPage != null) {
            userPage.updateRedPoint();
        }
    }

    // 目前不做任何处理
    public void refreshUserInfo(){
        if (userPage != null) {
        }
    }


    public void loadOnce() {
        if (userPage != null) {
            userPage.tryRefreshVisibaleItem();
        }
    }


    @Override
    public void update(Observable o, Object arg) {
        // Arguments that are not a NotifyMsgEntity, and codes not listed here, are ignored.
        if (arg instanceof NotifyMsgEntity) {
            switch (((NotifyMsgEntity) arg).getCode()) {
                case 0:
                case 3:
                case 8:
                case 2:
                case 68:
                    if (userPage != null) {
                        userPage.updateView();
                    }
                    break;
                case 6:
                    showConfigDialog();
                    break;
            }
        }
    }

    private void showConfigDialog() {
        String title = null;
        // The dialog flag defaults to false, so nothing is shown unless it was stored as true.
        boolean showDialog = NewsPreferences.getBoolean(AppUtils.getContext(), "contril_dialog", false);
        String jsonStr = NewsPreferences.getString(AppUtils.getContext(), "config", null);
        if (showDialog == true) {

            // A missing config or a JSON parse error is only logged; the dialog still appears with
            // a null title and the earlier url.
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jconfig = new JSONObject(jsonStr);

                    if (jconfig.has("title"))
                        title = jconfig.getString("title");

                    if (jconfig.has("url"))
                        url = jconfig.getString("url");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            StandardDialog myDialog = new StandardDialog(activity);
            myDialog.getmTitleView().setText(title);
            myDialog.getmLoginView().setText("去看看");
            myDialog.getmCancelView().setText("取消");
            myDialog.setOnDialogListener(new StandardDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    AccountManager account = AccountManager.getInstance(AppUtils.getContext());
                    if (account.isOnLine()) {
                        String account_name = account.getCurrentLoginInfo(AppUtils.getContext()).getAccount();
                        // Logged-in users get their account name added as a query parameter;
                        // offline users open the url unchanged.
                        url = url + "?accountname=" + account_name;
                    }
                    Intent intent = new Intent(AppUtils.getContext(), MallAndHuodongActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }

                @Override
                public void OnCancel() {

                }
            });
            myDialog.show();
            // Clearing the flag after showing means later code-6 notifications show nothing until
            // the flag is set true again.
            NewsPreferences.putBoolean2(AppUtils.getContext(), "contril_dialog", false);
        }
    }

    public boolean hasRedPoint () {
        // False before initData and whenever the page reports no task red point.
        return userPage != null && userPage.isTaskRedPointShow();
    }

    /**
     * Returns the hosted MainUserPage itself, which is null before initData.
     */
    public MainUserPage getLuckyBagView() {
        return userPage;
    }

    public void setVisibleToUser(boolean isSelected) {
        if (userPage != null) {
            userPage.onPageSelected(isSelected);
        }
    }

    public void onTabSelected() {
        if (userPage != null) {
            userPage.countClick();
        }
    }

    /**
     * Joins the six parts with "@#" between them; for example, parts "a" to "f" give
     * "a@#b@#c@#d@#e@#f", and an unset part is appended as "null".
     */
    public String joinSegments() {
        StringBuilder code = new StringBuilder();
        code.append(keyPart1);
        code.append("@#");
        code.append(keyPart2);
        code.append("@#");
        code.append(keyPart3);
        code.append("@#");
        code.append(keyPart4);
        code.append("@#");
        code.append(keyPart5);
        code.append("@#");
        code.append(keyPart6);
        return code.toString();

    }
}
