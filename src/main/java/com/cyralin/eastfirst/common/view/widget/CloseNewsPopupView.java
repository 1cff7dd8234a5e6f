/*
 * Builds and shows a popup, anchored to a news item, that lets the user pick reasons for
 * dismissing it and reports the picked reasons through a DeleteNewsListener. The constructor
 * inflates one content view that every popup reuses, initData fills the reason list from a
 * NewsEntity, and showPopupWindow measures that view to decide whether to open below or above the
 * anchor. Tapping grid tabs toggles their selected flag and a shared selection counter, which
 * switches the action button's label. Tapping the action area dismisses the window and then joins
 * the selected tab titles into one comma-separated reason string for the listener.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.CloseTabInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class CloseNewsPopupView extends RelativeLayout {

    /**
     * Replaced by a new PopupWindow on each showPopupWindow call, while mView stays the same
     * inflated content across all of them.
     */
    private PopupWindow popupWindow;

    //Context
    private Activity mContext;

    private View mView;
    private LinearLayout mLayoutRoot;

    //确认按钮
    private TextView mTvConfirm;

    private TextView mTvDes;

    private DeleteNewsListener mDeleteNewsListener;

    //不感兴趣按钮父布局
    private LinearLayout mNotInterestedLayout;

    private GridView mGridView;

    //Tab列表
    private List<CloseTabInfo> mTabs = new ArrayList<>();

    /**
     * The context must be an Activity, because setWindowAlpha changes this Activity's own window
     * to dim it behind the popup.
     */
    public CloseNewsPopupView(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    public CloseNewsPopupView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Call before showing: GridAdapter reads mTabs directly, so this list is what the grid
     * displays. Old tabs are cleared first, so calling it again for another item does not carry
     * over earlier tabs or their selected flags. A non-ad item gets two fixed reason tabs, one
     * "from source" tab and up to three keyword tabs, so at most six in total.
     */
    public void initData(NewsEntity newsEntity) {
        mTabs.clear();
        //文章为广告时 只添加一个原因Tab
        if ("1".equals(newsEntity.getIsadv())) {
            mTabs.add(new CloseTabInfo(mContext.getResources().getString(R.string.close_popup_tab3)));
        } else {
            mTabs.add(new CloseTabInfo(mContext.getResources().getString(R.string.close_popup_tab1)));
            mTabs.add(new CloseTabInfo(mContext.getResources().getString(R.string.close_popup_tab2)));
        }
        // The source tab is added for ads too, so an ad gets one fixed reason plus this tab before
        // any keywords.
        mTabs.add(new CloseTabInfo(mContext.getResources().getString(R.string.close_popup_tab_form) + newsEntity.getSource()));
        List<String> kwds = newsEntity.getKwds();
        // With no keywords the list ends at the fixed reasons and the source tab.
        if (kwds == null || kwds.size() <= 0) {
            return;
        }
        // Only the first three keywords become tabs; for example, five keywords produce tabs for
        // keywords 0, 1 and 2 only.
        if (kwds.size() > 3) {
            for (int i = 0; i < 3; i++) {
                String tabName = kwds.get(i);
                mTabs.add(new CloseTabInfo(tabName));
            }
        } else {
            for (String tabName : kwds) {
                mTabs.add(new CloseTabInfo(tabName));
            }
        }
    }

    private void initView() {
        mView = inflate(mContext, R.layout.popwindow_news_close, null);
        mTvDes = (TextView) mView.findViewById(R.id.tv_des);
        //确认按钮
        mTvConfirm = (TextView) mView.findViewById(R.id.tv_confirm);
        //根布局
        mLayoutRoot = (LinearLayout) mView.findViewById(R.id.layout_root);
        //不感兴趣按钮父布局
        mNotInterestedLayout = (LinearLayout) mView.findViewById(R.id.layout_not_interested);
        // Dismissing first runs the dismiss listener, which zeroes mSelectedNumber. deleteNews
        // still sees the choice because it reads each tab's selected flag, not the counter.
        mNotInterestedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                deleteNews();
            }
        });

        mGridView = (GridView) mView.findViewById(R.id.gridView);
        mGridView.setAdapter(new GridAdapter());

        // Night mode is read once here, so the colours of the button and description stay as they
        // were at construction even if the mode changes later.
        updateNightView();
    }

    /**
     * 夜间模式处理
     */
    private void updateNightView() {
        if (AppState.isNightMode) {
            mTvConfirm.setTextColor(
                    mContext.getResources().getColor(R.color.text_night_color_three));
            mTvDes.setTextColor(mContext.getResources().getColor(R.color.color_6));
            // The not-interested area gets a rounded fill of the theme's accent colour, blue at
            // night and red by day.
            GradientDrawable drawable =
                    DrawableUtils.createRoundDrawable(mContext.getResources().getColor(R.color.main_blue_night),
                            20);
            DrawableUtils.setViewBackground(mNotInterestedLayout, drawable);
        } else {
            mTvConfirm.setTextColor(mContext.getResources().getColor(R.color.white));
            mTvDes.setTextColor(mContext.getResources().getColor(R.color.news_source_day));
            GradientDrawable drawable =
                    DrawableUtils.createRoundDrawable(mContext.getResources().getColor(R.color.main_red_day),
                            20);
            DrawableUtils.setViewBackground(mNotInterestedLayout, drawable);
        }
    }

    /**
     * Any popup still showing is dismissed before a new window is built around the same content
     * view, so only one can be open at a time from this instance.
     */
    public void showPopupWindow(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(layoutParams);
        // Measuring up front, with the width exactly the screen width and the height at most the
        // screen height, supplies the content height before the window is shown; the placement
        // choice below depends on it.
        mView.measure(MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(mContext), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(mContext), MeasureSpec.AT_MOST));
        // Being outside-touchable and focusable lets a tap outside the window or the back key
        // close it. The empty BitmapDrawable background gives the window a background, which some
        // platform versions require before those outside touches dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.close_popupAnimation);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal by any route, including an outside tap or the back key, restores full
                // window opacity and resets the selection counter.
                setWindowAlpha(1.0f);
                mSelectedNumber = 0;
            }
        });
        setWindowAlpha(0.8f);
        int height = mView.getMeasuredHeight();

        int[] values = new int[2];
        parent.getLocationOnScreen(values);
        int margin = DensityUtils.dpToPx(mContext, 10);
        // Opens below the anchor only when the space from the anchor's top down to the screen
        // bottom exceeds the content height plus 100 px. For example, on a 1920 px screen with the
        // anchor at y=1700 and content 400 px tall, 220 is not greater than 500, so the popup
        // opens above instead.
        if (ScreenUtils.getScreenHeight(mContext) - values[1] > (height + 100)) {
            if (AppState.isNightMode) {
                mLayoutRoot.setBackgroundResource(R.drawable.news_close_pop_top_night);
            } else {
                mLayoutRoot.setBackgroundResource(R.drawable.news_close_pop_top_day);
            }
            popupWindow.showAsDropDown(parent);
            // In the "top" background variant the doubled padding sits at the top; the "bottom"
            // variant doubles the bottom padding instead.
            mLayoutRoot.setPadding(margin, margin * 2, margin, margin);
        } else {
            if (AppState.isNightMode) {
                mLayoutRoot.setBackgroundResource(R.drawable.news_close_pop_bottom_night);
            } else {
                mLayoutRoot.setBackgroundResource(R.drawable.news_close_pop_bottom_day);
            }
            // The y position is the anchor's screen y minus the content height minus three times
            // the anchor's height. Continuing the example with a 100 px anchor, y = 1700 − 400 −
            // 300 = 1000.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, (values[1] - height - parent.getMeasuredHeight()
                    * 3));

            mLayoutRoot.setPadding(margin, margin, margin, margin * 2);
        }

    }

    /**
     * Dismissing here also runs the dismiss listener, so the opacity and counter reset happen as
     * well.
     */
    public void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置PopupWindow弹出时的背景透明度
     */
    private void setWindowAlpha(float f) {
        // A value of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it. The flags and
        // the alpha both take effect through the final setAttributes call.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = f;
        if (f == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);
    }

    //选中Tab数量
    private int mSelectedNumber = 0;

    /**
     * Serves the entries of mTabs in order, using the list index as the item id.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Object getItem(int position) {
            return mTabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are reused through a ViewHolder stored as the view tag, so only a fresh
            // view inflates the layout and looks up its children.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.popwindow_news_close_tab, parent, false);
                holder.tvTab = (TextView) convertView.findViewById(R.id.tv_tab);
                holder.layoutRoot = (RelativeLayout) convertView.findViewById(R.id.layout_root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CloseTabInfo closeTabInfo = mTabs.get(position);
            holder.tvTab.setText(closeTabInfo.getTitle());
            setTabBackgroundDrawable(closeTabInfo, holder.layoutRoot, holder.tvTab);
            // A click listener is attached again on every bind, so a reused row acts on the tab
            // now at its position, not on the tab it showed before.
            holder.layoutRoot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the tab and moves the shared counter by one. The label is
                    // then chosen from the counter, and the tab is redrawn to match its new state.
                    if (closeTabInfo.isSelected()) {
                        closeTabInfo.setSelected(false);
                        mSelectedNumber--;
                    } else {
                        closeTabInfo.setSelected(true);
                        mSelectedNumber++;
                    }
                    if (mSelectedNumber == 0) {
                        mTvConfirm.setText(mContext.getResources().getString(R.string.close_popup_not_interested));
                    } else {
                        mTvConfirm.setText(mContext.getResources().getString(R.string.close_popup_confirm));
                    }
                    setTabBackgroundDrawable(closeTabInfo, holder.layoutRoot, holder.tvTab);
                }
            });
            return convertView;
        }

    }

    private class ViewHolder {

        TextView tvTab;

        RelativeLayout layoutRoot;

    }

    /**
     * 根据新闻TabSelected状态渲染View
     */
    private void setTabBackgroundDrawable(CloseTabInfo closeTabInfo, RelativeLayout layoutRoot, TextView tvTab) {
        // Picks one of four looks from selection state and night mode. Selected tabs use the
        // accent colour for the stroke and text, unselected tabs use a neutral line colour and
        // grey text.
        if (closeTabInfo.isSelected()) {
            if (AppState.isNightMode) {
                DrawableUtils.setViewBackground(layoutRoot,
                        DrawableUtils.createStrokedRoundDrawable(
                                mContext.getResources().getColor(R.color.color_212121),
                                mContext.getResources().getColor(R.color.main_blue_night), 5,
                                1));
                tvTab.setTextColor(mContext.getResources().getColor(R.color.main_blue_night));
            } else {
                DrawableUtils.setViewBackground(layoutRoot,
                        DrawableUtils.createStrokedRoundDrawable(
                                mContext.getResources().getColor(R.color.white),
                                mContext.getResources().getColor(R.color.main_red_day), 5,
                                1));
                tvTab.setTextColor(mContext.getResources().getColor(R.color.main_red_day));
            }
        } else {
            if (AppState.isNightMode) {
                DrawableUtils.setViewBackground(layoutRoot,
                        DrawableUtils.createStrokedRoundDrawable(
                                mContext.getResources().getColor(R.color.color_212121),
                                mContext.getResources().getColor(R.color.color_292929), 5,
                                1));
                tvTab.setTextColor(mContext.getResources().getColor(R.color.color_6));
            } else {
                DrawableUtils.setViewBackground(layoutRoot,
                        DrawableUtils.createStrokedRoundDrawable(
                                mContext.getResources().getColor(R.color.white),
                                mContext.getResources().getColor(R.color.common_line_day), 5,
                                1));
                tvTab.setTextColor(mContext.getResources().getColor(R.color.news_source_day));
            }
        }
    }

    //删除的内容
    private String mReason = "";

    /**
     * 删除新闻 回调处理
     */
    private void deleteNews() {
        // Without a listener nothing is computed. Otherwise the titles of selected tabs are joined
        // in list order; for example, tabs "A" and "C" selected give "A,C,", and the trailing
        // comma is then cut to make "A,C". With nothing selected the listener gets an empty
        // string.
        if (mDeleteNewsListener != null) {
            mReason = "";
            for (int i = 0; i < mTabs.size(); i++) {
                CloseTabInfo tabInfo = mTabs.get(i);
                if (tabInfo.isSelected()) {
                    mReason = mReason + tabInfo.getTitle() + ",";
                }
            }
            if (!TextUtils.isEmpty(mReason)) {
                mReason = mReason.substring(0, mReason.length() - 1);
            }
            mDeleteNewsListener.deleteNews(mReason);
        }
    }

    public interface DeleteNewsListener {

        void deleteNews(String reason);

    }

    public void setDeleteNewsListener(DeleteNewsListener deleteNewsListener) {
        this.mDeleteNewsListener = deleteNewsListener;
    }

}
