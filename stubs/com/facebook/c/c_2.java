// Stand-in for Fresco's com.facebook.datasource.DataSource under its obfuscated name; wraps the real one.
package com.facebook.c;

import java.util.concurrent.Executor;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class c_2<T> {
    private final DataSource dataSource;

    public c_2(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /** getProgress */
    public float g() {
        return dataSource.getProgress();
    }

    /** subscribe */
    public void a(final b_2<T> subscriber, Executor executor) {
        dataSource.subscribe(new BaseDataSubscriber() {
            @Override
            protected void onNewResultImpl(DataSource ds) {
                subscriber.onNewResultImpl(c_2.this);
            }

            @Override
            protected void onFailureImpl(DataSource ds) {
                subscriber.onFailureImpl(c_2.this);
            }

            @Override
            public void onProgressUpdate(DataSource ds) {
                subscriber.onProgressUpdate(c_2.this);
            }
        }, executor);
    }
}
