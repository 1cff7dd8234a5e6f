/*
 * Runs subscriber callbacks away from the posting thread. enqueue stores an event–subscriber pair
 * in a lock-free queue and submits this object as a task, which here runs on a fixed pool of two
 * threads. Each task run polls and delivers one pair, so tasks and pairs match one to one. With
 * two threads, handlers can overlap or finish out of enqueue order.
 */
package com.pridelix.StreamPusher.event;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  class EventPoster  implements Runnable {

    protected Queue<PendingPost> pendingPosts = new ConcurrentLinkedQueue<>();
    protected final EventBus2 eventBus;
    /**
     * Protected so subclasses can replace it; BackgroundPoster swaps in a single-thread executor.
     */
    protected ExecutorService executor;

    public EventPoster(EventBus2 bus)
    {
        eventBus = bus;
        executor = Executors.newFixedThreadPool(2);
    }

    public void enqueue(Subscriber subscriber,Event event){
        PendingPost pendingPost = new PendingPost(event,subscriber);
        pendingPosts.offer(pendingPost);
        executor.execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = pendingPosts.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        pendingPost.subscriber.onEvent(pendingPost.event);
    }

}
