// Stand-in for Fresco's com.facebook.datasource.BaseDataSubscriber under its obfuscated name.
package com.facebook.c;

public abstract class b_2<T> {
    protected abstract void onNewResultImpl(c_2<T> dataSource);

    protected abstract void onFailureImpl(c_2<T> dataSource);

    public void onProgressUpdate(c_2<T> dataSource) {
    }
}
