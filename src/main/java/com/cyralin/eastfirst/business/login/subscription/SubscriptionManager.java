package com.cyralin.eastfirst.business.login.subscription;

import h.i_2;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionManager {

    private static SubscriptionManager instance;

    private List<i_2> subscriptions;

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

    public void add(i_2 subscriber) {
        subscriptions.add(subscriber);
    }

    public void unsubscribeAll() {

        for (i_2 subscriber : subscriptions) {
            subscriber.unsubscribe();
        }
        subscriptions.clear();

    }

}
