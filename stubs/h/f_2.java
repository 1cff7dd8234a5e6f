// Stand-in for RxJava 1's rx.Scheduler under its obfuscated name; hands its work on to an rx scheduler.
package h;

import rx.Scheduler;

public class f_2 extends Scheduler {
    private final Scheduler scheduler;

    public f_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now() {
        return scheduler.now();
    }
}
