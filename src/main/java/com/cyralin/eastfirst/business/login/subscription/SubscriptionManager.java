/*
 * Process-wide registry of Rx subscribers, so in-flight requests can be cancelled together.
 * getInstance() creates the single instance lazily with double-checked locking. add() appends a
 * subscriber, and unsubscribeAll() unsubscribes every entry and empties the list. Entries are
 * removed only there, so finished subscribers stay listed until then.
 */
package com.cyralin.eastfirst.business.login.subscription;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {

    private static SubscriptionManager instance;

    private List<Subscriber> subscriptions;

    private SubscriptionManager() {
        subscriptions = new ArrayList<>();
    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    public void add(Subscriber subscriber) {
        subscriptions.add(subscriber);
    }

    public void unsubscribeAll() {

        for (Subscriber subscriber : subscriptions) {
            subscriber.unsubscribe();
        }
        subscriptions.clear();

    }

}
