/*
 * Keeps one process-wide store of subscription categories, each holding a list of subscribable
 * accounts, and drives subscribe and cancel requests against it. Screens fill the store with
 * setFirstLevelList and addSubList, read it with getSubList, and start requests with
 * subscribeFromActivity, subscribeFromContext or the two toggle methods. Every request goes
 * through dataProvider.eastMarkSubscribe with "1" to subscribe or "0" to cancel. ContextSubscriber
 * and ActivitySubscriber receive the reply, call updateSubscribeState to patch the matching
 * entries and the id list, refresh the adapter and post a NotifyMsgEntity so other screens can
 * follow. An entry is marked in flight before the reply arrives, and those two subscribers clear
 * the mark on success and on failure alike.
 */
package com.cyralin.eastfirst.business.channel.data.dongfanghao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeFirstLevelInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.common.view.widget.EastMrakSubFirstDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DongFangHaoSubscribeManager {

    /**
     * Shared instance, created by getInstance on first use.
     */
    private static DongFangHaoSubscribeManager instance;
    /**
     * Set when a subscribe attempt is diverted to the login screen instead of being sent; it holds
     * the entry and its id for code that reads getPendingSubscribe later.
     */
    private PendingSubscribe pendingSubscribe;
    /**
     * Plain flag stored and returned for callers; nothing else in this class reads or writes it.
     */
    private boolean hasMoreData;
    /**
     * Categories of the store. appendSubList, getSubList and markNoMoreData find a category by its
     * getMaintype_pinyin key and take the first match, while updateSubscribeState and
     * markSubscribing search every category's entries by id.
     */
    private List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList = new ArrayList<>();
    /**
     * Set to true by updateSubscribeState and reset only by callers through setRefreshing.
     */
    private boolean refreshing;
    /**
     * Ids maintained by updateSubscribedIds; if a caller sets this to null, that upkeep is skipped
     * without error.
     */
    private List<String> subscribedIds = new ArrayList<>();
    private HashMap<String, List<String>> idGroups = new HashMap<>();
    private String filesDir = AppUtils.getContext().getFilesDir().getAbsolutePath() + File.separator;
    /**
     * Sends the subscribe or cancel request; the reply goes to the BaseSubscriber passed with it.
     */
    private EastMarkDetailDataProvider dataProvider = new EastMarkDetailDataProvider();
    /**
     * Built on first need and reused by showFirstDialog.
     */
    private EastMrakSubFirstDialog firstDialog;
    /**
     * Set to true after each updateSubscribeState call that gets past the empty id check.
     */
    private boolean changed;
    /**
     * True once a UI request is sent; both UI subscribers set it back to false in onCompleted and
     * in onError.
     */
    private boolean subscribing;
    /**
     * While true, the online check in the two subscribe methods is passed and requests go out for
     * guests as well.
     */
    private boolean allowGuest = true;

    /**
     * Returns the live list, not a copy, so changes by the caller affect the store.
     */
    public List<String> getSubscribedIds() {
        return subscribedIds;
    }

    public void setSubscribedIds(List<String> subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    /**
     * Adds a page of entries to the first category whose pinyin key equals type. The category's
     * existing list is extended in place, or subList itself is adopted when the category has none
     * yet; for example, a category holding 10 entries holds 15 after a page of 5. With no matching
     * category the page is dropped.
     */
    private void appendSubList(String type, List<DongFangHaoSubscribeSecondLevelInfo> subList) {
        if (firstLevelList == null) {
            return;
        }
        if (subList == null) {
            return;
        }
        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList) {
            if (firstLevelInfo != null && firstLevelInfo.getMaintype_pinyin() != null && firstLevelInfo
                    .getMaintype_pinyin().equals(type)) {
                // find
                if (firstLevelInfo.getSub_list() != null) {
                    firstLevelInfo.getSub_list().addAll(subList);
                } else {
                    firstLevelInfo.setSub_list(subList);
                }
                break;
            }
        }


    }

    /**
     * Returns the matching category's own list, not a copy. Null comes back when type is null,
     * when no category matches, or when the match has no list yet.
     */
    public List<DongFangHaoSubscribeSecondLevelInfo> getSubList(String type) {

        List<DongFangHaoSubscribeSecondLevelInfo> subList = null;

        if (firstLevelList == null) {
            return null;
        }

        if (type == null) {
            return null;
        }
        for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList) {
            if (firstLevelInfo != null && firstLevelInfo.getMaintype_pinyin() != null && firstLevelInfo
                    .getMaintype_pinyin().equals(type)) {
                // find
                subList = firstLevelInfo.getSub_list();
                break;
            }
        }
        return subList;
    }

    public void addSubList(String type, String title, List<DongFangHaoSubscribeSecondLevelInfo> subList) {
        if (subList != null) {
            appendSubList(type, subList);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean hasMoreDataFlag() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private DongFangHaoSubscribeManager() {
    }

    /**
     * Synchronized on the instance, as are setFirstLevelList, updateSubscribeState and
     * markSubscribing.
     */
    public synchronized List<DongFangHaoSubscribeFirstLevelInfo> getFirstLevelList() {
        return firstLevelList;
    }

    /**
     * Replaces the reference; the given list becomes the store itself, so later appends and
     * clearAll change it.
     */
    public synchronized void setFirstLevelList(List<DongFangHaoSubscribeFirstLevelInfo> firstLevelList) {
        this.firstLevelList = firstLevelList;
    }

    /**
     * Returns the same instance on every call, creating it under a lock on the first.
     */
    public static DongFangHaoSubscribeManager getInstance() {
        if (instance == null) {
            synchronized (SubscribeCache.class) {
                if (instance == null) {
                    instance = new DongFangHaoSubscribeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Applies a confirmed subscribe or cancel. It updates the id list and sets refreshing, then
     * patches every category's entry whose id matches and whose maintype is non-null, so an
     * account listed under several categories stays consistent. The type argument plays no part in
     * the match, and an empty id leaves all state untouched.
     */
    public synchronized void updateSubscribeState(String id, String type, boolean isSubscribed) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        updateSubscribedIds(id, isSubscribed);
        setRefreshing(true);
        if (firstLevelList != null) {
            for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList) {
                if (firstLevelInfo != null) {
                    List<DongFangHaoSubscribeSecondLevelInfo> subList = firstLevelInfo.getSub_list();
                    if (subList != null) {
                        for (DongFangHaoSubscribeSecondLevelInfo subInfo : subList) {
                            if (subInfo != null && subInfo.getId() != null && subInfo.getId().equals(id)) {
                                if (subInfo.getMaintype() != null) {
                                    subInfo.setIsdy(isSubscribed ? 1 : 0);
                                    // The count moves by one: 7 becomes 8 on subscribe. On cancel
                                    // 0 would become -1, so it is held at 0.
                                    int dycount = subInfo.getDycount();
                                    if (isSubscribed) {
                                        dycount++;
                                    } else {
                                        dycount--;
                                        if (dycount < 0) {
                                            dycount = 0;
                                        }
                                    }
                                    subInfo.setDycount(dycount);
                                    // The reply has been applied, so the in-flight mark set by
                                    // markSubscribing is cleared here.
                                    subInfo.setSubscribingOrCanceling(false);
                                    AccountManager instance = AccountManager.getInstance(AppUtils.getContext());
                                    LoginInfo currentLoginInfo = instance.getCurrentLoginInfo(AppUtils.getContext
                                            ());
                                    // Guests use an empty account part, so their key is the prefix
                                    // plus the entry id. For a logged-in user with accid "u1" and
                                    // entry "42", the key is "DFH_READ_ID_KEYu142".
                                    String accountId = "";
                                    if (instance.isOnLine()) {
                                        accountId = currentLoginInfo.getAccid();
                                    }
                                    NewsPreferences.putBoolean2(AppUtils.getContext(), "DFH_READ_ID_KEY" +
                                            accountId +
                                            subInfo
                                            .getId(), false);
                                    // Ends only the scan of this category's entries; the outer
                                    // loop goes on, so matches in later categories are updated
                                    // too.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        changed = true;
    }

    private void updateSubscribedIds(String id, boolean subscribed) {
        if (id == null || id.equals("")) {
            return;
        }
        if (subscribedIds == null) {
            return;
        }
        ArrayList<String > tempIds = new ArrayList<>();
        boolean found = false;
        for (String listId : subscribedIds) {
            if (listId != null && listId.equals(id)) {
                found = true;
                break;
            }
        }
        // An id that is not yet in the list is appended, whatever the subscribed flag says.
        if (!found) {
            subscribedIds.add(id);
        } else {
            if(subscribed){

            subscribedIds.remove(id);
            }
        }
    }

    /**
     * Sets the in-flight mark on entries that match both the id and the maintype. Unlike
     * updateSubscribeState, an empty type makes it do nothing. The break again ends only the inner
     * loop, so each category is still checked.
     */
    public synchronized void markSubscribing(String id, String type) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (firstLevelList != null) {
            for (DongFangHaoSubscribeFirstLevelInfo firstLevelInfo : firstLevelList) {
                if (firstLevelInfo != null) {
                    List<DongFangHaoSubscribeSecondLevelInfo> subList = firstLevelInfo.getSub_list();
                    if (subList != null) {
                        for (DongFangHaoSubscribeSecondLevelInfo subInfo : subList) {
                            if (subInfo != null && subInfo.getId() != null && subInfo.getId().equals(id)) {
                                if (subInfo.getMaintype() != null) {
                                    if (subInfo.getMaintype().equals(type)) {
                                        subInfo.setSubscribingOrCanceling(true);
                                        //find
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A guest is sent to login when allowGuest is false; the entry is then remembered as
     * pendingSubscribe and no request is sent. Otherwise the request goes out with an
     * ActivitySubscriber, which can show the first-subscribe dialog on the given Activity after
     * success.
     */
    public void subscribeFromActivity(final DongFangHaoSubscribeSecondLevelInfo info, final Activity
            context, boolean doCancel, EastMarkSubscribeView view,
            final BaseAdapter adapter) {
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine() && !allowGuest) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            pendingSubscribe = new PendingSubscribe();
            final String id = info.getId();
            pendingSubscribe.setInfo(info);
            pendingSubscribe.setSubscribeId(id);
        } else {
            // doCancel true sends "0" and false sends "1", the same encoding the toggle methods
            // use.
            final int type = doCancel ? 0 : 1;
            final BaseSubscriber subscriber = new ActivitySubscriber(info, doCancel, adapter, context);
            if (view != null) {
                view.subscribeLoading();
            }
            final String id = info.getId();
            dataProvider.eastMarkSubscribe(AppUtils.getContext(), id, "" + type, subscriber);

            subscribing = true;

            // Marks both the store's matching entries and the passed info object, because info is
            // set directly even when it is not one of the store's entries.
            markSubscribing(info.getId(), info.getMaintype());
            adapter.notifyDataSetChanged();
            info.setSubscribingOrCanceling(true);
        }
    }

    /**
     * Same flow as subscribeFromActivity, except that ContextSubscriber handles the reply and
     * shows the first-subscribe hint on the separate context argument; the activity is used only
     * to open the login screen.
     */
    public void subscribeFromContext(final DongFangHaoSubscribeSecondLevelInfo info, final Activity
            activity,
            boolean doCancel, EastMarkSubscribeView view,
            final BaseAdapter adapter, Context context) {
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine() && !allowGuest) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            pendingSubscribe = new PendingSubscribe();
            final String id = info.getId();
            pendingSubscribe.setInfo(info);
            pendingSubscribe.setSubscribeId(id);
        } else {
            final int type = doCancel ? 0 : 1;
            final BaseSubscriber subscriber = new ContextSubscriber(info, doCancel, adapter, context);
            if (view != null) {
                view.subscribeLoading();
            }
            final String id = info.getId();
            dataProvider.eastMarkSubscribe(AppUtils.getContext(), id, "" + type, subscriber);

            subscribing = true;
            markSubscribing(info.getId(), info.getMaintype());
            adapter.notifyDataSetChanged();
            info.setSubscribingOrCanceling(true);
        }

    }

    public PendingSubscribe getPendingSubscribe() {
        return pendingSubscribe;
    }

    public void setPendingSubscribe(PendingSubscribe pendingSubscribe) {
        this.pendingSubscribe = pendingSubscribe;
    }

    /**
     * Inner class, so each instance belongs to the manager that created it. It carries the
     * diverted entry and its id; the id is read only through the package-visible field.
     */
    public class PendingSubscribe {

        private DongFangHaoSubscribeSecondLevelInfo info;
        String subscribeId;

        public void setSubscribeId(String id) {
            subscribeId = id;
        }

        public void setInfo(DongFangHaoSubscribeSecondLevelInfo info) {
            this.info = info;
        }

        public DongFangHaoSubscribeSecondLevelInfo getInfo() {
            return info;
        }
    }


    /**
     * Empties the three collections in place and keeps the same objects, so lists handed out
     * earlier are now empty. The flags, pendingSubscribe and the dialog stay as they are.
     */
    public void clearAll() {
        if (idGroups != null) {
            idGroups.clear();
        }
        if (firstLevelList != null) {
            firstLevelList.clear();
        }
        if (subscribedIds != null) {
            subscribedIds.clear();
        }
    }

    public void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
    }

    /**
     * Flags only the first category whose pinyin key equals type; a null type or a null store does
     * nothing.
     */
    public void markNoMoreData(String type) {
        if (firstLevelList == null || type == null) {
            return;
        }
        for (DongFangHaoSubscribeFirstLevelInfo info : firstLevelList) {
            if (info != null && info.getMaintype_pinyin() != null && info.getMaintype_pinyin().equals(type)) {
                info.setNoMoreData(true);
                break;
            }
        }
    }

    /**
     * Optimistic toggle: isdy flips locally before the request, and the reply is never checked
     * because SilentSubscriber ignores both result and error. For example, isdy 1 gives type 0, a
     * cancel; any other value gives 1, a subscribe.
     */
    public void toggleSubscribe(DongFangHaoSubscribeSecondLevelInfo info, BaseAdapter adapter, Context ctx) {
        // toggle it
        int type = info.getIsdy() == 1 ? 0 : 1;
        info.setIsdy(type);
        SilentSubscriber subscriber = new SilentSubscriber();
        final String id = info.getId();
        dataProvider.eastMarkSubscribe(AppUtils.getContext(), id, "" + type, subscriber);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The one-time hint is considered only when subscribing.
        if (type == 1) {
            showFirstTimeHint(ctx);
        }
        final String subscribeId = info.getId();
        // Patches the store, count and id list at once, without waiting for the server.
        DongFangHaoSubscribeManager.getInstance().updateSubscribeState(subscribeId, null,
                type == 1 ? true : false);
        NotifyMsgEntity msg = new NotifyMsgEntity(172, subscribeId, type);
        NotifyHub.getInstance().post(msg);
    }

    /**
     * Here isdy is a string: "1" means already subscribed, so a cancel is sent, and any other
     * value, null included, sends a subscribe. Neither bo nor the store is changed, so only
     * NotifyHub listeners learn of the toggle.
     */
    public void toggleOfficialAccount(final DongFangHaoOffitialAccountBO bo, final Context ctx ){
        int type = 0;
        if("1".equals(bo.getIsdy())) {
            type =0;
        }else {
            type = 1;
        }
        SilentSubscriber subscriber = new SilentSubscriber();
        final String id = bo.getId();
        dataProvider.eastMarkSubscribe(AppUtils.getContext(), id, "" + type, subscriber);
        if(type == 1){
            showFirstTimeHint(ctx);
        }
        NotifyMsgEntity msg = new NotifyMsgEntity(172, bo.getId(), type);
        NotifyHub.getInstance().post(msg);
    }

    /**
     * Holds the reply from handleResult and acts on it only in onCompleted, where a status of 1
     * counts as success.
     */
    class ContextSubscriber extends BaseSubscriber<EastMarkSub> {

        DongFangHaoSubscribeSecondLevelInfo info;
        boolean cancelling;
        BaseAdapter adapter;
        EastMarkSub response;
        Context context;

        public ContextSubscriber(DongFangHaoSubscribeSecondLevelInfo info, boolean doCancel, BaseAdapter adapter, Context ctx) {
            cancelling = doCancel;
            this.adapter = adapter;
            this.info = info;
            this.context = ctx;
        }

        @Override
        public boolean handleResult(EastMarkSub response) {
            return storeResponse(response);
        }

        /**
         * Keeps the most recent reply, replacing any earlier one, and always reports it as
         * handled.
         */
        public boolean storeResponse(EastMarkSub response) {
            this.response = response;
            return true;
        }

        @Override
        public void onCompleted() {
            final String subscribeId = info.getId();
            // On failure the isdy flag is not touched. The message at the end is posted only on
            // success.
            if (cancelling) {
                if (response != null && response.getStatus() == 1) {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_success));
                    // isdy is set before updateSubscribeState here and after it in
                    // ActivitySubscriber; updateSubscribeState writes the same value into the
                    // matching store entries either way.
                    info.setIsdy(0);
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(subscribeId, null, false);
                } else {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else {
                if (response != null && response.getStatus() == 1) {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_success));
                    info.setIsdy(1);
                    // The hint is shown only after the server confirms a subscribe.
                    showFirstTimeHint(context);
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(subscribeId, null, true);
                } else {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_fail));
                }
            }
            // Runs whatever the outcome, so a failed request also ends the in-flight state.
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            info.setSubscribingOrCanceling(false);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (response != null && response.getStatus() == 1) {
                NotifyMsgEntity msg = new NotifyMsgEntity(172, info.getId(), cancelling ? 0 : 1);
                NotifyHub.getInstance().post(msg);
            }
        }

        /**
         * onError does not post a notification, so listeners learn of successes only.
         */
        @Override
        public void onError(Throwable e) {
            // Same cleanup as a failed completion: it clears subscribing and the entry's mark and
            // refreshes the adapter, leaving isdy as it was.
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            if (cancelling) {
                AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_fail));
            } else {
                AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_fail));
            }
            info.setSubscribingOrCanceling(false);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same reply handling as ContextSubscriber, except that it passes the entry's maintype to
     * updateSubscribeState and shows the hint on the Activity.
     */
    class ActivitySubscriber extends BaseSubscriber<EastMarkSub> {

        DongFangHaoSubscribeSecondLevelInfo info;
        boolean cancelling;
        BaseAdapter adapter;
        EastMarkSub response;
        Activity activity;

        public ActivitySubscriber(DongFangHaoSubscribeSecondLevelInfo info, boolean doCancel, BaseAdapter adapter, Activity
                ctx) {
            cancelling = doCancel;
            this.adapter = adapter;
            this.info = info;
            this.activity = ctx;
        }

        @Override
        public boolean handleResult(EastMarkSub response) {
            return storeResponse(response);
        }

        public boolean storeResponse(EastMarkSub response) {
            this.response = response;
            return true;
        }

        @Override
        public void onCompleted() {
            if (cancelling) {
                if (response != null && response.getStatus() == 1) {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_success));
                    final String id = info.getId();
                    final String type = info.getMaintype();
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(id, type, false);
                    info.setIsdy(0);
                } else {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_fail));
                }
            } else {
                if (response != null && response.getStatus() == 1) {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_success));
                    final String id = info.getId();
                    final String type = info.getMaintype();
                    DongFangHaoSubscribeManager.getInstance().updateSubscribeState(id, type, true);
                    info.setIsdy(1);
                    showFirstTimeHint(activity);
                } else {
                    AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_fail));
                }
            }
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);

            info.setSubscribingOrCanceling(false);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // Listeners are told only of a confirmed change: 0 after a cancel, 1 after a
            // subscribe.
            if (response != null && response.getStatus() == 1) {
                NotifyMsgEntity msg = new NotifyMsgEntity(172, info.getId(), cancelling ? 0 : 1);
                NotifyHub.getInstance().post(msg);
            }
        }

        @Override
        public void onError(Throwable e) {
            DongFangHaoSubscribeManager.getInstance().setSubscribing(false);
            if (cancelling) {
                AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_cancel_subscribe_fail));
            } else {
                AppUtils.showToast(AppUtils.getString4(R.string.dongfanghao_subscribe_fail));
            }
            info.setSubscribingOrCanceling(false);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Accepts every reply and does nothing on error or completion, so state already set by the
     * toggle methods stays even if the request fails.
     */
    class SilentSubscriber extends BaseSubscriber<EastMarkSub> {
        @Override
        public boolean handleResult(EastMarkSub eastMarkSub) {
            return isSubscribed(eastMarkSub);
        }

        public boolean isSubscribed(EastMarkSub response) {
            return true;
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onCompleted() {
        }
    }

    /**
     * One-time hint. The preference "east_mark_first" defaults to true; the first call with a
     * non-null context sets it to false and tries the dialog, and later calls do nothing.
     */
    public void showFirstTimeHint(Context context) {
        if (context == null) {
            return;
        }
        boolean firstClick = NewsPreferences.getBoolean(AppUtils.getContext(), "east_mark_first", true);
        if (firstClick) {
            NewsPreferences.putBoolean2(AppUtils.getContext(), "east_mark_first", false);
            showFirstDialog(context);
        }
    }

    /**
     * Shows only for an Activity context; the dialog is built once, then reused and not shown
     * again while it is visible.
     */
    private void showFirstDialog(Context context) {
        if (context instanceof Activity) {
            if (firstDialog == null) {
                firstDialog = new EastMrakSubFirstDialog(context);
            }
            if (!firstDialog.isDialogShowing()) {
                firstDialog.builder().setCancleable(true).setCanceledOnTouchOutside(true).show();
            }
        }
    }
}
