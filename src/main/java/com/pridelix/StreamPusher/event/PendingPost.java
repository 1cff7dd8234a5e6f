/*
 * Pairs one event with the subscriber that must receive it while the pair waits in an EventPoster
 * queue.
 */
package com.pridelix.StreamPusher.event;

public final class PendingPost {

    Event event;
    Subscriber subscriber;

    public PendingPost(Event event,Subscriber subscriber){
        this.event = event;
        this.subscriber = subscriber;
    }

}
