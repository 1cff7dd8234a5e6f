/*
 * Uploads one file plus text fields in a single multipart/form-data POST and reports back through
 * an Android Handler. run does blocking network I/O. It writes the field parts, the file part and
 * the closing boundary in that order, then reads the reply. Progress messages carry a percentage
 * in obj after every buffer written. One done message carries the result text after the connection
 * is closed.
 */
package aym.util.upload;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

/**
 * Posts one file with its form fields to the server as multipart/form-data. While sending it
 * reports the progress ("12.34%") to the handler under progressWhat; at the end it reports under
 * doneWhat the server's answer, "Error:" and the HTTP status for a refused upload, or "Exception:"
 * and the reason for a failed one.
 */
public class UploadTask implements Runnable {

    private static final String BOUNDARY = "----UploadTaskBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    private final Handler handler;
    private final File file;
    private final String fileParamName;
    private final String serverUrl;
    private final Map<String, String> params;
    private final int doneWhat;
    private final int progressWhat;

    public UploadTask(Handler handler, File file, String fileParamName, String serverUrl, Map<String, String> params, int doneWhat, int progressWhat) {
        this.handler = handler;
        this.file = file;
        this.fileParamName = fileParamName;
        this.serverUrl = serverUrl;
        this.params = params;
        this.doneWhat = doneWhat;
        this.progressWhat = progressWhat;
    }

    @Override
    public void run() {
        String result;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // Chunked streaming sends the body as it is written, so the file is not held in memory
            // and no total length has to be known first.
            conn.setChunkedStreamingMode(8192);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field becomes a part: a boundary line, a Content-Disposition with the
                    // key, a blank line, then the value. Fields follow the map's iteration order,
                    // and a null map sends none.
                    out.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + entry.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + fileParamName + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            // If the length reads as 0, the percentage is taken as 100 rather than dividing by
            // zero.
            long total = file.length();
            long sent = 0;
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    // Locale.US keeps the dot as decimal mark: 8192 of 32768 bytes sent gives
                    // "25.00%". One message goes out per buffer read.
                    send(progressWhat, String.format(Locale.US, "%.2f%%", total > 0 ? sent * 100.0 / total : 100.0));
                }
            } finally {
                in.close();
            }
            // The closing line ends the file bytes with CRLF, then writes the final boundary with
            // two trailing dashes, which ends the body.
            out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();
            int code = conn.getResponseCode();
            // Only 200 counts. Any other status, other 2xx codes included, gives "Error:" and the
            // code, such as "Error:500", and the body is not read.
            if (code == HttpURLConnection.HTTP_OK) {
                result = read(conn.getInputStream());
            } else {
                result = "Error:" + code;
            }
        } catch (Exception e) {
            // Any exception, such as a missing file or a refused connection, ends here; a null
            // message gives "Exception:null".
            result = "Exception:" + e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Sent after the disconnect for every outcome caught above, so each such run yields one
        // done message.
        send(doneWhat, result);
    }

    private void send(int what, String text) {
        // obtainMessage sets what from a pooled Message; obj carries the text to the handler's
        // thread.
        Message msg = handler.obtainMessage(what);
        msg.obj = text;
        handler.sendMessage(msg);
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String read(InputStream in) throws Exception {
        // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split across
        // two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
