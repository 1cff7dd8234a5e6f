/*
 * Asks the server whether a phone number already has an account. checkPhoneRegistered posts the
 * number as accountname, and RegisterCheckCallback maps the reply's stat to a RegisterStatus that
 * it hands to the listener.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterChecker {
    /**
     * Value passed to the listener through sendData when the server gives a definite answer.
     */
    public static enum RegisterStatus{
        UNREGISTER,
        REGISTERED
    }

    public void checkPhoneRegistered(Context context, String phoneNo, ActionListener listener){
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();

        parameters.add(new BasicNameValuePair("accountname", phoneNo));

        String smsUrl = UrlConfig.checkUserUrl;

        System.out.println("verifyphoneisregister_url=" + smsUrl);
        AuthRequest request = new AuthRequest(context, smsUrl, parameters);

        RegisterCheckCallback callback = new RegisterCheckCallback(context, request, listener);

        request.send(callback);

    }

    class RegisterCheckCallback extends ResponseHandler {

        public RegisterCheckCallback(Context context, AuthRequest authRequest, ActionListener actionListener) {
            super(context, authRequest, actionListener);
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            int stat = jsonObject.getInt("stat");
            // stat 0 means the number is free and 1 that it is taken; any other value is passed on
            // as an error code through sendCode.
            if(stat == 0) {
                sendData(RegisterStatus.UNREGISTER);
            }else if(stat == 1){
                sendData(RegisterStatus.REGISTERED);
            } else {
                sendCode(stat);
            }
        }
    }
}
