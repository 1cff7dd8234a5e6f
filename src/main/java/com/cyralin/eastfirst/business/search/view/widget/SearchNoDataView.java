/*
 * Shows the empty-result panel of search: an image with a message inflated into this layout.
 * Callers show it with the default text or a custom one, hide it again, and call applyTheme to
 * switch between the day and night styles.
 */
package com.cyralin.eastfirst.business.search.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

public class SearchNoDataView extends LinearLayout {

    private Context context;

    private LinearLayout noResultLayout;
    private ImageView noResultImage;
    private TextView noResultText;

    public SearchNoDataView(Context context) {
        this(context, null);
    }

    public SearchNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors pass null attributes and a zero style through to this one, so init
     * runs exactly once per instance.
     */
    public SearchNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        // The layout is attached to this view, so the three lookups below search its children.
        inflate(context, R.layout.view_search_nodata_view, this);
        noResultLayout = (LinearLayout) findViewById(R.id.linear_no_result);
        noResultImage = (ImageView) findViewById(R.id.image_no_result);
        noResultText = (TextView) findViewById(R.id.text_no_result);
    }

    /**
     * 展示空界面默认内容
     */
    public void showDefaultMessage(){
        // Uses the string resource as the default text and then takes the same path as a custom
        // message.
        String notFoundInfo = AppUtils.getString4(R.string.not_found_news_info);
        showMessage(notFoundInfo);
    }

    /**
     * 展示空界面提示内容
     */
    public void showMessage(String message){
        // The whole view becomes visible on each call, so a caller never needs a separate show
        // step after hide.
        setVisibility(View.VISIBLE);
        noResultText.setText(message);

    }

    /**
     * 隐藏空界面内容
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * 应用主题（日/夜）
     */
    public void applyTheme() {
        // A true flagM selects the night branch, which dims the image to alpha 0.8; the day branch
        // restores full opacity at 1 along with the day background and text colour.
        if (AppState.flagM) {
            noResultLayout.setBackgroundColor(Color.parseColor("#212121"));
            ViewHelper.setAlpha(noResultImage,0.8F);
            noResultText.setTextColor(AppUtils.getColor2(R.color.color_3));
        }else{
            noResultLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            ViewHelper.setAlpha(noResultImage,1F);
            noResultText.setTextColor(AppUtils.getColor2(R.color.color_7));
        }
    }
}
