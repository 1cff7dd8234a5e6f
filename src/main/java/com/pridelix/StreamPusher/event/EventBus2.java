/*
 * Routes events to subscribers by the event's type string, through one lazily created process-wide
 * instance. post adds the event to the calling thread's own queue and drains it unless that thread
 * is already draining, so events posted from inside a handler are delivered after the current one
 * instead of nesting. Each subscriber's thread mode chooses a direct call, the single background
 * thread or the two-thread pool. postSticky also keeps the latest event per code and refuses to
 * replace one whose deadline has not passed.
 */
package com.pridelix.StreamPusher.event;

import android.os.Looper;
import android.os.SystemClock;

import com.pridelix.StreamPusher.utils.ALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public  class  EventBus2{


    private static volatile EventBus2 instance = null;

    /**
     * Each thread gets its own queue and posting flag, so one thread's drain never touches
     * another's.
     */
    private final ThreadLocal<PostState> threadState = new ThreadLocal<PostState>() {
        @Override
        protected PostState initialValue() {
            return createPostState();
        }

        protected PostState createPostState() {
            return new PostState();
        }
    };


    /**
     * Guarded by locking the map itself. The copy-on-write lists let delivery iterate without that
     * lock while register adds entries.
     */
    private final Map<String,CopyOnWriteArrayList<Subscriber> > subscriptions;
    private final EventPoster poster;  //pool of two threads
    private final EventPoster backgroundPoster;  //single background thread
    /**
     * Holds the latest sticky event per code; locking it in postSticky makes the check and the put
     * one atomic step.
     */
    private final Map<Object,Event> stickyEvents;



    private EventBus2()
    {
        subscriptions = new HashMap<>();
        poster = new EventPoster(this);
        backgroundPoster = new BackgroundPoster(this);
        stickyEvents = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully built instance.
     */
    public static EventBus2 getDefault() {
        if(instance == null){
            synchronized(EventBus2.class){
                if(instance == null){
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    /** @return true if subscribers are registered for the event's type, false if none are */
    private boolean deliverEvent(Event event, PostState postState) {
        int subscribeCount =0;
        CopyOnWriteArrayList<Subscriber> subscribers ;
        // Only the lookup is locked; the list is iterated after the lock is released.
        synchronized (subscriptions) {
            subscribers = subscriptions.get(event.type);
        }

        if (subscribers != null && !subscribers.isEmpty()) {
            for (Subscriber subscriber : subscribers) {
                postState.event = event;
                postState.subscriber = subscriber;
                try {
                    // POSTING runs the handler on this thread before moving to the next
                    // subscriber, while SINGLE and MULTI only enqueue and return at once.
                    switch (subscriber.getThreadMode()) {
                        case POSTING:
                            subscriber.onEvent(event);
                            break;
                        case SINGLE:
                            backgroundPoster.enqueue(subscriber, event);
                            break;
                        case MULTI:
                            poster.enqueue(subscriber, event);
                            break;
                    }
                } finally {
                    // These are cleared even when a POSTING handler throws; the exception still
                    // propagates out of post.
                    postState.event = null;
                    postState.subscriber = null;
                }
            }
            subscribeCount++;
        } else {
            ALog.d("EventBus","No subscribers registered for event " + event.type);
        }
        return subscribeCount > 0;
    }

    public Event getStickyEvent(Object code){
        synchronized (stickyEvents){
            return stickyEvents.get(code);
        }
    }


    public void post(Event event)
    {
        PostState postState = threadState.get();
        List<Event> eventQueue = postState.eventQueue;
        eventQueue.add(event);

        // On a reentrant call from a handler on this thread, the event only joins the queue, and
        // the outer loop delivers it after the current one.
        if( !postState.posting){
            postState.mainThread = Looper.getMainLooper() == Looper.myLooper();
            postState.posting = true;
            try {
                while (!eventQueue.isEmpty()) {
                    // Removing from the front keeps delivery in posting order.
                    deliverEvent(eventQueue.remove(0), postState);
                }
            } finally {
                postState.posting = false;
                postState.mainThread = false;
            }
        }
    }

    /**
     * Duplicates are not checked, so registering the same subscriber twice makes it receive each
     * event twice; a null subscriber is ignored.
     */
    public void register(Subscriber subscriber){
        synchronized(subscriptions)
        {
            if(subscriber != null){
                CopyOnWriteArrayList<Subscriber> subscribers = subscriptions.get(subscriber.getEventType());
                if(subscribers == null){
                    subscribers = new CopyOnWriteArrayList<>();
                    subscriptions.put(subscriber.getEventType(),subscribers);
                }
                ALog.d("EventBus","register " + subscriber + ", list size " + subscribers.size());
                subscribers.add(subscriber);
            }
        }
    }

    public boolean postSticky(Event event){
        synchronized (stickyEvents){
            Event oldEvent = getStickyEvent(event.code);
            if(oldEvent != null){
                // An unexpired sticky event with the same code blocks the new one, which is then
                // neither stored nor posted. For example, with an old deadline of 7000, a call at
                // clock 6000 returns false, while a call at 7000 replaces it.
                if(oldEvent.deadline > SystemClock.elapsedRealtime())
                    return false;
            }
            stickyEvents.put(event.code,event);
        }
        // Delivery happens after the sticky lock is released, so handlers never run while holding
        // it.
        post(event);
        return true;
    }

    /** Per-thread posting state. */
    final static class PostState {
        final List<Event> eventQueue = new ArrayList<Event>();
        /**
         * True while this thread drains its queue; it makes nested posts enqueue only.
         */
        boolean posting;
        boolean mainThread;
        /**
         * These hold the subscriber and event currently being delivered, and are null between
         * deliveries.
         */
        Subscriber subscriber;
        Event event;
    }

}
