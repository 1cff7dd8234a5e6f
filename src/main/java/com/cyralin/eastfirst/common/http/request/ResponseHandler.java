/*
 * Decodes a JSON reply, reporting failures as codes through the inherited dispatcher and handing
 * other replies to the subclass's parseJson. A reply with stat 101 triggers a key refresh from
 * BonusInteractor. The same AuthRequest is then resent with this handler, so the new reply comes
 * back through onContent.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.net.http.ActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public abstract class ResponseHandler extends MessageDispatcher {
    AuthRequest request;
    public ResponseHandler(Context context, AuthRequest request, ActionListener listener) {
        super(context, listener);
        this.request  = request;
    }

    @Override
    public void onContent(String responseText) {
        // Null or empty text gives code -1. This covers network failures and the null content
        // AuthRequest returns when it refuses to resend.
        if(TextUtils.isEmpty(responseText)){
            sendCode(-1);
        } else {
            handleResponse(context, responseText);
        }

    }

    private void handleResponse(Context context, String responseText) {
        try{
            JSONObject jsonObject = new JSONObject(responseText);
            // A missing or non-integer stat throws and ends in code -2, as do errors thrown by
            // parseJson.
            int stat =  jsonObject.getInt("stat");
            if(stat ==101) {
                //1、重新调用key值接口
                //2、重新调接口，获取数据
                Subscriber subscriber = new Subscriber() {
                    @Override
                    public void onNext(Object text) {
                        handleText((String) text);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ResponseHandler.this.sendCode(-2);
                    }

                    public void handleText(String text){
                        // An empty new key gives code -2. Errors during the key refresh also
                        // report code -2.
                        if(TextUtils.isEmpty(text)){
                            ResponseHandler.this.sendCode(-2);
                        } else {
                            // AuthRequest.execute sends at most once per request, so a repeated
                            // stat 101 comes back as null content and ends in code -1 instead of
                            // looping.
                            ResponseHandler.this.request.execute(text,ResponseHandler.this);
                        }
                    }
                };
                BonusInteractor.getInstance().requestKey(subscriber);

            } else {
                parseJson(jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
            sendCode(-2);
        }
    }

    public abstract void parseJson(JSONObject jsonObject) throws JSONException;

}
