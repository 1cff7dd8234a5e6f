/*
 * getProxyUrl maps an http(s) URL to a local file URI when a finished copy exists. Otherwise it
 * returns the URL unchanged and starts one background thread that downloads the URL through
 * OkHttp. The shared loading set, guarded by its own lock, keeps downloads to at most one per URL
 * at a time. save writes to a .download file and renames it only once the copy is complete, so a
 * half-written download never sits under the cached name.
 */
package com.gx.dfttsdk.sdk.live.common.widget.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache of played-back videos: a video already saved plays from the device, any other plays from
 * its URL while a copy is saved in the background for the next time.
 */
public class HttpProxyCacheServer {

    private final File cacheDir;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * URLs being downloaded right now; each entry is removed by its thread after save returns.
     */
    private final Set<String> loading = new HashSet<String>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(final String url) {
        // Null and non-http(s) addresses, such as local files, pass through untouched.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        final File file = new File(cacheDir, name(url));
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        synchronized (loading) {
            // add returns false when another thread is already downloading this URL, so the URL
            // plays from the network without a second download.
            if (!loading.add(url)) {
                return url;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(url, file);
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        }, "video-cache").start();
        return url;
    }

    private void save(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            // Any exception here or during the copy is caught below, which removes the partial
            // file; an unsuccessful response just returns and writes nothing.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                cacheDir.mkdirs();
                InputStream in = response.body().byteStream();
                FileOutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
                // Only a complete copy gets the cached name that getProxyUrl checks for.
                part.renameTo(file);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            part.delete();
        }
    }

    private static String name(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            // The cache name is the 32 hex digits of the URL's MD5 plus the extension of its last
            // path segment. So .../clip.mp4 gives the hex followed by .mp4, and a path without a
            // dot gives the bare hex.
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            return dot < 0 ? hex.toString() : hex + path.substring(dot);
        } catch (Exception e) {
            // Used if the digest fails; the URL's decimal hash code then serves as the file name.
            return String.valueOf(url.hashCode());
        }
    }
}
