/*
 * Immutable settings that CropIwaView.crop reads: the destination Uri, the compression format and
 * the quality. The Builder takes only the Uri.
 */
package com.cyralin.eastfirst.common.view.widget.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 裁剪结果的保存方式：目标Uri、压缩格式和质量
 */
public class CropIwaSaveConfig {
    private final Uri dstUri;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    private CropIwaSaveConfig(Uri dstUri, Bitmap.CompressFormat compressFormat, int quality) {
        this.dstUri = dstUri;
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    public Uri getDstUri() {
        return dstUri;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    public static class Builder {
        private final Uri dstUri;

        public Builder(Uri dstUri) {
            this.dstUri = dstUri;
        }

        public CropIwaSaveConfig build() {
            // Every config built here uses JPEG at quality 90. The builder offers no way to change
            // either.
            return new CropIwaSaveConfig(dstUri, Bitmap.CompressFormat.JPEG, 90);
        }
    }
}
