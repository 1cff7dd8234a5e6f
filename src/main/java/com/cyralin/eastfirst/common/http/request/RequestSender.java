/*
 * Runs a stored RxJava Observable with subscription and unsubscription on the IO scheduler, and
 * delivers results to the given subscriber on the Android main thread.
 */
package com.cyralin.eastfirst.common.http.request;

import com.cyralin.common.logging.LogUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestSender {

    Observable builder;

    public RequestSender(Observable builder) {
        this.builder = builder;
    }

    public void doRequest(Subscriber subscriber) {
        LogUtils.error("doRequest ===============");
        // Each call subscribes again, with the same scheduler setup each time.
        this.builder.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
