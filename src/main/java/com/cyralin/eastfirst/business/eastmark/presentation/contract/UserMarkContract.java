package com.cyralin.eastfirst.business.eastmark.presentation.contract;

import com.cyralin.eastfirst.business.eastmark.data.model.EastMrakUserInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;

import java.util.List;

/**
 * The author bar of an east mark article: who wrote it, follow state, badges and the readers who
 * rewarded it.
 */
public interface UserMarkContract {

    interface UserMarkView {
        void showUserInfo(EastMrakUserInfo info);

        void setSubscribeState(boolean followed, boolean rewarded);

        void showAuthorBadges(int isgov, int largev);

        void setFollowed(boolean animate);

        void setUnfollowed(boolean animate);

        void updateSubscribed(boolean subscribed);

        void showSubscribeFailed(String msg);

        void showUnsubscribeFailed(String msg);

        void showFirstSubscribeTip();

        void showReaders(List<RewardReaderInfo> readers, int rewardNum);

        void onArticleLoaded();
    }

    interface UserMarkPresenter {
        void toggleEastMark(TopNewsInfo newsInfo, boolean subscribed);

        void openEastCenter(EastMrakUserInfo userInfo);
    }
}
