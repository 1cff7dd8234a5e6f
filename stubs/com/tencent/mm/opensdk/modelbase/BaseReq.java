// Stand-in for the WeChat open SDK (not served): sign-in, share and payment are not rebuilt, so WeChat is never installed and no request is sent.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
