/*
 * Pairs a share platform with the Type object to be shared; getType and setType are second names
 * for the shareItem field.
 */
package com.gx.dfttsdk.sdk.live.common.bean.temp;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.sdk.live.common.bean.Type;

public class ShareItem {
    /**
     * {@link DFTTSdkSharePlatform}
     */
    private DFTTSdkSharePlatform platform;

    /**
     * Any Type subclass can be held here; no check ties it to the chosen platform, and both fields
     * stay null until set.
     */
    private Type shareItem;

    public DFTTSdkSharePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(DFTTSdkSharePlatform platform) {
        this.platform = platform;
    }

    public Type getShareItem() {
        return shareItem;
    }

    public void setShareItem(Type shareItem) {
        this.shareItem = shareItem;
    }

    @Override
    public String toString() {
        return "ShareDialogItem{" +
                "dfttSdkSharePlatform=" + platform +
                ", shareItem=" + shareItem +
                '}';
    }

    public Type getType() {
        return getShareItem();
    }

    public void setType(Type type) {
        setShareItem(type);
    }
}
