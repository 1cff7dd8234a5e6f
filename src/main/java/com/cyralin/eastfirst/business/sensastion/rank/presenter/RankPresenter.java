/*
 * Fetches a ranking through UserRankRepository and passes the outcome to the view. A RankInfo goes
 * to showRank, and any error goes to showError with state 5. Each load makes a new repository and
 * subscriber, and the lifecycle callbacks do nothing.
 */
package com.cyralin.eastfirst.business.sensastion.rank.presenter;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.sensastion.domain.repository.UserRankRepository;
import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;

public class RankPresenter implements RankContract.Presenter {

    private RankContract.View view;

    public RankPresenter(RankContract.View view) {
        this.view = view;
    }

    @Override
    public void load(int dateType, int rankType) {
        UserRankRepository repository = new UserRankRepository();
        repository.loadRank(AppState.getContext(), dateType, rankType, new RankSubscriber());
    }

    @Override
    public void start() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    class RankSubscriber extends BaseSubscriber {

        @Override
        public boolean intercept(Object o) {
            return filter((RankInfo) o);
        }

        public boolean filter(RankInfo o) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // 5 equals RankView.NETWORK_ERROR, so every failure shows the network-error screen.
            view.showError(5);
        }

        /**
         * Every emitted item is cast to RankInfo, so any other type throws ClassCastException.
         */
        @Override
        public void onNext(Object o) {
            deliver((RankInfo) o);
        }

        public void deliver(RankInfo o) {
            // The base onNext runs before the view is handed the result.
            super.onNext(o);
            view.showRank((RankInfo) o);
        }

    }
}
