/*
 * Share request or result for a live room: target platform, share title, thumbnail, subtitle and
 * link, plus the inherited room and owner fields.
 */
package com.gx.dfttsdk.sdk.live.business.open.entity;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;

public class ShareLiveEntity extends OpenEntity {

    public String liveTitle;//分享直播专用标题

    public DFTTSdkSharePlatform dfttSdkSharePlatform;

    public String title;
    public String thumbUrl;
    public String subtitle;
    public String linkUrl;

    @Override
    public String toString() {
        // Prints its own fields, then a space and the OpenEntity text.
        return "ShareLiveEntity{" +
                "dfttSdkSharePlatform=" + dfttSdkSharePlatform +
                ", liveTitle='" + liveTitle + '\'' +
                ", title='" + title + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                '}' +" "+ super.toString();
    }
}
