/*
 * Header view for the car channel. It inflates a layout holding a models entry, a video entry, a
 * horizontal RecyclerView of secondary items and a live badge, and it sends taps to two
 * activities. loadLiveData asks the CarChannelModel singleton for the secondary list and for live
 * data. The secondary list feeds onDataLoaded, which refills secondaryList and builds or refreshes
 * the adapter. The live data feeds updateLiveStatus, which compares the new live entries with the
 * previous response to decide whether the badge shows.
 */
package com.cyralin.eastfirst.business.channel.carchannel.view.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelCarLiveBean;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.carchannel.model.CarChannelModel;
import com.cyralin.eastfirst.business.channel.carchannel.model.DataCallback;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarVideoActivity;
import com.cyralin.eastfirst.business.channel.carchannel.view.adapter.CarChannelAdapter;
import com.cyralin.eastfirst.business.channel.carchannel.view.adapter.SpaceItemDecoration;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CarDaqoActivity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.Constants;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.CommonParams;
import com.cyralin.eastfirst.utils.DensityUtil;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is its own click listener for the two entries, its own callback for the secondary list,
 * and its own item-click listener for the adapter, where an item tap hides the live badge.
 */
public class CarChannelHeaderView extends LinearLayout implements View.OnClickListener, DataCallback<List<ChannelSecondaryBean>>, CarChannelAdapter.OnItemClickListener {

    private Context context;
    private LinearLayout modelsLayout;
    private RelativeLayout videoLayout;
    private RecyclerView recyclerView;
    private TextView livingText;
    private ImageView modelsIcon, videoIcon;
    private TextView modelsText, videoText;
    private View line1, line2;

    private CarChannelAdapter adapter;
    private String url;
    private CarChannelModel presenter;
    private List<ChannelSecondaryBean> secondaryList;

    /**
     * 存储请求链接上面的参数值
     */
    private Map<String, String> params = new HashMap<>();

    public CarChannelHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The null check runs the setup only once per instance. The context field is set first
        // because the inflation and the layout manager below read it.
        if (this.context == null) {
            this.context = context;
            // Inflating with attachToRoot true adds the layout as children of this LinearLayout,
            // so the findViewById calls below search that content.
            LayoutInflater.from(this.context).inflate(R.layout.channel_car_head_view, this, true);
            modelsLayout = (LinearLayout) findViewById(R.id.ll_car_models);
            videoLayout = (RelativeLayout) findViewById(R.id.rl_car_video);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview_car);
            livingText = (TextView) findViewById(R.id.tv_living);

            modelsIcon = (ImageView) findViewById(R.id.im_car_models);
            modelsText = (TextView) findViewById(R.id.tv_car_models);
            videoIcon = (ImageView) findViewById(R.id.im_car_video);
            videoText = (TextView) findViewById(R.id.tv_car_video);

