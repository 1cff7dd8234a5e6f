/*
 * Turns response callbacks into Handler messages, so an ActionListener runs on the thread whose
 * Looper the Handler was bound to, the one that constructed the dispatcher. Each send method posts
 * a message with a fixed what code, and handleMessage maps the code back to a listener method.
 * Subclasses override onContent to parse text; by default, text goes to onText.
 */
package com.cyralin.eastfirst.common.http.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyralin.eastfirst.common.net.http.ActionListener;

public abstract class MessageDispatcher extends TextResponseHandler {
    protected Handler handler;
    protected Context context;
    protected ActionListener listener;

    /**
     * Leaves handler and listener null, so every send method except cancel needs the two-argument
     * constructor.
     */
    public MessageDispatcher(Context context){
        this.context = context;
    }

    @SuppressLint("HandlerLeak")
    public MessageDispatcher(Context context, ActionListener listener){
        this.context = context;
        this.listener = listener != null ? listener:new EmptyActionListener(context, null);
        // new Handler() binds to the current thread's Looper, so this constructor must run on a
        // thread that has one.
        this.handler = new Handler(){
            @Override
            public void handleMessage(Message message) {
                try {
                    // Codes: 0 onFinish2, 1 onObject, 2 onComplete, 3 onCode with arg1, 4 onText,
                    // 5 onCodeText with arg1, 6 onCancel. Other codes are ignored, and exceptions
                    // from the listener are printed.
                    switch (message.what){
                        case 0:MessageDispatcher.this.listener.onFinish2();break;
                        case 1:
                            Object object = message.obj;
                            MessageDispatcher.this.listener.onObject(object);
                            break;
                        case 2:MessageDispatcher.this.listener.onComplete();break;
                        case 3:MessageDispatcher.this.listener.onCode(message.arg1);break;
                        case 4:
                            String text = (String) message.obj;
                            MessageDispatcher.this.listener.onText(text);
                            break;
                        case 5:
                            String text2 = (String) message.obj;
                            MessageDispatcher.this.listener.onCodeText(message.arg1, text2);
                            break;
                        case 6:MessageDispatcher.this.listener.onCancel();break;
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        };
    }
    /**
     * 应答文本默认交给 onText，再经 sendText 转给监听者
     */
    @Override
    public void onContent(String content) {
        onText(content);
    }

    public void onText(String text) {
        sendText(text);
    }

    public void onCode(int code) {
        sendCode(code);
    }

    public void onObject(Object object) {
        sendData(object);
    }

    public void onCodeText(int code, String text) {
        sendCodeText(code, text);
    }

    /**
     * Posts code 0, which reaches the listener's onFinish2, not onComplete.
     */
    public void onFinish() {
        sendComplete();
    }

    /**
     * 解析出的结果交给监听者的 onObject
     */
    public void notifySuccess(Object object) {
        sendData(object);
    }

    /**
     * 请求或解析失败，监听者收到 onCancel
     */
    public void notifyFailure() {
        cancel();
    }

    @Override
    public void onSuccess(String r) {
        this.onContent(r);
    }

    @Override
    public void onFailure(Throwable t, String r) {
        // A failure is passed on as null content, so subclasses see it the same as an empty reply.
        this.onContent((String) null);
    }



    @Override
    public void onCancel() {
        // After the parent's handling, the listener also receives onCancel.
        super.onCancel();
        this.cancel();
    }

    public void sendComplete(){
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
    public void sendData(Object object){
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = object;
        handler.sendMessage(message);
    }
    /**
     * Code 2 reaches the listener's onComplete.
     */
    public void sendEmpty(){
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    public void sendCode(int code){
        Message message = handler.obtainMessage();
        message.what = 3;
        message.arg1 = code;
        handler.sendMessage(message);
    }

    public void sendText(String text){
        Message message = handler.obtainMessage();
        message.what = 4;
        message.obj = text;
        handler.sendMessage(message);
    }

    public void sendCodeText(int code, String text){
        Message message = handler.obtainMessage();
        message.what = 5;
        message.arg1 = code;
        message.obj = text;
        handler.sendMessage(message);
    }

    /**
     * Unlike the other send methods, it checks handler for null, so it also works after the
     * one-argument constructor.
     */
    public void cancel(){
        if(handler != null){
            Message message = handler.obtainMessage();
            message.what = 6;
            handler.sendMessage(message);
        }
    }
}
