/*
 * Builds a tappable promotion row with an icon, a title, a description and a forward arrow, and
 * keeps it hidden until valid data arrives. setData copies fields from an ActivityOne and shows
 * the row only when both url and name are non-empty and a network is available; otherwise the row
 * is GONE. updateNightMode restyles a visible row for day or night. A tap either sends a user who
 * is not online to LoginActivity with the item's fields bundled, or opens MallAndHuodongActivity
 * directly. The goWhere value "1" or "2" picks the built URL or the raw URL, and the view's
 * context must be an Activity because the click path casts it.
 */
package com.cyralin.eastfirst.common.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ActivityOne;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 动态活动样式1
 */
public class ActivityOneView extends LinearLayout implements View.OnClickListener {
    /**
     * Also serves as the guard in initView: a non-null value means the layout is already inflated.
     */
    protected Context mContext;
    protected ImageView activityIcon;
    protected TextView activityName, activityInfo;
    private ImageView forwardArrow;
    private View itemRoot, bottomLine;
    /**
     * Set by setData; url and name must both be non-empty for the row to show.
     */
    private String url, name, description;
    /**
     * "1" opens the URL built by ActivityUrlBuilder, "2" opens the raw url, and any other value
     * opens nothing on the direct path.
     */
    private String goWhere;
    /**
     * Only the value "1" makes a tap require an online account.
     */
    private String needLogin;
    /**
     * Passed to startActivityForResult on the login path; the values 110 and 111 also decide
     * whether a click is reported.
     */
    private int requestCode;

    public ActivityOneView(Context context) {
        super(context);
        initView(context);
    }

    public ActivityOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ActivityOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, and the mContext check inflates the layout only once per
     * instance; the row starts GONE so an unbound row takes no space.
     */
    private void initView(Context context) {
        if (mContext == null) {
            this.mContext = context;
            inflate(context, R.layout.mine_item_activity, this);
            itemRoot = findViewById(R.id.huo_dong_one);
            activityIcon = (ImageView) findViewById(R.id.iv_activity);
            activityName = (TextView) findViewById(R.id.tv_activity_name);
            forwardArrow = (ImageView) findViewById(R.id.forward_activity);
            bottomLine = findViewById(R.id.line_activity_bottom);
            activityInfo = (TextView) findViewById(R.id.tv_activity_info);
            // The listener sits on the inner root view, so onClick has to match R.id.huo_dong_one
            // rather than this view's id.
            findViewById(R.id.huo_dong_one).setOnClickListener(this);
            setVisibility(GONE);
        }
    }

    public void updateNightMode(){
        // Hidden rows are skipped, so a row that setData shows later is not restyled by an earlier
        // call here.
        if(getVisibility()!=GONE){
            if (AppState.isNightMode) {
                setForwardImage(R.drawable.ic_usr_page_item_forward_night);
                // Night mode dims the icon to 70% opacity; day mode restores it to 1.0.
                setImagViewNight(0.7f);
                setItemTextColor(R.color.font_list_item_title_night);
                setDesTextColor( R.color.dragdown_font_night);
                setLineNight(R.color.mine_line_night);
                setRootViewBackground(R.drawable.bg_item_selector_night);
            } else {
                setForwardImage(R.drawable.ic_usr_page_item_forward);
                setImagViewNight(1.0f);
                setItemTextColor( R.color.font_list_item_title_day2);
                setDesTextColor( R.color.main_red_day);
                setLineNight( R.color.mine_line_day);
                setRootViewBackground(R.drawable.bg_item_selector);
            }
        }
    }

    public void setImageIcon(int resID){
        activityIcon.setImageResource(resID);
    }

