// Stand-in for the WeChat open SDK (not served): sign-in, share and payment are not rebuilt, so WeChat is never installed and no request is sent.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
