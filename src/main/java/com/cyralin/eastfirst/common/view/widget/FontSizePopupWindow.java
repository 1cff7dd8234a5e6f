/*
 * Shows a popup that lets the reader pick one of four body text sizes for articles and saves the
 * choice through FontSizeManager. The constructor loads the stored size, replaces anything outside
 * 0 to 3 with 1, wires the listeners and paints the day or night theme on the views assigned in
 * onCreateContentView. Tapping a row only moves the check mark and mCurrentSelected. The Ok button
 * writes mCurrentSelected, dismisses and posts a NotifyHub message with code 174. Cancel dismisses
 * without saving.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.preference.FontSizeManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

/**
 * 文章内容正文字体大小设置Dialog
 */

public class FontSizePopupWindow extends BasePopupWindow {

    /**
     * 字体大小item数量
     */
    private final int font_size_num = 4;

    /**
     * Read once in initData and used only to seed the first selection; it is not updated when the
     * user taps a row.
     */
    private int mCurrentFontSize;//当前字体大小
    /**
     * Index 0 to 3 of the row last marked; this is the value Ok saves, so Cancel leaves the stored
     * size untouched.
     */
    private int mCurrentSelected;//当前选中字体大小

    /**
     * Parallel arrays of length font_size_num: index i holds row i's container and its check-mark
     * image, so index 0 is ll_font_size_1 and index 3 is ll_font_size_4.
     */
    private LinearLayout[] mll_font_size;
    private ImageView[] mIv_font_size;
    private LinearLayout mLlContent;

    private TextView mTvOk;
    private TextView mTvCanel;
    private TextView mTvMainText;
    private TextView mTvFontSizeOne;
    private TextView mTvFontSizeTwo;
    private TextView mTvFontSizeThree;
    private TextView mTvFontSizeFour;

    /**
     * Loaded once in initView and shared by all four check-mark images; setFontSizeSelected only
     * swaps which of the two each image shows.
     */
    private Drawable mFontSizeSelectedNot;
    private Drawable mFontSizeSelectedYes;

    public FontSizePopupWindow(Context context, View customView, int width,
                               int height) {
        super(context, customView, width, height);
        // Order matters: initData must set mCurrentFontSize before initView marks it as selected,
        // and both initView and updateNightView use the views assigned in onCreateContentView.
        initData();
        initView();
        updateNightView();
    }

