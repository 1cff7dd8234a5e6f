// Stand-in for the WeChat open SDK (not served): sign-in, share and payment are not rebuilt, so WeChat is never installed and no request is sent.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