    /**
     * Null data, an empty url or name, or no network hides the row. In that case description,
     * goWhere and needLogin keep the values from an earlier call, while url and name are
     * overwritten whenever data is non-null.
     */
    public void setData(ActivityOne data, int requestCode) {
        if (data != null) {
            url = data.getMy_activity_one_url();
            name = data.getMy_activity_one_name();
            // Network availability is checked only at bind time; a row that is already shown stays
            // visible if the network drops later.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)&&NetworkUtils.isNetworkAvailable(mContext)) {
                description = data.getMy_activity_one_des();
                goWhere = data.getMy_activity_one_gowhere();
                needLogin = data.getMy_activity_one_needlogin();
                showItem();
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
        // Stored on every path, including when the row ends up hidden.
        this.requestCode = requestCode;
    }


    private void showItem() {
        setVisibility(VISIBLE);
        activityInfo.setText(description);
        activityName.setText(name);
    }

    /**
     * Alpha goes through the NineOldAndroids ViewHelper; the expected range is 0.0 to 1.0.
     */
    private void setImagViewNight(float value){
        ViewHelper.setAlpha(activityIcon, value);
    }

    private void setForwardImage(int pic){
        forwardArrow.setImageResource(pic);
    }

    /**
     * The argument is a color resource id that AppUtils.getColor2 resolves to a color value.
     */
    private void setItemTextColor(int typedValue){
        activityName.setTextColor(AppUtils.getColor2(typedValue));
    }

    private void setDesTextColor(int typedValue){
        activityInfo.setTextColor(AppUtils.getColor2(typedValue));
    }

    /**
     * The resource id is applied as a background, so a color resource paints the divider a solid
     * color.
     */
    private void setLineNight(int typedValue){
        bottomLine.setBackgroundResource(typedValue);
    }

    private void setRootViewBackground(int typedValue) {
        itemRoot.setBackgroundResource(typedValue);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huo_dong_one:
                // When ClickUtils.canClick returns false the tap does nothing: nothing is reported
                // and no screen opens.
                if (ClickUtils.canClick()) {
                    if (110 == requestCode) {
                        ClickLogger.reportClick("", null);
                    } else if (111 == requestCode) {
                        ClickLogger.reportClick("", null);
                    }
                    // Throws ClassCastException if the view was created with a context that is not
                    // an Activity.
                    Activity activity = (Activity) mContext;
                    // The URL is built before the login check because both the login bundle and
                    // the direct "1" path use it.
                    String newUrl = ActivityUrlBuilder.buildActivityUrl(url, activity);
                    // On the login path the bundle carries every field under the my_activity_one_*
                    // keys, plus "from" = 20 on the intent. When goWhere is neither "1" nor "2",
                    // the url key is left out.
                    if ("1".equals(needLogin) && !AccountManager.getInstance(mContext).isOnLine()) {
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("my_activity_one_name", name);
                        if ("1".equals(goWhere)) {
                            bundle.putString("my_activity_one_url", newUrl);
                        } else if ("2".equals(goWhere)) {
                            bundle.putString("my_activity_one_url", url);
                        }
                        bundle.putString("my_activity_one_des", description);
                        bundle.putString("my_activity_one_gowhere", goWhere);
                        bundle.putString("my_activity_one_needlogin", needLogin);
                        mIntent.putExtra("activity", bundle);
                        mIntent.putExtra("from", 20);
                        // The result comes back to the hosting activity under requestCode, not to
                        // this view.
                        activity.startActivityForResult(mIntent, requestCode);
                    } else {
                        // Already online, or login not required: "1" passes the built URL through
                        // MallAndHuodongActivity.start, "2" starts it with the raw url and "from"
                        // = "activity".
                        if ("1".equals(goWhere)) {
                            Bundle bundles = new Bundle();
                            bundles.putString("url", newUrl);
                            MallAndHuodongActivity.start(mContext, bundles);
                        } else if ("2".equals(goWhere)) {
                            Intent intent = new Intent(mContext, MallAndHuodongActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("from", "activity");
                            mContext.startActivity(intent);
                        }
                    }
                }
                break;
        }

    }
}
