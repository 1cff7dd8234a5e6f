// Stand-in for an OkHttp-utils string callback under its obfuscated name.
package com.m.a.a.b;

import com.i.a.x;

public abstract class b_2 {
    /** onResponse */
    public abstract void a(String response);

    /** onError */
    public abstract void a(x request, Exception e);
}
