/*
 * Shows a grid of share targets limited to the apps installed on the device, and reports the
 * chosen platform to a ShareListener. bindData first rebuilds shareItems from the installed-app
 * checks. It then switches between the grid and an empty view and sizes the grid's columns by
 * orientation. The same list backs the ShareAdapter, so the click handler's index lookups match
 * what was built. bindListeners dismisses the dialog on touches outside the content area, and on
 * any grid click once a listener is set; the listener is given through setShareListener or
 * setOnShareListener.
 */
package com.gx.dfttsdk.sdk.live.common.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gx.dfttsdk.components.config.DFTTSdkSharePlatform;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.business.adapters.ShareAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.temp.ShareItem;
import com.gx.dfttsdk.sdk.live.common.util.InstalledAppChecker;
import com.gx.dfttsdk.sdk.live.common.util.LiveViewUtils;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.BaseDialog;
import com.gx.dfttsdk.sdk.live.common.widget.basedialog.DialogCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 分享弹片
 * <p>
 */
public class ShareDialog extends BaseDialog {

    private RelativeLayout rootLayout;
    private View contentView;
    private GridView shareGrid;
    /**
     * Typed copy of the callback so onShare can be called directly; it is null until
     * setShareListener runs, and grid clicks are ignored while it is null.
     */
    private ShareListener listener;
    private View emptyView;
    //分享平台列表
    private DFTTSdkSharePlatform platforms[] = new DFTTSdkSharePlatform[]{DFTTSdkSharePlatform.WX_TIMELINE,
            DFTTSdkSharePlatform.WX, DFTTSdkSharePlatform.QQ, DFTTSdkSharePlatform.QZONE, DFTTSdkSharePlatform.WEIBO};
    //分享平台名称
    private String[] platformNames = new String[]{"朋友圈", "微信", "QQ", "QQ空间", "微博"};
    //分享平台图标
    private int[] platformIcons = new int[]
            {
                    R.drawable.shds_live_ic_living_friend,
                    R.drawable.shds_live_ic_living_wechat,
                    R.drawable.shds_live_ic_living_qq,
                    R.drawable.shds_live_ic_living_qqzone,
                    R.drawable.shds_live_ic_living_weibo
            };

    //分享数据
    private CopyOnWriteArrayList<ShareItem> shareItems = new CopyOnWriteArrayList<ShareItem>();
    /**
     * Recreated on every bindData call over the current shareItems.
     */
    private ShareAdapter adapter;

    public ShareDialog(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Resolves the views from the rootView the base dialog supplies; bindData and bindListeners
     * dereference these fields, so this lookup has to have run before them.
     */
    @Override
    protected void findViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        contentView = rootView.findViewById(R.id.fl_content);
        shareGrid = (GridView) rootView.findViewById(R.id.gv_share);
        emptyView = rootView.findViewById(R.id.tv_none);
    }

    @Override
    protected void bindData() {
        buildShareItems();
        // With no supported app installed, only the empty view is shown; the adapter is still
        // attached below, over an empty list.
        boolean isNoShareApp = UrlUtils.isEmpty(shareItems);
        emptyView.setVisibility(isNoShareApp ? View.VISIBLE : View.GONE);
        shareGrid.setVisibility(isNoShareApp ? View.GONE : View.VISIBLE);
        if (!isNoShareApp) {
            switch (orientation) {
                case PORTRAIT:
                    // Portrait puts every item in one row: WeChat and Weibo installed gives 3
                    // items and 3 columns. Landscape wraps into 2 columns, so the same 3 items
                    // take 2 rows.
                    shareGrid.setNumColumns(shareItems.size());
                    break;
                case LANDSCAPE:
                    shareGrid.setNumColumns(2);
                    break;
            }
        }
        adapter = new ShareAdapter(activity, shareItems);
        shareGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shds_live_dialog_living_share;
    }

