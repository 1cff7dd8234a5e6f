// Stand-in for OpenInstall's install listener under its obfuscated name.
package com.fm.openinstall.g;

import com.fm.openinstall.h.b_2;

public interface a_2 {
    void a(com.fm.openinstall.h.a_2 data, b_2 error);
}
