package com.cyralin.common.base;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseSubscriberTest {

    /** Overrides the hook as "filter", as SubscribePresenter's subscribers do. */
    static class FilterSubscriber extends BaseSubscriber<String> {
        final List<String> seen = new ArrayList<String>();
        int completed;
        Throwable error;

        @Override
        public boolean filter(String s) {
            seen.add(s);
            return true;
        }

        @Override
        public void onCompleted() {
            completed++;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    }

    @Test
    public void hookIsReachedWhateverNameTheRequestCalls() {
        FilterSubscriber subscriber = new FilterSubscriber();
        assertTrue(subscriber.checkResult("a"));
        assertTrue(subscriber.preProcess("b"));
        assertTrue(subscriber.accept("c"));
        assertEquals(3, subscriber.seen.size());
    }

    @Test
    public void onNextRunsTheHookOnlyWhenNoRequestRanIt() {
        FilterSubscriber subscriber = new FilterSubscriber();
        subscriber.onNext("plain");
        // a request that ran the hook upstream reports it with a setter
        subscriber.onResult(subscriber.handleResult("pre"));
        subscriber.onNext("pre");
        subscriber.onNext("next");
        assertEquals(3, subscriber.seen.size());
        assertEquals("next", subscriber.seen.get(2));
    }

    @Test
    public void onSuccessDeliversAndCompletesOnFailureErrs() {
        FilterSubscriber subscriber = new FilterSubscriber();
        subscriber.onSuccess("value");
        assertEquals(1, subscriber.seen.size());
        assertEquals(1, subscriber.completed);
        RuntimeException e = new RuntimeException();
        subscriber.onFailure(e);
        assertEquals(e, subscriber.error);
    }

    @Test
    public void withoutAnOverriddenHookTheAnswerIsFalse() {
        BaseSubscriber<String> subscriber = new BaseSubscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        assertFalse(subscriber.handleResponse("x"));
        assertFalse(subscriber.accept("x"));
    }
}
