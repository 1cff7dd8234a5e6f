/*
 * Callback base for FileUploader: one of the two abstract outcomes fires once per upload, and the
 * progress hook does nothing unless overridden.
 */
package com.pridelix.wcs.android.listener;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * Told how a file upload went: the server's answer, the failure messages, or the bytes sent so
 * far.
 */
public abstract class SliceUploaderListener {

    public abstract void onSliceUploadSucceed(JSONObject jsonObject);

    public abstract void onSliceUploadFailured(HashSet<String> errorMessages);

    public void onProgress(long progress, long total) {
    }
}
