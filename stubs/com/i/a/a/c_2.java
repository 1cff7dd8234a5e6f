// Stand-in for android-async-http's com.loopj.android.http.AsyncHttpResponseHandler under its obfuscated name.
package com.i.a.a;

import c.a.a.a.e_2;

public abstract class c_2 {
    /** onSuccess */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    /** onFailure */
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);
}
