// Stand-in for the WeChat open SDK (not served): sign-in, share and payment are not rebuilt, so WeChat is never installed and no request is sent.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("scene", scene);
            if (message != null) {
                bundle.putString("title", message.title);
                bundle.putString("description", message.description);
                bundle.putByteArray("thumbData", message.thumbData);
                if (message.mediaObject != null) bundle.putString("webpageUrl", message.mediaObject.webpageUrl);
            }
        }
    }
}
