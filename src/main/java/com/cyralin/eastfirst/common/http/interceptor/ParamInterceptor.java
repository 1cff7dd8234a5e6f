package com.cyralin.eastfirst.common.http.interceptor;

import android.text.TextUtils;

import com.cyralin.eastfirst.utils.StatLogger;

import f.aa;
import f.ab;
import f.ac;
import f.q;
import f.s;
import f.t;
import f.u;
import f.v;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ParamInterceptor implements u{

    private Map<String, String> queryParams = new HashMap<>();
    private Map<String, String> formParams = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();

    private List<String> removedHeaders = new ArrayList<>();

    private ParamInterceptor(){}

    /**
     * Each Factory builds one interceptor. Its parameter maps start empty and have no setters
     * here.
     */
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
    public ac intercept(u.a_2 chain) throws IOException {

        aa request = chain.a();
        aa.a_2 requestBuilder = request.e();
        s.a_2 headerBuilder = request.c().c();

        // Added headers are applied before removals, so a name in both lists ends up removed.
        if (headers.size() > 0) {
            for(Entry<String,String> header : headers.entrySet()){
                headerBuilder.a(header.getKey(), header.getValue());
            }
        }

        if (removedHeaders.size() > 0) {
            for(String header : removedHeaders){
                headerBuilder.b(header);
            }
        }
        requestBuilder.headers(headerBuilder.a());

        // Query params go on every request. The URL is rebuilt from the original request, so a
        // later addQueryParams call replaces this URL.
        if (queryParams.size() > 0) {
            this.addQueryParams(request, requestBuilder, queryParams);
        }

        // Only a POST whose body has a form-urlencoded content type is handled as a form.
        if(request.b().equals("POST") && request.d() != null && request.d().contentType() != null
                && request.d().contentType().b().equals("x-www-form-urlencoded")){

            q.a_2 formBuilder = new q.a_2();
            if (formParams.size() > 0) {
                for(Entry<String,String> param : formParams.entrySet()){
                    formBuilder.a(param.getKey(), param.getValue());
                }
            }
            // The old and new bodies are kept encoded and rejoined with "&". For example, "a=1"
            // plus "b=2" becomes "a=1&b=2".
            String oldParams = this.readBody(request.d());
            q formBody = formBuilder.a();
            String newParams = this.readBody(formBody);
            if(!TextUtils.isEmpty(newParams)){
                oldParams = oldParams + "&" + newParams;
            }
            String urlParams = request.a().toString();
            // The body is always resent as form-urlencoded UTF-8, whatever the original charset
            // was.
            requestBuilder.post(ab.create(v.a("application/x-www-form-urlencoded;charset=UTF-8"), oldParams));
            StatLogger.logStat(urlParams + "?" + oldParams, null);

        }else{
            // Non-form requests get the form params as query params. Because this rebuilds from
            // the original URL, it overwrites the queryParams added above.
            this.addQueryParams(request, requestBuilder, formParams);
            StatLogger.logStat(request.a().toString(), null);
        }

        return chain.a(requestBuilder.build());
    }

    private void addQueryParams(aa request, aa.a_2 requestBuilder, Map<String,String> queryParams){

        t.a_2 urlBuilder = request.a().o();
        if(queryParams.size() > 0){
            for(Entry<String,String> param : queryParams.entrySet()){
                urlBuilder.a(param.getKey(), param.getValue());
            }
        }
        requestBuilder.url(urlBuilder.c());

    }

    private static String readBody(final ab requestBody) {

        String params = "";
        try {
            g.c_2 buffer = new g.c_2();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                // The body is read as sent, still encoded. A null body yields "".
                params = buffer.p();
            }else{
                buffer.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return params;
    }


}
