package com.pridelix.StreamPusher.event;

import java.util.concurrent.Executors;

/**
 * Delivers events one after another on a single background thread.
 */
public class BackgroundPoster extends EventPoster {

    public BackgroundPoster( EventBus2 bus) {
        super(bus);
        // Replaces the two-thread pool made by super, so deliveries run one at a time in enqueue
        // order.
        executor = Executors.newSingleThreadExecutor();
    }

}
