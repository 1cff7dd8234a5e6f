/*
 * Builds a share panel: on creation it checks whether WeChat and QQ are installed, fills a list of
 * share platforms and shows it in a four-column grid. A grid tap stores the tapped platform and
 * passes it to the outside listener; the caller then calls doShare, which logs the choice and
 * sends the collected ShareParams through a ShareDispatcher for that platform. The setters only
 * fill ShareParams or the logging fields, so they must run before doShare to take effect. needShow
 * tells callers whether any platform was found.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.business.share.platform.action.ShareReporter;
import com.cyralin.eastfirst.common.presentation.adapter.SharePlatformAdapter;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.utils.thirdplatfom.login.QQLoginActivity;
import com.cyralin.eastfirst.utils.thirdplatfom.login.WeChatLoginManager;
import com.tencent.tauth.Tencent;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享控件
 */
public class CustomShareView extends LinearLayout {
    /**
     * Ids stored in each Platform and matched by doShare; MORE is public and has no case in
     * doShare.
     */
    private static final int WEIXIN = 1;//微信
    private static final int WEIXIN_FRIEND = 2;//微信朋友圈
    private static final int QQ = 3;//qq
    private static final int QZONE = 4;//qq空间
    public static final int MORE = 5;// 分享更多

    /**
     * Filled once during construction and shared with the adapter, so its order is the grid order.
     */
    private List<Platform> platformData = new ArrayList<>();// 分享平台数据列表
    private ShareParams mShareParams = new ShareParams();
    /**
     * Set by a grid tap and cleared by doShare, so each share needs a fresh tap.
     */
    private Platform mCurSharePlatform;// 当前分享平台
    private SharePlatformAdapter mAdapter;
    private Context mContext;
    private String mNewsType = null;
    private String mLogShareUrl = null;
    private boolean mNeedLog = true;
    private OtherGridView mGridView;
    private OnItemClickListener mShareViewClickListener;
    private WeChatLoginManager mWxLogin;
    private Tencent mTencent;

    public CustomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomShareView(Activity context) {
        super(context);
        initView(context);
    }

    /**
     * Order matters: mWxLogin and mTencent must exist before initPlatformData queries them, and
     * the list must be filled before initGridView hands it to the adapter.
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_share, this);
        mContext = context;
        mWxLogin = WeChatLoginManager.getInstance(context);
        mTencent = QQLoginActivity.getTencent(mContext);
        initPlatformData();
        initGridView();
    }

    /**
     * 设置分享平台的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mShareViewClickListener = listener;
    }

    public void updateNighView(int position) {
        mAdapter.notifyDataSetChanged();
    }

    public void setTitle(String Title) {
        mShareParams.setTitle(Title);
    }

    public void setText(String Text) {
        mShareParams.setText(Text);
    }

    public void setImageUrl(String ImageUrl) {
        mShareParams.setImageUrl(ImageUrl);
    }

    public void setImagePath(String imagePath) {
        mShareParams.setImagePath(imagePath);
    }

    public void setUrl(String Url) {
        mShareParams.setUrl(Url);
    }

    public void setDefaultShareType() {
        // 0不确定，1图片，2小视频，3视频，4新闻，
        mShareParams.setShareType(4);

    }

    public void setFrom(int From) {
        mShareParams.setFrom(From);
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    public void setLogShareUrl(String logShareUrl) {
        mLogShareUrl = logShareUrl;
    }

    public void setNeedLog(boolean needLog) {
        mNeedLog = needLog;
    }

    public void setSubTitle(String subTitle) {
        mShareParams.setSubTitle(subTitle);
    }

    /**
     * 初始化gridview，添加数据，设置点击事件
     */
    private void initGridView() {
        mGridView = (OtherGridView) findViewById(R.id.gridView);
        mGridView.setNumColumns(4);
        mAdapter = new SharePlatformAdapter(mContext, platformData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes platformData directly because the adapter was built on that
                // same list.
                mCurSharePlatform = platformData.get(position);
                if (mShareViewClickListener != null) {
                    mShareViewClickListener.onClick(view, mCurSharePlatform);
                }
            }
        });


    }

    /**
     * False when neither WeChat nor QQ is detected, since initPlatformData then adds nothing, not
     * even the more button.
     */
    public boolean needShow() {
        if (platformData == null || platformData.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 开始分享
     */
    public void doShare() {
        // Nothing is shared without a preceding grid tap.
        if (mCurSharePlatform != null) {
            ShareDispatcher sharedispatch = new ShareDispatcher(mContext, mShareParams);
            switch (mCurSharePlatform.getId()) {
                case WEIXIN://分享微信
                    // Each case reports before it dispatches; shareToWeChat gets 0 for the friends
                    // case and 1 for the Moments case.
                    postLog2Server("weChat");
                    sharedispatch.shareToWeChat(0);
                    break;
                case WEIXIN_FRIEND://分享微信朋友圈
                    postLog2Server("weChatZone");
                    sharedispatch.shareToWeChat(1);
                    break;
                case QQ://分享QQ
                    postLog2Server("QQ");
                    sharedispatch.shareToQq();
                    break;
                case QZONE://qq空间
                    postLog2Server("QQZone");
                    sharedispatch.shareToQzone();
                    break;
            }

            // After clearing, a second doShare call without a new tap does nothing; an id with no
            // case, such as MORE, dispatches nothing but is still cleared.
            mCurSharePlatform = null;
        }
    }

    /**
     * 初始化平台信息，如果未安装相应的平台则不展示该平台
     */
    private void initPlatformData() {
        // Examples: WeChat and QQ both present gives WeChat, Moments, QQ, More, one row of four;
        // QQ only gives QQ, QZone, More; WeChat only gives WeChat, Moments, More; neither gives an
        // empty list.
        boolean weixinInstalled = mWxLogin.isWeChatInstalled();
        if (weixinInstalled) {//安装微信展示微信分享平台
            Platform weixin = new Platform(WEIXIN, "微信好友", "Wechat",
                    R.drawable.weixin_share);
            platformData.add(weixin);

            Platform weixinpengyou = new Platform(WEIXIN_FRIEND, "朋友圈",
                    "WechatMoments", R.drawable.weixinpengyou_share);
            platformData.add(weixinpengyou);
        }
        // mContext must be an Activity here because it is cast for the QQ check; the Activity
        // constructor guarantees this, the attribute constructor depends on the inflating context.
        if (mTencent.isSupportSSOLogin((Activity) mContext)) {//安装qq展示qq分享平台
            Platform qq = new Platform(QQ, "QQ好友", "QQ", R.drawable.qq_share);
            platformData.add(qq);
            //未安装微信时显示QQ空间
            if (!weixinInstalled) {
                Platform qqzone = new Platform(QZONE, "QQ空间", "QZONE", R.drawable.qzone_share);
                platformData.add(qqzone);
            }
        }
        //微信qq平台被卸载，qq平台也没有安装，就不用显示更多分享平台
        if (mWxLogin.isWeChatInstalled() || mTencent.isSupportSSOLogin((Activity) mContext)) {
            //添加更多按钮
            Platform more = new Platform(MORE, "更多", "QQ", R.drawable.share_more);
            platformData.add(more);
        }


    }

    /**
     * Reports only while mNeedLog is true, which is the default; a new ShareReporter is built per
     * call with the news type and log URL set at that moment.
     */
    protected void postLog2Server(String shareFrom) {
        if (mNeedLog) {
            ShareReporter shareReporter = new ShareReporter(mContext, mNewsType, mLogShareUrl);
            shareReporter.reportShare(shareFrom);
        }
    }
}
