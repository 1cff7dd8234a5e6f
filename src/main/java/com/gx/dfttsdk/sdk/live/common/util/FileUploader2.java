/*
 * Uploads a local file in slices to cloud storage in two steps. upload derives the file extension
 * and posts it with a business type to ApiUrls.UPLOAD_TOKEN. When the reply carries a token, it
 * goes to uploadSlices, which hands the file to the storage SDK's FileUploader.sliceUpload.
 * Results arrive on the caller's UploadCallback: onSuccess with the stored name and URL, onFailure
 * for any failed step, and onProgress during the transfer. One shared instance holds the upload
 * URL; each token reply can replace it, and later uploads reuse it.
 */
package com.gx.dfttsdk.sdk.live.common.util;

import android.app.Activity;

import com.pridelix.wcs.android.api.FileUploader;
import com.pridelix.wcs.android.listener.SliceUploaderListener;
import com.gx.dfttsdk.live.core_framework.util.text.StringUtil;
import com.gx.dfttsdk.live.core_framework.log.LogUtil;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.dfttsdk.sdk.live.common.net.ApiUrls;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.net.callback.JsonCallbackCtx;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc    : 分片上传文件到网宿云存储
 */
public class FileUploader2 {

    private static FileUploader2 instance;


    /**
     * Upload endpoint shared by every call. A non-empty puturl in a token reply replaces it, an
     * empty one resets it to this default, and a reply without puturl leaves it as it is.
     */
    private String UPLOAD_URL = "http://upload.example";
    private ArrayList<Type> types = new ArrayList<>();
    private LinkedList<String> pendingPaths = new LinkedList<>();

    private FileUploader2(){
    }

    public static FileUploader2 getInstance(){
        if (instance == null){
            synchronized (FileUploader2.class){
                if (instance == null){
                    instance = new FileUploader2();
                }
            }
        }

        return instance;
    }

    public void upload(Activity activity, String filePath, final UploadCallback callback){
        // Defaults the business type to "1".
        upload(activity, filePath, "1", callback);
    }

    public void upload(final Activity Activity, final String filePath, final String type, final UploadCallback callback){

        String[] splt = StringUtil.split(filePath, ".");
        // A path that splits into fewer than two pieces on "." has no extension. It fails at once,
        // before any request is made.
        if (splt == null || splt.length<=1){
            callback.onFailure("illegal filePath!!!");
            return;
        }

        // The last piece is taken, so for a path with several dots only the final suffix is sent.
        String ext = splt[splt.length-1];

        // The request is tagged with the activity. An empty type is sent as "1", but the raw type
        // is what later reaches onSuccess.
        OkHttpUtils.post(ApiUrls.UPLOAD_TOKEN)
                .tag(Activity)
                .params("ext", ext)
                .params("type", StringUtil.isEmpty((CharSequence) type)?"1":type)
                .execute(new JsonCallbackCtx<String>() {

                    @Override
                    public void onResponse(Response response, String s) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // A reply without a token, or text that is not JSON, ends the
                                // upload, and the raw reply is passed to onFailure.
                                if (jsonObject.has("token")){

                                    String token = jsonObject.getString("token");

                                    if (jsonObject.has("puturl")){

                                        String url = jsonObject.getString("puturl");

                                        UPLOAD_URL = StringUtil.isEmpty((CharSequence) url)?"http://upload.example":url;
                                    }

                                    // Runs after UPLOAD_URL may have changed, so the slices go to
                                    // the endpoint named in this reply.
                                    uploadSlices(Activity, token, filePath, type, callback);

                                } else {
                                    callback.onFailure(s);
                                }

                            } catch (JSONException e) {
                                callback.onFailure(s);
                            }

                    }

                    @Override
                    public void onErrorResult(String url, String s, Call request, Response response, Exception e) {
                        // Request errors report only the exception's text.
                        callback.onFailure(e.toString());
                    }

                    // Left empty: parsing is turned off with setParseData(false), and the reply is
                    // handled in onResponse.
                    @Override
                    public void onSuccessResult(String s, Call call, Response response) {

                    }
                }.setParseData(false));

    }

    private void uploadSlices(Activity Activity, String integralToken, final String filePath, String type, final UploadCallback callback) {

        LogUtil.logText("filePath>>" + filePath +"\nUPLOAD_URL>>"+UPLOAD_URL);
        // Sets the SDK's upload URL before starting, because sliceUpload is given no endpoint of
        // its own.
        FileUploader.setUploadUrl(UPLOAD_URL);

        FileUploader.sliceUpload(Activity, integralToken, new File(filePath), null, new SliceUploaderListener() {

            @Override
            public void onSliceUploadSucceed(JSONObject jsonObject) {
                LogUtil.logValue(jsonObject);
                if (jsonObject != null){
                    try {
                        // A reply missing fname or url throws, and the upload is reported through
                        // onFailure with the reply's JSON text.
                        String bucket = jsonObject.getString("fname");
                        String url = jsonObject.getString("url");

                        callback.onSuccess(bucket, url, type);

                    } catch (JSONException e) {
                        callback.onFailure(jsonObject.toString());
                    }

                } else {
                    callback.onFailure("jsonObject = null");
                }

            }

            @Override
            public void onSliceUploadFailured(HashSet<String> set) {
                LogUtil.logValue("operationMessage>>" + set);
                // The set of failed operations is passed on as text; a null set gets a fixed
                // message instead.
                callback.onFailure(set == null?"operationMessage = null!!!":set.toString());
            }

            @Override
            public void onProgress(long progress, long total) {
                // The percentage is a fraction from 0 to 1: 512 of 2048 gives 0.25. A total of 0
                // yields a non-finite float rather than an exception.
                callback.onProgress(progress*1.0f/total*1.0f, progress, total);
            }

        });
    }

    /**
     * onSuccess must be written; a failure goes to onFailure, then onError, and progress to
     * onProgress, which callers may leave out.
     */
    public static abstract class UploadCallback {

        /**上传成功
         * @param type 业务类型的自定义标识
         */
        public abstract void onSuccess(String resultString, String url, String type);

        /**上传失败
         */
        public void onFailure(String errorString) {
            // By default a failure is forwarded to onError. A subclass that overrides onFailure
            // without calling super skips onError.
            onError(errorString);
        }

        public void onError(String message) {
        }

        /**上传进度
         */
        public void onProgress(float percent, long current, long total) {

        }
    }

}