    @Override
    protected void bindListeners() {
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside contentView close the dialog; returning false leaves the event
                // unconsumed.
                if (!LiveViewUtils.isTouchInView(contentView, event)) {
                    dismiss();
                }
                return false;
            }
        });

        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) {
                    return;
                }
                // The adapter's item id, not the position, is used as the index into shareItems;
                // an id at or past the list size is treated as the trailing cancel entry and only
                // dismisses, without calling onShare.
                int index = (int) id;
                if (index >= shareItems.size()) {//最后一项为取消时的动作
                    dismiss();
                    return;
                }
                ShareItem model = shareItems.get(index);
                listener.onShare(model.getPlatform());
                dismiss();
            }
        });
    }

    public void setShareListener(ShareListener listener) {
        // Registers the listener with the base dialog as its generic callback and also keeps it
        // here for onShare.
        super.setDialogCallback(listener);
        this.listener = listener;
    }

    @Override
    protected Integer getThemeAnim() {
        // Picks the animation style from the activity's orientation at the moment the base dialog
        // asks for it.
        return LiveViewUtils.isPortrait(activity) ? R.style.SHDSL_LIVE_DIALOG_DIALOGANIM_PORT : R.style.SHDSL_LIVE_DIALOG_DIALOGANIM_LAND;
    }

    /**
     * 构建分享数据
     */
    private void buildShareItems() {
        InstalledAppChecker installedApp = InstalledAppChecker.getInstance();
        // Clearing first keeps a repeated bindData from appending duplicate entries.
        shareItems.clear();
        //微信分享
        if (installedApp.isWechatInstalled(activity)) {
            ShareItem model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.WX_TIMELINE);
            Type cell = new Type();
            cell.setTitle("朋友圈");
            cell.setResId(R.drawable.shds_live_ic_living_friend);
            model.setType(cell);
            shareItems.add(model);

            // An installed WeChat yields two entries, WX_TIMELINE then WX, in that order.
            model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.WX);
            cell = new Type();
            cell.setTitle("微信");
            cell.setResId(R.drawable.shds_live_ic_living_wechat);
            model.setType(cell);
            shareItems.add(model);
        }

        //qq分享
        boolean hasQQ = installedApp.isQQInstalled(activity);
        if (hasQQ) {
            // An installed QQ contributes both QQ and QZONE.
            ShareItem model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.QQ);
            Type cell = new Type();
            cell.setTitle("QQ");
            cell.setResId(R.drawable.shds_live_ic_living_qq);
            model.setType(cell);
            shareItems.add(model);

            model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.QZONE);
            cell = new Type();
            cell.setTitle("QQ空间");
            cell.setResId(R.drawable.shds_live_ic_living_qqzone);
            model.setType(cell);
            shareItems.add(model);
        }

        //如果安装了QQ了就不用再重复添加QQ空间
        if (installedApp.isQzoneInstalled(activity) && !hasQQ) {
            // Reached only without QQ, so QZONE is listed at most once whether it comes from QQ or
            // a separate Qzone install; the list therefore holds at most five items.
            ShareItem model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.QZONE);
            Type cell = new Type();
            cell.setTitle("QQ空间");
            cell.setResId(R.drawable.shds_live_ic_living_qqzone);
            model.setType(cell);
            shareItems.add(model);
        }

        //微博分享
        if (installedApp.isWeiboInstalled(activity)) {
            ShareItem model = new ShareItem();
            model.setPlatform(DFTTSdkSharePlatform.WEIBO);
            Type cell = new Type();
            cell.setTitle("微博");
            cell.setResId(R.drawable.shds_live_ic_living_weibo);
            model.setType(cell);
            shareItems.add(model);
        }
        Logger.log(shareItems);
    }

    /**
     * Callback type for this dialog that adds onShare, which the grid click handler calls with the
     * chosen item's platform just before dismissing.
     */
    public abstract static class ShareListener extends DialogCallback {

        public abstract void onShare(DFTTSdkSharePlatform platform);
    }

    /**
     * The share listener under the name the player screen uses.
     */
    public abstract static class OnShareListener extends ShareListener {
    }

    /**
     * Routes through setShareListener, so both setters behave the same; any ShareListener is
     * accepted, including an OnShareListener.
     */
    public void setOnShareListener(ShareListener listener) {
        setShareListener(listener);
    }
}
