/*
 * Top bar of the watching page: it shows the anchor's name, avatar, online count and follow
 * button, plus a horizontal visitor list backed by usersData through a VisitorAdapter. The list is
 * created once and shared with the adapter, so setUsersData refills it in place and then notifies
 * the adapter. Taps on the follow button and the avatar go to one anchor listener with codes 1 and
 * 0, while visitor taps go to a listener passed straight to the adapter.
 */
package com.cyralin.eastfirst.business.live.view.liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.business.live.adapter.VisitorAdapter;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 看直播页顶部控制视图
 */
public class LivePlayUserTopView extends LinearLayout {

    private CircularImage anchorIconView;

    private TextView followView;

    private TextView anchorNameView;

    private TextView onlineNumView;

    private HListView usersListView;

    private VisitorAdapter usersAdapter;

    /**
     * This is the same list instance the adapter holds, so replacing the reference would cut the
     * adapter off from later updates.
     */
    private List<LiveVisiterInfo.VisiterInfo> usersData;

    private OnItemClickListener anchorClickListener;

    public LivePlayUserTopView(Context context) {
        super(context);
        inflate(context, R.layout.layout_liveplay_usertop, this);
        initViews();
    }

    public LivePlayUserTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_liveplay_usertop, this);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        onlineNumView = (TextView) findViewById(R.id.tv_user_online);
        followView = (TextView) findViewById(R.id.tv_follow);

        anchorIconView = (CircularImage) findViewById(R.id.civ_anchor_icon);
        usersListView = (HListView) findViewById(R.id.hlv_users);
        // It must exist before the adapter is built, because the adapter receives this reference.
        usersData = new ArrayList<LiveVisiterInfo.VisiterInfo>();

        usersAdapter = new VisitorAdapter(getContext(), usersData);
        usersListView.setAdapter(usersAdapter);

        followView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (anchorClickListener != null) {
                    anchorClickListener.onClick(arg0, 1);
                }
            }
        });
        anchorIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (anchorClickListener != null) {
                    anchorClickListener.onClick(arg0, 0);
                }
            }
        });

    }

    /**
     * 设置主播名称，超过5个字符时截断
     * @param name 主播名称
     */
    public void setAnchorName(String name) {
        // A null or empty name keeps the previous text. For example, "ABCDEFG" becomes "ABCDE...",
        // and a name of exactly five characters is kept whole.
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 5) {
                name = name.substring(0, 5) + "...";
            }
            anchorNameView.setText(name);
        }
    }

    /**
     * 设置在线人数
     * @param num 在线人数
     */
    public void setOnLineNum(int num) {
        // Shown as plain decimal text, for example 1024 as "1024".
        onlineNumView.setText(num + "");
    }

    /**
     * 设置头像
     * @param iconUrl 头像url
     */
    public void setAnchorIcon(String iconUrl) {
        // A null or empty URL keeps the current avatar; otherwise the image is center-cropped,
        // with the default head icon as the placeholder.
        if (!TextUtils.isEmpty(iconUrl)) {
            com.cyralin.common.image.ImageLoader.loadImageCenterCropPlaceholder(getContext(), anchorIconView,
                    iconUrl, getResources().getDrawable(R.drawable.headicon_default));
        }
    }

    /**
     * 设置全部用户
     * @param users 全部用户信息
     */
    public void setUsersData(List<LiveVisiterInfo.VisiterInfo> users) {
        // Because the list is cleared first, a null argument leaves it empty, and the adapter is
        // notified in either case.
        usersData.clear();
        if (users != null && users.size() >= 0) {
            usersData.addAll(users);
        }
        usersAdapter.notifyDataSetChanged();
    }

    /**
     * 设置主播图像点击监听
     * @param itemClickListener 点击监听
     */
    public void setOnAnchorLayoutClickListener(OnItemClickListener itemClickListener) {
        this.anchorClickListener = itemClickListener;
    }

    /**
     * 设置用户图像点击监听
     * @param itemClickListener 点击监听
     */
    public void setOnUserClickListener(OnItemClickListener itemClickListener) {
        // This works because initViews creates the adapter in both constructors; it is kept apart
        // from the anchor listener.
        usersAdapter.setListener(itemClickListener);
    }

    /**
     * @param status 1 已关注（隐藏关注按钮）
     */
    public void setFollowStatus(int status) {
        // Any status other than 1, such as 0 or 2, shows the follow button.
        followView.setVisibility(status == 1 ? GONE : VISIBLE);
    }
}
