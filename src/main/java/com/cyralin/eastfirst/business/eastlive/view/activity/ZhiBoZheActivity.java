/*
 * Screen that initialises a live SDK, logs in with a fixed profile through ApiClient and saves the
 * raw response in PreferenceStore under "saveuserinfo". loadUserInfo then reads accid back from
 * that store and, if LoginChecker also reports a login, fetches room lists. parseRooms flattens
 * each group's "data" array into dataList, which HomeGridviewItemAdapter shows one room per row.
 * Tapping a row opens RoomActivity with the room's details, and the "creat" view opens
 * LivePlayCreateRoomActivity. Each step starts only from the success callback of the step before
 * it.
 */
package com.cyralin.eastfirst.business.eastlive.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParser;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.i.a.x;
import com.live.http.api.ApiClient;
import com.m.a.a.b.b_2;
import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.LoginChecker;
import com.cyralin.eastfirst.business.eastlive.view.widge.PreferenceStore;
import com.cyralin.eastfirst.business.live.launch.LiveSdkInitializer;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoZheActivity extends Activity{
    private ListView listView;
    private String accid = "";
    /**
     * Shared with the adapter; parseRooms only adds to it and never clears it.
     */
    List<JsonMap<String,Object>> dataList = new ArrayList<>();
    HomeGridviewItemAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_bo_zhe);
        ButterKnife.bind(this);
        listView = findViewById(R.id.listview);
        LiveSdkInitializer.getInstance().init(getApplication(), this);
        login();

        ((View)findViewById(R.id.creat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZhiBoZheActivity.this, LivePlayCreateRoomActivity.class);
                startActivity(intent);

            }
        });
    }

    //登录
    private void login(){
        // The login request is built from these local values only.
        String username = "100000000", phone = "13000000000", nickname = "测试用户", headPic = "http";
        int sex = 1, age = 15;
        String email = "", sign = "";
        ApiClient.login(username, phone, nickname, headPic, sex, age, email, sign, new b_2() {
            @Override
            public void a(String responseContent) {
                JsonMap<String, Object> responseDataMap = JsonParser.parse(responseContent);
                // Only stat 0 leads to saving and loading rooms. Any other stat, and the error
                // override below, end the chain without feedback.
                if(responseDataMap.getInt("stat") == 0) {
                    //保存资料
                    PreferenceStore.putString(ZhiBoZheActivity.this, "saveuserinfo", responseContent);
                    loadUserInfo();
                }

            }

            @Override
            public void a(x request, Exception error) {

            }
        });
    }
    //获取用户信息
    protected void loadUserInfo()
    {
        // The default is an empty string, so a missing entry skips parsing and leaves accid as it
        // was.
        String userInfoJson = PreferenceStore.getString(this, "saveuserinfo", "");
        if (!TextUtils.isEmpty(userInfoJson))
        {
            // accid comes from the nested "userinfo" object of the saved response.
            accid = JsonParser.parseObject(userInfoJson, "userinfo").getString("accid");
        }
        // Rooms are requested only when there is an accid and LoginChecker also reports a
        // logged-in user.
        if(!TextUtils.isEmpty(accid) && LoginChecker.isLoggedIn(this))
        {
            loadRooms();

        }
    }

    /**
     * The room list is requested for the current accid, and only the success override passes the
     * response on.
     */
    private void loadRooms() {
        ApiClient.getRoomList( accid, new b_2() {
            @Override
            public void a(String s) {
                parseRooms(s);
            }

            @Override
            public void a(x request, Exception e) {
            }
        });
    }

    private void parseRooms(String s) {
          // Expects a "rooms" array; each element is a group that carries its own "data" list of
          // rooms.
          List<JsonMap<String, Object>> list=JsonParser.parseList(s, "rooms");
          int size=list.size();
          for (int i=0;i<size;i++){
              JsonMap<String,Object> item = list.get(i);
              item.getString("tagName");
              item.getString("tagid");
              // The group map is turned back into a string so that JsonParser can pull its "data"
              // array out.
              List<JsonMap<String, Object>> datalist = JsonParser.parseList(item.toString(),"data");

              dataList.addAll(datalist);

              adapter = new HomeGridviewItemAdapter(this,dataList);
              listView.setAdapter(adapter);

          }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }

    /**
     * Shows one row per room map, using the adapter's own items list, which is the list passed in
     * here.
     */
    class HomeGridviewItemAdapter extends BaseListAdapter<JsonMap<String,Object>> {
        private List<String> flvUrls = new ArrayList<>();


        public HomeGridviewItemAdapter(Context context, List<JsonMap<String, Object>> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            HomeGridviewItemAdapter.ViewHolder holder;
            // A new row is inflated only when no recycled view is given; recycled rows reuse the
            // holder stored in their tag.
            if(view == null) {
                view = inflater.inflate(R.layout.item_home_gridview, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                //不为空，说明已经存入布局到view中
                holder = (ViewHolder) view.getTag();
            }
            JsonMap<String, Object> item = items.get(position);
            String nickname = item.getString("nickname");
            // 0 is shown as live, 1 as ended, and any other value as replay.
            int livestatus = item.getInt("livestatus");
            String flvurl = item.getString("flvurl");
            String title = item.getString("title");
            item.getString("tag");
            item.getInt("actual");
            String roomid = item.getString("roomid");
            String roomkey = item.getString("roomkey");
            String accid = item.getString("accid");
            String headpic = item.getString("headpic");
            String recordingUrl = item.getString("recordingurl");
            int sex = item.getInt("sex");
            String coverpic = item.getString("coverpic");

            //加载图片
            Glide.with(context).load(item.getString("coverpic")).placeholder(R.drawable.image_usr_default).centerCrop().error(R.drawable.image_usr_default).dontAnimate().into(holder.ivHome);
            if(livestatus == 0)
            {
                holder.tvLivestatus.setText("直播");
            }else if(1 == livestatus) {
                holder.tvLivestatus.setText("已结束");
            }else{
                holder.tvLivestatus.setText("回看");
            }
            holder.tvTopic.setText(title);

            // The listener is set again on every bind, so a recycled row opens the room it
            // currently shows rather than an earlier one.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Live rooms pass their stream flvurl; any other status also opens
                    // RoomActivity, with flvurl taken from the recording list.
                    if(livestatus == 0) {
                        Intent intent = new Intent(ZhiBoZheActivity.HomeGridviewItemAdapter.this.context, RoomActivity.class);
                        intent.putExtra("roomid", roomid);
                        intent.putExtra("roomkey", roomkey);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("anchorid", accid);
                        intent.putExtra("flvurl", flvurl);
                        intent.putExtra("headpic", headpic);
                        intent.putExtra("sex", sex);
                        intent.putExtra("title", title);
                        intent.putExtra("livestatus", livestatus);
                        intent.putExtra("coverpic", coverpic);
                        ZhiBoZheActivity.HomeGridviewItemAdapter.this.context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(ZhiBoZheActivity.HomeGridviewItemAdapter.this.context, LookBackActivity.class);
                        intent = new Intent(ZhiBoZheActivity.HomeGridviewItemAdapter.this.context, RoomActivity.class);
                        intent.putExtra("roomid", roomid);
                        intent.putExtra("roomkey", roomkey);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("anchorid", accid);
                        // Picks an .flv address out of the recording field, or an empty string if
                        // there is none.
                        String url = parseFlvUrl(recordingUrl);
                        intent.putExtra("flvurl", url);
                        intent.putExtra("headpic", headpic);
                        intent.putExtra("sex", sex);
                        intent.putExtra("title", title);
                        intent.putExtra("livestatus", livestatus);
                        intent.putExtra("coverpic", coverpic);
                        ZhiBoZheActivity.HomeGridviewItemAdapter.this.context.startActivity(intent);
                    }

                }
            });

            return view;
        }

        private String parseFlvUrl(String url) {
            if(TextUtils.isEmpty(url)){
                return "";
            }else{
                // flvUrls is an adapter field reused by every call, so it is cleared first to drop
                // entries from the previous URL.
                flvUrls.clear();
                url = url.replace("[","");
                url = url.replace("]","");
                url = url.replace("\"","");
                url = url.replace("\\","");
                String[] str = url.split(",");
                for (int i=0;i<str.length;i++){
                    flvUrls.add(str[i]);
                }

            }
            String flv = "";
            // Every match overwrites the last one, so the last entry ending in ".flv" wins; if
            // nothing matches, the result is an empty string.
            if(flvUrls.size() > 0){
                for (int i=0;i<flvUrls.size();i++){
                    if(flvUrls.get(i).endsWith(".flv")){
                        flv = flvUrls.get(i);
                    }
                }
            }
            return flv;
        }

        /**
         * ButterKnife fills these fields from the annotated ids when the holder is built, through
         * the matching generated binder.
         */
        class ViewHolder {
            @BindView(R.id.iv_home)
            ImageView ivHome;
            @BindView(R.id.iv_state)
            ImageView ivState;
            @BindView(R.id.tv_livestatus)
            TextView tvLivestatus;
            @BindView(R.id.ll_state)
            LinearLayout llState;
            @BindView(R.id.tv_topic)
            TextView tvTopic;
            @BindView(R.id.ll_item)
            LinearLayout llItem;

            ViewHolder(View view){
                ButterKnife.bind(this,view);
            }

        }
    }
}