    @Override
    protected View onCreateContentView() {
        // Inflated without a parent view, so the root's layout attributes are not resolved against
        // a container.
        View view = ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_window_font_size, null);
        // The arrays are filled by hand for ids 1 to 4, so changing font_size_num also needs
        // matching rows in the layout and matching lookups here.
        mll_font_size = new LinearLayout[font_size_num];
        mIv_font_size = new ImageView[font_size_num];
        mll_font_size[0] = (LinearLayout) view
                .findViewById(R.id.ll_font_size_1);
        mIv_font_size[0] = (ImageView) view.findViewById(R.id.iv_font_size_1);
        mll_font_size[1] = (LinearLayout) view
                .findViewById(R.id.ll_font_size_2);
        mIv_font_size[1] = (ImageView) view.findViewById(R.id.iv_font_size_2);
        mll_font_size[2] = (LinearLayout) view
                .findViewById(R.id.ll_font_size_3);
        mIv_font_size[2] = (ImageView) view.findViewById(R.id.iv_font_size_3);
        mll_font_size[3] = (LinearLayout) view
                .findViewById(R.id.ll_font_size_4);
        mIv_font_size[3] = (ImageView) view.findViewById(R.id.iv_font_size_4);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        mTvCanel = (TextView) view.findViewById(R.id.tv_cancel);
        mLlContent = (LinearLayout) view.findViewById(R.id.ll_content);
        mTvMainText = (TextView) view.findViewById(R.id.text_main_text);
        mTvFontSizeOne = (TextView) view.findViewById(R.id.tv_font_size_1);
        mTvFontSizeTwo = (TextView) view.findViewById(R.id.tv_font_size_2);
        mTvFontSizeThree = (TextView) view.findViewById(R.id.tv_font_size_3);
        mTvFontSizeFour = (TextView) view.findViewById(R.id.tv_font_size_4);
        return view;
    }

    /**
     * Public so callers can repaint after a theme switch; it reads AppState.isNightMode at the
     * moment of the call and recolors the panel, all four rows, the heading, the size labels and
     * both buttons.
     */
    public void updateNightView() {
        if (AppState.isNightMode) {
            mLlContent.setBackgroundResource(R.drawable.sharp_fontsizediglog_night);
            mll_font_size[0].setBackgroundResource(R.drawable.bg_item_selector_night);
            mll_font_size[1].setBackgroundResource(R.drawable.bg_item_selector_night);
            mll_font_size[2].setBackgroundResource(R.drawable.bg_item_selector_night);
            mll_font_size[3].setBackgroundResource(R.drawable.bg_item_selector_night);
            mTvMainText.setTextColor(AppUtils.getColor(R.color.color_5));
            mTvFontSizeOne.setTextColor(AppUtils.getColor(R.color.color_5));
            mTvFontSizeTwo.setTextColor(AppUtils.getColor(R.color.color_5));
            mTvFontSizeThree.setTextColor(AppUtils.getColor(R.color.color_5));
            mTvFontSizeFour.setTextColor(AppUtils.getColor(R.color.color_5));
            mTvOk.setTextColor(AppUtils.getColor(R.color.blue_night));
            mTvCanel.setTextColor(AppUtils.getColor(R.color.color_5));
        } else {
            mLlContent.setBackgroundResource(R.drawable.sharp_fontsizediglog_day);
            mll_font_size[0].setBackgroundResource(R.drawable.pop_font_size_item_selector);
            mll_font_size[1].setBackgroundResource(R.drawable.pop_font_size_item_selector);
            mll_font_size[2].setBackgroundResource(R.drawable.pop_font_size_item_selector);
            mll_font_size[3].setBackgroundResource(R.drawable.pop_font_size_item_selector);
            mTvMainText.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
            mTvFontSizeOne.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
            mTvFontSizeTwo.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
            mTvFontSizeThree.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
            mTvFontSizeFour.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
            mTvOk.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_ok_color));
            mTvCanel.setTextColor(AppUtils.getColor(R.color.popupwindow_font_size_item_color));
        }
    }

    public void showCenter() {
        // Shows the popup centered with a delay of zero.
        delayedShowCenter(0);
    }

    private void initData() {
        mCurrentFontSize = FontSizeManager.getInstance(mContext).getFontSize();
        // Valid sizes are indexes 0 to 3; any other stored value, for example 7 or -1, becomes 1
        // and is written back so later reads agree.
        if (mCurrentFontSize < 0 || mCurrentFontSize >= font_size_num) {
            mCurrentFontSize = 1;
            FontSizeManager.getInstance(mContext).setFontSize(mCurrentFontSize);
        }
    }

    private void initView() {
        Resources resources = mContext.getResources();
        mFontSizeSelectedNot = resources
                .getDrawable(R.drawable.font_selected_not);
        mFontSizeSelectedYes = resources
                .getDrawable(R.drawable.font_selected_yes);
        setOutsideBackgroundColor(resources
                .getColor(R.color.popupwindow_font_sze_outside_bg_color));
        setFontSizeItemListener();
        // Seeds both the check mark and mCurrentSelected from the stored size, so pressing Ok
        // without tapping a row saves the same value back.
        setFontSizeSelected(mCurrentFontSize);
    }

    private void setFontSizeItemListener() {
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saves the pending pick first, then dismisses, then broadcasts a NotifyMsgEntity
                // with code 174 through NotifyHub.
                FontSizeManager.getInstance(mContext).setFontSize(
                        mCurrentSelected);
                dismiss();
                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                notifyMsgEntity.setCode(174);
                NotifyHub.getInstance().post(notifyMsgEntity);
            }
        });
        mTvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // One listener per row; the handler maps the clicked view's id back to an index rather
        // than capturing the loop variable i.
        for (int i = 0; i < font_size_num; i++) {
            mll_font_size[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Falls back to 1 if the id matches none of the four rows; views registered in
                    // this loop are exactly ll_font_size_1 to ll_font_size_4, so every click hits
                    // a case.
                    int index = 1;
                    switch (arg0.getId()) {
                        case R.id.ll_font_size_1:
                            index = 0;
                            break;
                        case R.id.ll_font_size_2:
                            index = 1;
                            break;
                        case R.id.ll_font_size_3:
                            index = 2;
                            break;
                        case R.id.ll_font_size_4:
                            index = 3;
                            break;
                    }
                    setFontSizeSelected(index);
                }
            });
        }
    }

    private void setFontSizeSelected(int index) {
        // Records the pick, then gives the selected drawable to the image at index and the
        // unselected drawable to every other image.
        mCurrentSelected = index;
        for (int i = 0; i < font_size_num; i++) {
            if (i == index) {
                mIv_font_size[i].setImageDrawable(mFontSizeSelectedYes);
            } else {
                mIv_font_size[i].setImageDrawable(mFontSizeSelectedNot);
            }
        }
    }
}
