/*
 * Loads the invited-friends list page by page through MyTuerPresenter, turns each entry into a
 * FriendsBottomInfo and pushes the result to InviteFriendsView. The page counter is the only
 * state: loadData rewinds it to 0, loadMore reuses it, and it moves forward only after a
 * successful response, so a failed page is requested again on the next call. The first page also
 * supplies the share text and the rule HTML.
 */
package com.cyralin.eastfirst.common.presentation.presenter.impl;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomResponce;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerListResponse;
import com.cyralin.eastfirst.common.presentation.bonus2.MyTuerPresenter;
import com.cyralin.eastfirst.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的好友：按页取徒弟列表(每页20个)，并给出催促短信的话术和规则
 */
public class MyInviteFriendsPresenter {
    private static final int PAGE_SIZE = 20;
    private final InviteFriendsView view;
    private final MyTuerPresenter listRequest = new MyTuerPresenter(null);
    /**
     * Index of the next page to request; it starts at 0 and is sent as a string.
     */
    private int page;

    public MyInviteFriendsPresenter(InviteFriendsView view) {
        this.view = view;
    }

    public void loadData() {
        page = 0;
        request(false);
    }

    public void loadMore() {
        request(true);
    }

    private void request(final boolean more) {
        listRequest.requestTuerList(String.valueOf(page), new SimpleSubscriber<MyTuerListResponse>() {
            // onNext only stores the last emitted response; all handling waits for onCompleted.
            private MyTuerListResponse response;

            @Override
            public void onNext(MyTuerListResponse t) {
                response = t;
            }

            @Override
            public void onCompleted() {
                // A missing response, a status other than the exact string "true", or absent data
                // all count as a failure.
                if (response == null || !"true".equals(response.getStatus()) || response.getData() == null) {
                    view.showLoadError(more);
                    return;
                }
                MyTuerListResponse.Data data = response.getData();
                List<FriendsBottomInfo> friends = toFriends(data.getTuerlist());
                // Advanced before the branches, so even an empty first page moves the counter.
                page++;
                if (!more) {
                    view.setShareInfo(ApiUrls.INVITE_PAGE_URL, firstMessage(data.getUrge_sms()), data.getHtml_base64ed());
                    // An empty first page returns early and never calls setNoMoreData.
                    if (friends.isEmpty()) {
                        view.showNoData();
                        return;
                    }
                    view.showFriends(friends);
                } else {
                    view.appendFriends(friends);
                }
                // A short page ends paging: 20 items leaves load-more on, while 7 items turns it
                // off.
                view.setNoMoreData(friends.size() < PAGE_SIZE);
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadError(more);
            }
        });
    }

    /**
     * A null list yields an empty list rather than null.
     */
    private static List<FriendsBottomInfo> toFriends(List<MyTuerInfo> tuers) {
        List<FriendsBottomInfo> friends = new ArrayList<>();
        if (tuers != null) {
            for (MyTuerInfo tuer : tuers) {
                FriendsBottomInfo friend = new FriendsBottomInfo();
                friend.setApprentice(tuer.getInviteaccid());
                friend.setNick(tuer.getNickname());
                friend.setImageurl(tuer.getHeadpic());
                friend.setMobile(tuer.getMobile());
                friend.setBonus(tuer.getBonus());
                friends.add(friend);
            }
        }
        return friends;
    }

    private static String firstMessage(FriendsBottomResponce.SmsBean sms) {
        // Returns the first urge message, or empty text when the SMS bean or its message list is
        // missing or empty.
        return sms == null || sms.getMsg() == null || sms.getMsg().isEmpty() ? "" : sms.getMsg().get(0);
    }

    public interface InviteFriendsView {
        void showFriends(List<FriendsBottomInfo> data);

        void appendFriends(List<FriendsBottomInfo> data);

        /**
         * showNotify为true时是加载更多失败
         */
        void showLoadError(boolean showNotify);

        void showNoData();

        void setNoMoreData(boolean noMoreData);

        void setShareInfo(String shareUrl, String shareContent, String ruleHtml);
    }
}
