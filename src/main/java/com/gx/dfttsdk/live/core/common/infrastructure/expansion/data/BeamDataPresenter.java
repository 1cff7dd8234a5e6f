/*
 * Presenter that keeps the latest value in a BehaviorSubject and passes it to the attached
 * BeamDataActivity. On create it emits the Parcelable passed in the launching Intent, if there is
 * one. While a view is attached, each value goes to onDataReceived and an error goes to
 * onDataError. The subscription lasts from onTakeView to onDropView.
 */
package com.gx.dfttsdk.live.core.common.infrastructure.expansion.data;

import android.os.Bundle;

import com.gx.dfttsdk.live.core.common.infrastructure.expansion.ActivityPresenter;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class BeamDataPresenter<T extends BeamDataActivity, M> extends ActivityPresenter<T> {
    BehaviorSubject<M> subject = BehaviorSubject.create();
    Subscription subscription;

    @Override protected void onCreate(T BeamDataActivity, Bundle savedInstanceState) {
        super.onCreate(BeamDataActivity, savedInstanceState);
        Object data = getData();
        if (null != data) {
            emit((M) data);
        }
    }

    @Override protected void onTakeView(T f) {
        super.onTakeView(f);
        // A BehaviorSubject replays its last value, so a view attached after emit still receives
        // the most recent data.
        subscription = subject.unsafeSubscribe(new Subscriber<M>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
                BeamDataPresenter.this.getView().onDataError(e);
            }

            @Override public void onNext(M data) {
                BeamDataPresenter.this.getView().onDataReceived(data);
            }
        });
    }

    @Override protected void onDropView() {
        super.onDropView();
        subscription.unsubscribe();
    }

    public void emit(M data) {
        subject.onNext(data);
    }

}
