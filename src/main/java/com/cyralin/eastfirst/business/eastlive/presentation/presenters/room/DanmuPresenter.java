/*
 * Turns messages posted to a main-thread Handler into rows of a ListView of live comments and
 * connection notices. The view supplies the ListView once, at construction. Each notice or type-4
 * comment appends a string map to danmuList. updateAdapter creates a DanmuAdapter over that same
 * list on first use and afterwards only notifies it. Type-1 messages instead load a GIF into an
 * image view of the hosting Activity, and other message codes show toasts.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters.room;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;

import com.ali.auth.third.core.context.KernelContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyralin.eastfirst.business.eastlive.data.model.HorizontalDanmuBean;
import com.cyralin.eastfirst.business.eastlive.view.widge.DanmuAdapter;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.DanmuContract;
import com.cyralin.eastfirst.utils.AppContext;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aym.util.json.JsonMap;
import aym.util.json.JsonUtil;

import org.json.JSONObject;

public class DanmuPresenter implements DanmuContract.Presenter {

    /**
     * Must be an Activity whenever a type-1 message arrives, because onDanmuMessage casts it to
     * look up the GIF view.
     */
    private Context context;
    private DanmuContract.View2 view;

    private ListView listView;

    private ArrayList<Map<String, String>> danmuList;
    private DanmuAdapter adapter;

    public DanmuPresenter(Context context, DanmuContract.View2 view) {
        this.context = context;
        this.view = view;
        initialize();
    }

    private void initialize() {
        danmuList = new ArrayList<>();
        // The ListView is fetched only here, so every later update goes to this one instance.
        listView = view.showEmptyState();
    }

    private void showConnectedNotice() {
        // Notices are stored with type "1" and a "notice" text, while comments use type "4" with
        // content, username and level. Both kinds share the same list.
        Map<String, String> map = new HashMap<>();
        map.put("notice", "连接弹幕成功");
        map.put("type", "1");
        danmuList.add(map);
        updateAdapter(danmuList);
    }

    private void showFailedNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("notice", "连接弹幕失败");
        map.put("type", "1");
        danmuList.add(map);
        updateAdapter(danmuList);
    }

    /**
     * Bound to the main looper, so the list and view changes made by the handlers run on the UI
     * thread whichever thread sends the message. Codes not listed are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    showConnectedNotice();
                    break;
                case 1:
                    AppContext.showToast("发送弹幕成功");
                    break;
                case 2:
                    // For code 2 the sender must put a JSONObject in message.obj, since
                    // onDanmuMessage casts it.
                    onDanmuMessage(message);
                    break;
                case 7:
                    showFailedNotice();
                    break;
                case 8:
                    AppContext.showToast("礼物发送成功");
                    break;
            }
        }
    };

    private void onDanmuMessage(Message message) {

        Map<String, String> map = new HashMap<>();

        JSONObject json = (JSONObject) message.obj;
        // The JSONObject is converted back to text and its "body" object is parsed from that. All
        // four fields below are read from body.
        JsonMap<String, Object> body = JsonUtil.getJsonMap(String.valueOf(json), "body");
        String msg = body.getString("msg");
        String nickname = body.getString("nn");
        String level = body.getString("lv");
        int type = body.getInt("type");

        // For type 1, msg is itself a JSON string, and its "item_gif_img" value is the image
        // loaded. The iv_gif view is looked up on the Activity on every message.
        if (type == 1) {
            ImageView imageView = (ImageView) ((Activity) context).findViewById(
                    R.id.iv_gif);

            String gifUrl = JsonUtil.toJsonMap(msg).getString("item_gif_img");

            // Glide is bound to the application context instead of the Activity, and
            // DiskCacheStrategy.SOURCE caches the original downloaded data.
            Glide.with(KernelContext.getApplicationContext())
                    .load(gifUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } else if (type == 2) {

            List<HorizontalDanmuBean> list = new ArrayList<>();
            HorizontalDanmuBean bean1 = new HorizontalDanmuBean(0L, 1, "Comment", R.drawable.img_head_default, "这是一条弹幕啦啦啦");
            HorizontalDanmuBean bean2 = new HorizontalDanmuBean(0L, 2, "Comment", R.drawable.img_head_default, "这又是一条弹幕啦啦啦啊啊啊啊啊啊啊啊啊啊");
            HorizontalDanmuBean bean3 = new HorizontalDanmuBean(0L, 3, "Comment", R.drawable.img_head_default, "这还是一条弹幕啦啦啦");

            list.add(bean1);
            list.add(bean2);
            list.add(bean3);
            Collections.shuffle(list);
        } else if (type == 4) {
            map.put("type", "4");
            map.put("content", msg);
            map.put("username", nickname);
            map.put("level", level);
            danmuList.add(map);
            updateAdapter(danmuList);
        }
    }

    /**
     * The first call creates the adapter over the passed list and sets the ListView to stack from
     * the bottom and always scroll to the newest row. Later calls only notify the existing
     * adapter, so they rely on the same list object being mutated, which danmuList always is here.
     */
    private void updateAdapter(ArrayList<Map<String, String>> danmuList) {

        if (adapter == null) {
            adapter = new DanmuAdapter(context, danmuList);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            listView.setStackFromBottom(true);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
