/*
 * Wraps the iFlytek cloud SpeechRecognizer for one voice-input session at a time. startSpeech
 * registers the app id on its first call, then creates and configures one recognizer per instance.
 * On every call it points that recognizer at a fresh PCM file and starts listening with the
 * caller's listener. Partial results arrive as JSON: appendResult joins the first candidate of
 * each word, stores the segment in the instance's result map under the result's sn field, and
 * returns all text so far. The audio path is a static field shared by all instances, and destroy
 * drops the recognizer so the next startSpeech builds and configures a new one.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.logging.LogUtils;
import com.toutiao.yangtse.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechRecognizeHelper {

    /**
     * Replaced by createAudioPath before each session with root/<timestamp>_<encoded millis>.pcm;
     * until then it is just the external storage root.
     */
    public static String audioPath = Environment.getExternalStorageDirectory() + "";
    private static Random random = new Random(1000);
    private SpeechRecognizer recognizer;
    /**
     * A LinkedHashMap, so segments are joined in the order their sn keys first arrived; a repeated
     * sn overwrites the text but keeps its first position. startSpeech clears it at the start of
     * each session.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int i) {
            LogUtils.debug("SpeechRecognizer init() code = " + i);
        }
    };

    public HashMap<String, String> getResultMap() {
        return resultMap;
    }

    public static void configure(SpeechRecognizer recognizer) {
        // JSON results are requested because parseJsonResult and appendResult read the ws, cw, w
        // and sn fields; the recorded audio format is PCM at an 8000 sample rate.
        recognizer.setParameter("params", null);
        // 设置引擎
        recognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin");
        recognizer.setParameter("vad_bos", "" + 8000);
        recognizer.setParameter("vad_eos", "" + 4000);
        recognizer.setParameter("asr_ptt", "" + 1);
        recognizer.setParameter("audio_format", "pcm");
        recognizer.setParameter("sample_rate","8000");

        // Clears old pcm files and names a new one, so asr_audio_path points to a file for this
        // session only.
        createAudioPath();
        recognizer.setParameter("asr_audio_path", audioPath);
    }

    public static void applyAudioPath(SpeechRecognizer recognizer) {
        createAudioPath();
        recognizer.setParameter("asr_audio_path", audioPath);
    }

    /**
     * Deletes every entry of the directory whose name ends in pcm; no dot is required, so a name
     * ending in xpcm matches too.
     */
    private static void deleteOldPcm(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.getName().endsWith("pcm")) {
                f.delete();
            }
        }
    }

    private static String createAudioPath() {
    	try{
            deleteOldPcm(Environment.getExternalStorageDirectory() + "/");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        // The name is 14 digits of local time, year down to second, followed by an underscore and
        // SystemUtils.encodeString of the current millis.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = dataformat.format(Calendar.getInstance().getTime());

        long time = System.currentTimeMillis();
        random.nextInt();
        String rst = name + "_" + SystemUtils.encodeString("" + time);
        audioPath = Environment.getExternalStorageDirectory() + "/" + rst + ".pcm";

        return rst;
    }

    /**
     * For each element of ws, appends the w string of its first cw candidate; e.g. ws
     * [{cw:[{w:a}]},{cw:[{w:b}]}] gives ab. On any parse error the text appended so far is
     * returned, so malformed input yields an empty or partial string instead of an exception.
     */
    public static String parseJsonResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Stores this result's text under its sn and rebuilds the full text from all stored segments;
     * e.g. sn 1 -> hello, then sn 2 -> world gives helloworld, and a later sn 2 -> word gives
     * helloword. A result without sn is stored under an empty key; if the JSON cannot be parsed,
     * the key stays null.
     */
    public static String appendResult(RecognizerResult results, HashMap<String, String> map) {
        String ret = parseJsonResult(results.getResultString());
        String sn = null;
        try {
            sn = new JSONObject(results.getResultString()).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put(sn, ret);
        StringBuffer rt = new StringBuffer();
        for (String key : map.keySet()) {
            rt.append(map.get(key));
        }

        return rt.toString();

    }

    // 开始语音识别
    public int startSpeech(Context context, RecognizerListener listener) {
        // Each session starts with an empty map, so text from an earlier session is never joined
        // into the new result.
        resultMap.clear();
        if (recognizer == null) {
            StringBuffer param = new StringBuffer();
            // First call only: the utility is created with the app id from resources before the
            // recognizer is created and configured.
            String appid = context.getString(R.string.xunfei_appid);
            param.append("appid=" + appid);
            SpeechUtility.createUtility(context, param.toString());//参数为讯飞申请的APPID

            recognizer = SpeechRecognizer.createRecognizer(context, initListener);
            configure(recognizer);
        } else {
            // A reused recognizer cancels any session still running before the new one starts.
            recognizer.cancel();
        }
        applyAudioPath(recognizer);
        // Returns the SDK's start code; VoiceRecognizeManager treats any non-zero value as an
        // initialization error.
        return recognizer.startListening(listener);
    }

    public void destroy() {
        if (recognizer != null) {
            recognizer.destroy();
            // Cleared so that the next startSpeech creates and configures a fresh recognizer.
            recognizer = null;
        }

    }

    public void stopSpeech() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void cancelSpeech() {
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

}