            line1 = findViewById(R.id.view_line1);
            line2 = findViewById(R.id.view_line2);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Puts 9 dp of spacing between items, converted to pixels for the screen density.
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(this.context, 9));
            recyclerView.addItemDecoration(itemDecoration);

            secondaryList = new ArrayList<>();

            modelsLayout.setOnClickListener(this);
            videoLayout.setOnClickListener(this);
            // Requests made through this shared model report back through this view's callbacks.
            presenter = CarChannelModel.getInstance();

            // Applies the day or night look at once. The adapter is still null here, so no list
            // refresh happens.
            updateTheme();
        }
    }

    /**
     * 切换主题
     */
    public void updateTheme() {
        if (AppState.isNightMode) {
            modelsIcon.setBackgroundResource(R.drawable.car_total_night_icon);
            videoIcon.setBackgroundResource(R.drawable.car_video_night_icon);
            modelsText.setTextColor(AppUtils.getColor(R.color.color_6));
            videoText.setTextColor(AppUtils.getColor(R.color.color_6));
            line1.setBackgroundResource(R.drawable.night_line_backgroud);
            line2.setBackgroundResource(R.drawable.night_line_backgroud);
            livingText.setBackgroundResource(R.drawable.task_center_task_item_night_btn);
        } else {
            modelsIcon.setBackgroundResource(R.drawable.car_total_icon);
            videoIcon.setBackgroundResource(R.drawable.car_video_icon);
            modelsText.setTextColor(AppUtils.getColor(R.color.color_0));
            videoText.setTextColor(AppUtils.getColor(R.color.color_0));
            line1.setBackgroundResource(R.drawable.line_backgroud);
            line2.setBackgroundResource(R.drawable.line_backgroud);
            livingText.setBackgroundResource(R.drawable.bg_friends_reading_dialog_btn);
        }
        // The adapter exists only after the first secondary list has arrived; before that, only
        // the header's own views change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载视频直播数据
     */
    public void loadLiveData() {
        // The secondary list is requested only while it is still empty. Live data is requested on
        // every call so the badge can change.
        if (secondaryList.isEmpty()) {
            presenter.requestSecondaryList(this);
        }
        presenter.requestLiveData(new DataCallback<ChannelCarLiveBean>() {
            @Override
            public void onDataLoaded(ChannelCarLiveBean bean) {
                updateLiveStatus(bean);
            }
        });
    }

    /**
     * Holds the live entries from the previous non-empty response. It stays null until the first
     * one arrives and is the baseline for the next comparison.
     */
    private List<ChannelCarLiveBean.DataBean> liveList;

    /**
     * 更新视频直播标识的显示
     */
    private void updateLiveStatus(ChannelCarLiveBean bean) {
        // A null bean or empty data leaves both the badge and liveList as they were.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            List<ChannelCarLiveBean.DataBean> data = bean.getData();
            boolean isLiving = false;
            for (int i = 0; i < data.size(); i++) {
                ChannelCarLiveBean.DataBean dataBean = data.get(i);
                if (dataBean.getLivestatus() != null && dataBean.getLivestatus().equals("0")) {
                    isLiving = true;
                    break;
                }
            }
            // If nothing in the new response has livestatus "0", the badge is hidden whatever it
            // showed before.
            if (!isLiving) {
                livingText.setVisibility(View.INVISIBLE);
            } else {
                // The badge shows only for a room that is live now but was not live last time. For
                // example, if the previous live rooms were {A} and now A and B are live, B is new
                // and the badge shows. If only A is live now, the badge keeps its current
                // visibility.
                if (liveList != null) {
                    List<String> liveRoomkey = new ArrayList<>();
                    for (int j = 0; j < liveList.size(); j++) {
                        ChannelCarLiveBean.DataBean dataBean = liveList.get(j);
                        if (dataBean.getLivestatus() != null && dataBean.getLivestatus().equals("0")) {
                            liveRoomkey.add(dataBean.getRoomkey());
                        }
                    }
                    for (int j = 0; j < data.size(); j++) {
                        ChannelCarLiveBean.DataBean dataBean = data.get(j);
                        if (dataBean.getLivestatus() != null && dataBean.getLivestatus().equals("0") && !liveRoomkey.contains(dataBean.getRoomkey())) {
                            livingText.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                } else {
                    // On the first response that has live entries there is nothing to compare
                    // with, so the badge shows.
                    livingText.setVisibility(View.VISIBLE);
                }
            }
            // The data is stored whether or not the badge changed, so the next response is
            // compared with this one.
            liveList = data;
        }
    }


    /**
     * 更新车型数据
     */
    private void refreshList() {
        // The adapter is created once around secondaryList itself. Later updates change that same
        // list in place and only notify the adapter.
        if (adapter == null) {
            adapter = new CarChannelAdapter(secondaryList, context);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // An empty list hides the RecyclerView entirely instead of leaving blank space in the
        // header.
        if (secondaryList != null && secondaryList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_car_models:
                // The URL is rebuilt on every tap, so the login id and the other parameters
                // reflect current values; it is also kept in the url field.
                url = buildShareUrl();
                Intent intent = new Intent(context, CarDaqoActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("showShareBtn", true);
                intent.putExtra("shareTitle", AppUtils.getString(R.string.app_name));
                intent.putExtra("shareContent", AppUtils.getString(R.string.car_share_dsc));
                context.startActivity(intent);

                break;
            case R.id.rl_car_video:
                Intent videoIntent = new Intent(context, CarVideoActivity.class);
                // The video screen receives a TitleInfo typed as the car video action.
                TitleInfo info = new TitleInfo();
                info.setType(Constants.TT_CAR_VIDEO_ACTION);
                info.setName("汽车");
                videoIntent.putExtra("titleInfo", info);
                ((Activity) context).startActivity(videoIntent);

                break;
        }
    }

    /**
     * 构造汽车模型链接
     */
    public String buildShareUrl() {
        // A logged-out user sends an empty ttloginid.
        String userId = "";
        // 判断是否已经登陆
        if (CommonParams.isLogin()) {
            userId = CommonParams.getLoginId();
        }
        String ime = CommonParams.getIme();
        String ver = CommonParams.getVer();
        String appqid = CommonParams.getAppQid();
        String apptypeid = CommonParams.getAppTypeId();
        String appver = CommonParams.getAppVer();
        String deviceid = CommonParams.getDeviceId();

        params.put("ime", ime);
        params.put("ver", ver);
        params.put("appqid", appqid);
        params.put("ttloginid", userId);
        params.put("apptypeid", apptypeid);
        params.put("appver", appver);
        params.put("deviceid", deviceid);
        params.put("ispush", "");
        params.put("softtype", TabDefaults.softType);
        params.put("softname", TabDefaults.softName);

        // Pairs are joined in the HashMap's iteration order, and only the last pair gets no
        // trailing "&". For example, keys a=1 and b=2 give ".../car/model_list.html?a=1&b=2".
        int count = params.keySet().size();
        String url = "http://" + AppConfig.carChannel + "/car/model_list.html?";
        int i = 0;
        for (String key : params.keySet()) {
            if (i == count - 1) {
                url = url + key + "=" + params.get(key);
            } else {
                url = url + key + "=" + params.get(key) + "&";
            }
            i++;
        }

        return url;
    }

    @Override
    public void onDataLoaded(List<ChannelSecondaryBean> channelSecondaryList) {
        secondaryList.clear();
        secondaryList.addAll(channelSecondaryList);
        refreshList();
    }

    @Override
    public void onItemClick() {
        // Tapping any secondary item hides the live badge. Only a later live-data response that
        // contains a newly live room shows it again.
        livingText.setVisibility(View.INVISIBLE);
    }
}
