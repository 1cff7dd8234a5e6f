// Stand-in for Fresco's com.facebook.drawee.controller.ControllerListener under its obfuscated name.
package com.facebook.drawee.c;

import com.facebook.drawee.controller.ControllerListener;

public interface d_2<INFO> extends ControllerListener<INFO> {
}
