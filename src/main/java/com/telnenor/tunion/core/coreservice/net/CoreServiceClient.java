package com.telnenor.tunion.core.coreservice.net;

import com.telnenor.tunion.core.utils.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's client of the remote trade service: the request config that names the media, and
 * the requests, posted as JSON to the service's host, whose JSON answer it returns (null when the
 * service does not answer).
 */
public class CoreServiceClient {
    private static final CoreServiceClient instance = new CoreServiceClient();

    /**
     * One mutable object shared by the process: init writes into it, and every body builder reads
     * from it.
     */
    private final RequestConfig requestConfig = new RequestConfig();
    private String host;

    public static CoreServiceClient getInstance() {
        return instance;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public JSONObject request(String api, JSONObject body) {
        // Null until TUnionSDK.init sets it, so requests made before init return null without
        // touching the network.
        if (host == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://" + host + "/tunion/" + api).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is treated as no answer, and the error body is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                answer.write(buffer, 0, count);
            }
            in.close();
            return new JSONObject(answer.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        } finally {
            // Runs on every path, including the early returns and the caught exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
