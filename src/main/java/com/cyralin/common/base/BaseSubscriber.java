/*
 * Lets a subscriber's pre-processing hook run either ahead of delivery or inside onNext, and
 * delivers results found outside an Rx stream as if they came from one. hookResult carries the
 * hook's answer from a setter to the next onNext. inStream and succeeding decide whether onNext
 * must complete the subscriber itself. relay, with hop, walks the hook names so that any single
 * override answers.
 */
package com.cyralin.common.base;

import android.os.Handler;
import android.os.Looper;

import rx.Subscriber;

/**
 * Subscriber with a pre-processing hook. A request may hand each value to the hook before it
 * arrives (doOnNext/map, then one of the setters with the hook's answer); otherwise onNext runs
 * the hook itself. onSuccess/onFailure deliver a result obtained outside the stream; onSuccess
 * delivers it on the main thread, where a stream's answer arrives, also when a worker found it (a
 * page already cached). A value handed to onNext outside a stream (no Observable subscribed this
 * subscriber, so onStart never ran) is the whole answer: onNext then completes it.
 * <p>
 * Subclasses override the hook under one of the names below: a name that is not overridden
 * hands the value on along HOOKS, so whichever name a subclass overrides is the one that runs,
 * whatever name the caller used.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    /**
     * Number of hook names in the chain; relay answers false once hop reaches it.
     */
    private static final int HOOKS = 20;

    /** The hook's answer for the value on its way, or null if no request ran the hook. */
    private Boolean hookResult;
    /**
     * Position in the hook chain during one relay walk. It is -1 when no walk runs, which is how
     * relay knows it started a walk and must reset it.
     */
    private int hop = -1;
    /** Set once an Observable subscribes this subscriber (it calls onStart): the stream completes it. */
    private boolean inStream;
    /** Set while onSuccess, which completes by itself, hands its value to onNext. */
    private boolean succeeding;

    @Override
    public void onStart() {
        inStream = true;
    }

    @Override
    public void onNext(T t) {
        // When a setter has already given the answer, the hook is not run again; the hook's return
        // value is not used here.
        if (hookResult == null) {
            handleNext(t);
        }
        // Cleared so that a setter covers only the one value it came before; the next value runs
        // the hook again unless a setter is called anew.
        hookResult = null;
        // Outside a stream and outside onSuccess the value is the whole answer, so onNext
        // completes it; onSuccess completes by itself afterwards.
        if (!inStream && !succeeding) {
            onCompleted();
        }
    }

    public void onSuccess(final T t) {
        // On any thread but the main one, including a plain thread with no looper, the call
        // reposts itself to the main looper and returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(t);
                }
            });
            return;
        }
        // The flag stops onNext from completing as well, so onCompleted runs once, below; the
        // finally block clears the flag even if onNext throws.
        succeeding = true;
        try {
            onNext(t);
        } finally {
            succeeding = false;
        }
        onCompleted();
    }

    public void onFailure(Throwable e) {
        onError(e);
    }

    public void handleError(Throwable e) {
        onError(e);
    }

    public void notifyError(Throwable e) {
        onError(e);
    }

    public void onResult(boolean result) {
        // Every one of these setters stores the hook's answer for the next onNext; which name a
        // request uses makes no difference.
        hookResult = result;
    }

    public void setResponseHandled(boolean result) {
        hookResult = result;
    }

    public void setResultHandled(boolean result) {
        hookResult = result;
    }

    public void setChecked(boolean result) {
        hookResult = result;
    }

    public void setPreProcessed(boolean result) {
        hookResult = result;
    }

    public void onFiltered(boolean result) {
        hookResult = result;
    }

    public void setHandled(boolean result) {
        hookResult = result;
    }

    public void setResult(boolean result) {
        hookResult = result;
    }

    /**
     * This setter takes a Boolean, so it can pass null, which leaves the hook to run in onNext.
     */
    public void setSuccess(Boolean result) {
        hookResult = result;
    }

    public boolean handleNext(T t) {
        // Each hook name only forwards to relay until a subclass overrides it.
        return relay(t);
    }

    public boolean onResult(T t) {
        return relay(t);
    }

    public boolean handleResponse(T t) {
        return relay(t);
    }

    public boolean handleResult(T t) {
        return relay(t);
    }

    public boolean intercept(T t) {
        return relay(t);
    }

    public boolean interceptNext(T t) {
        return relay(t);
    }

    public boolean filter(T t) {
        return relay(t);
    }

    public boolean preprocess(T t) {
        return relay(t);
    }

    public boolean preProcess(T t) {
        return relay(t);
    }

    public boolean onData(T t) {
        return relay(t);
    }

    public boolean onDataReady(T t) {
        return relay(t);
    }

    public boolean onPreNext(T t) {
        return relay(t);
    }

    public boolean onNextInBackground(T t) {
        return relay(t);
    }

    public boolean onNextResult(T t) {
        return relay(t);
    }

    public boolean shouldSkip(T t) {
        return relay(t);
    }

    public boolean shouldRetry(T t) {
        return relay(t);
    }

    public boolean shouldHandle(T t) {
        return relay(t);
    }

    public boolean checkResult(T t) {
        return relay(t);
    }

    public boolean handleItem(T t) {
        return relay(t);
    }

    /** The generic default, last in line (CallbackSubscriber answers true here). */
    public boolean accept(T t) {
        return relay(t);
    }

    private boolean relay(T t) {
        // Trace with only filter overridden and handleNext called: handleNext starts the walk at
        // hop 0, and hook(0) calls handleNext again, which relays on to hook(1) onResult. The walk
        // goes on like this until hook(6) reaches the override, whose answer comes back up. With
        // no override at all, the walk ends at accept with hop at 20 and answers false.
        boolean outer = hop < 0;
        if (outer) {
            hop = 0;
        }
        try {
            return hop < HOOKS && hook(hop++, t);
        } finally {
            if (outer) {
                hop = -1;
            }
        }
    }

    private boolean hook(int index, T t) {
        // When a walk runs and a subclass overrides several names, the lowest index answers; an
        // overridden name called directly answers itself.
        switch (index) {
            case 0: return handleNext(t);
            case 1: return onResult(t);
            case 2: return handleResponse(t);
            case 3: return handleResult(t);
            case 4: return intercept(t);
            case 5: return interceptNext(t);
            case 6: return filter(t);
            case 7: return preprocess(t);
            case 8: return preProcess(t);
            case 9: return onData(t);
            case 10: return onDataReady(t);
            case 11: return onPreNext(t);
            case 12: return onNextInBackground(t);
            case 13: return onNextResult(t);
            case 14: return shouldSkip(t);
            case 15: return shouldRetry(t);
            case 16: return shouldHandle(t);
            case 17: return checkResult(t);
            case 18: return handleItem(t);
            default: return accept(t);
        }
    }
}
