/*
 * Rewrites each outgoing OkHttp request from four maps held by one interceptor instance. It adds
 * and removes headers and appends query parameters to the URL. For form-urlencoded POSTs it merges
 * extra form fields into the encoded body, and otherwise it appends those fields to the URL. It
 * logs each request through StatLogger before proceeding.
 */
package com.cyralin.eastfirst.common.http.interceptor;

import android.text.TextUtils;

import com.cyralin.eastfirst.utils.StatLogger;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ParamInterceptor implements Interceptor{

    /**
     * All four collections start empty and stay shared across every request this instance handles.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private Map<String, String> formParams = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    private List<String> removedHeaders = new ArrayList<>();

    /**
     * Instances come only from Factory, which creates one interceptor when it is built.
     */
    private ParamInterceptor(){}

    public static class Factory {
        ParamInterceptor interceptor;
        public Factory() {
            interceptor = new ParamInterceptor();
        }

        public ParamInterceptor getInterceptor() {
            return interceptor;
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        Headers.Builder headerBuilder = request.headers().newBuilder();

        // Uses add rather than set, so a name already on the request ends up with two values.
        if (headers.size() > 0) {
            for(Entry<String,String> header : headers.entrySet()){
                headerBuilder.add(header.getKey(), header.getValue());
            }
        }

        // Removal runs after the additions, so a name in both lists is dropped entirely.
        if (removedHeaders.size() > 0) {
            for(String header : removedHeaders){
                headerBuilder.removeAll(header);
            }
        }
        requestBuilder.headers(headerBuilder.build());

        if (queryParams.size() > 0) {
            this.addQueryParams(request, requestBuilder, queryParams);
        }

        // Only a POST whose body has a form-urlencoded content type is handled as a form.
        if(request.method().equals("POST") && request.body() != null && request.body().contentType() != null
                && request.body().contentType().subtype().equals("x-www-form-urlencoded")){

            // Fields are written through FormBody, so keys and values are URL-encoded the same way
            // as the original body.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (formParams.size() > 0) {
                for(Entry<String,String> param : formParams.entrySet()){
                    formBuilder.add(param.getKey(), param.getValue());
                }
            }
            // The old and new bodies are kept encoded and rejoined with "&". For example, "a=1"
            // plus "b=2" becomes "a=1&b=2".
            String oldParams = this.readBody(request.body());
            FormBody formBody = formBuilder.build();
            String newParams = this.readBody(formBody);
            if(!TextUtils.isEmpty(newParams)){
                oldParams = oldParams + "&" + newParams;
            }
            String urlParams = request.url().toString();
            // Replaces the body with a new UTF-8 form body holding the merged string; the request
            // method stays POST.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), oldParams));
            StatLogger.logStat(urlParams + "?" + oldParams, null);

        }else{
            // GETs, bodiless POSTs and other content types get the form map as URL query
            // parameters instead.
            this.addQueryParams(request, requestBuilder, formParams);
            StatLogger.logStat(request.url().toString(), null);
        }

        return chain.proceed(requestBuilder.build());
    }

    /**
     * Starts from the request's own URL and sets the result on the builder; an empty map leaves
     * the URL as it was.
     */
    private void addQueryParams(Request request, Request.Builder requestBuilder, Map<String,String> queryParams){

        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        if(queryParams.size() > 0){
            for(Entry<String,String> param : queryParams.entrySet()){
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        requestBuilder.url(urlBuilder.build());

    }

    /**
     * Serializes the body into an in-memory buffer. An IOException is printed and whatever string
     * was read so far, usually "", is returned.
     */
    private static String readBody(final RequestBody requestBody) {

        String params = "";
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                // The body is read as sent, still encoded. A null body yields "".
                params = buffer.readUtf8();
            }else{
                buffer.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return params;
    }


}
