// Stand-in for Fresco's com.facebook.drawee.controller.BaseControllerListener under its obfuscated name.
package com.facebook.drawee.c;

import com.facebook.drawee.controller.BaseControllerListener;

public class c_2<INFO> extends BaseControllerListener<INFO> implements d_2<INFO> {

    /** getNoOpListener */
    public static <INFO> d_2<INFO> a() {
        // Returns a new listener on each call, unlike Fresco's getNoOpListener, which returns one
        // shared instance.
        return new c_2<INFO>();
    }
}
