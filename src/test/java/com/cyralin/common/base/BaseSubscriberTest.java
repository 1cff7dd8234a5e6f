/*
 * Checks BaseSubscriber's result hook and its thread handling. Whatever name a request calls the
 * hook by (checkResult, preProcess, accept, handleResponse, handleResult), the call reaches the
 * one overridden filter method. onNext skips the hook once after a request reports through
 * onResult that it already ran it. onSuccess called from a worker thread delivers onCompleted on
 * the main looper's thread.
 */
package com.cyralin.common.base;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    /** Overrides the hook as "filter", as SubscribePresenter's subscribers do. */
    static class FilterSubscriber extends BaseSubscriber<String> {
        final List<String> seen = new ArrayList<String>();

        @Override
        public boolean filter(String s) {
            seen.add(s);
            // Returning true lets each assertTrue below show that the call reached this override.
            return true;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    @Test
    public void hookIsReachedWhateverNameTheRequestCallsAndIsFalseWhenNotOverridden() {
        FilterSubscriber subscriber = new FilterSubscriber();
        assertTrue(subscriber.checkResult("a"));
        assertTrue(subscriber.preProcess("b"));
        assertTrue(subscriber.accept("c"));
        assertEquals(3, subscriber.seen.size());

        BaseSubscriber<String> plain = new BaseSubscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        // Without an override, every alias of the hook answers false.
        assertFalse(plain.handleResponse("x"));
        assertFalse(plain.accept("x"));
    }

    @Test
    public void onNextRunsTheHookOnlyWhenNoRequestRanIt() {
        FilterSubscriber subscriber = new FilterSubscriber();
        subscriber.onNext("plain");
        // a request that ran the hook upstream reports it with a setter
        subscriber.onResult(subscriber.handleResult("pre"));
        // The hook already ran for "pre" through handleResult, so this onNext adds nothing. seen
        // ends as plain, pre, next, which is three entries with next at index 2.
        subscriber.onNext("pre");
        subscriber.onNext("next");
        assertEquals(3, subscriber.seen.size());
        assertEquals("next", subscriber.seen.get(2));
    }

    /** The article screen's page, found cached by the preloader's worker, reaches it on the main thread. */
    @Test
    public void aResultFoundOnAWorkerReachesTheSubscriberOnTheMainThread() throws Exception {
        final List<Thread> completedOn = new ArrayList<Thread>();
        final FilterSubscriber page = new FilterSubscriber() {
            @Override
            public void onCompleted() {
                completedOn.add(Thread.currentThread());
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker, yet the test expects onCompleted to run on the main
                // looper's thread.
                page.onSuccess("<html>");
            }
        });
        worker.start();
        worker.join();
        // The worker has finished posting by now, and idling the paused main looper runs that work
        // on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("<html>"), page.seen);
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), completedOn);
    }
}
