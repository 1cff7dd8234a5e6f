/*
 * Sends a file to a storage server as a run of POSTs of up to 4 MB each, on a new background
 * thread for each call. Every POST carries the token, file name, byte offset and total size in its
 * query string. The url comes from the static value set by setUploadUrl at the moment sliceUpload
 * is called, so it must be set first; a null url fails through the failure callback. The listener
 * gets progress after each slice, then one success (the last slice's answer parsed as JSON) or one
 * failure, all posted to the main looper.
 */
package com.pridelix.wcs.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridelix.wcs.android.listener.SliceUploaderListener;

import aym.util.upload.UploadTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;

/**
 * Uploads a file to the storage server at the upload URL: the file goes in slices of up to 4 MB
 * (each POSTed to the URL with the upload token, its position and the file's size); the server's
 * JSON answer to the last slice is the result. Listeners are told on the main thread.
 */
public class FileUploader {

    /**
     * Also the size of the single buffer reused for every slice, so each upload allocates 4 MB
     * once.
     */
    private static final int SLICE_SIZE = 4 * 1024 * 1024;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
     * is uploading.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static and shared by all uploads in the process.
     */
    private static String uploadUrl;

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    public static void sliceUpload(Context context, final String token, final File file, final Map<String, String> params,
                                   final SliceUploaderListener listener) {
        // Read before the thread starts, so a later setUploadUrl does not redirect an upload
        // already under way.
        final String url = uploadUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject result = upload(url, token, file, params, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSliceUploadSucceed(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends up here with a single message: an I/O error, a refused
                    // slice or an unparsable answer. String.valueOf turns a null message into
                    // "null".
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            HashSet<String> messages = new HashSet<String>();
                            messages.add(String.valueOf(e.getMessage()));
                            listener.onSliceUploadFailured(messages);
                        }
                    });
                }
            }
        }, "FileUploader").start();
    }

    private static JSONObject upload(String url, String token, File file, Map<String, String> params,
                                     final SliceUploaderListener listener) throws Exception {
        // Taken once before reading, and the loop stops when the bytes sent reach it. For a 10 MB
        // file the slices are 4 MB, 4 MB and 2 MB, at offsets 0, 4194304 and 8388608. An empty
        // file still gives one POST with an empty body, offset 0 and size 0.
        final long total = file.length();
        InputStream in = new FileInputStream(file);
        try {
            byte[] slice = new byte[SLICE_SIZE];
            long sent = 0;
            String answer = null;
            do {
                int length = 0;
                int read;
                // Keeps reading until the slice is full or the file ends, because a single read
                // may return fewer bytes than asked.
                while (length < SLICE_SIZE && (read = in.read(slice, length, SLICE_SIZE - length)) != -1) {
                    length += read;
                }
                // The offset is the number of bytes already sent before this slice. The extra
                // params follow, URL-encoded like the rest.
                StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?")
                        .append("token=").append(java.net.URLEncoder.encode(token == null ? "" : token, "UTF-8"))
                        .append("&name=").append(java.net.URLEncoder.encode(file.getName(), "UTF-8"))
                        .append("&offset=").append(sent).append("&size=").append(total);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        query.append('&').append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(java.net.URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/octet-stream");
                // Declares the exact body length up front, so the slice is streamed with a
                // Content-Length header instead of being buffered by the connection.
                conn.setFixedLengthStreamingMode(length);
                OutputStream out = conn.getOutputStream();
                out.write(slice, 0, length);
                out.close();
                int code = conn.getResponseCode();
                // Any status other than 200 aborts the whole upload; the slice is not retried.
                if (code != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    throw new java.io.IOException("upload refused: " + code);
                }
                // Overwritten on every slice, so only the answer to the last slice survives the
                // loop.
                answer = UploadTask.read(conn.getInputStream());
                conn.disconnect();
                sent += length;
                // A final copy, so the posted runnable reports the total as of this slice.
                final long done = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(done, total);
                    }
                });
            } while (sent < total);
            // A non-JSON answer throws here and reaches the failure callback.
            return new JSONObject(answer);
        } finally {
            // Closes the file on success and on failure alike.
            in.close();
        }
    }
}
