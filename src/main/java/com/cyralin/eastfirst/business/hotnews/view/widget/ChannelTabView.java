/*
 * Tab strip view that holds three channel radio buttons with their divider lines, and a single
 * switch that shows or hides all six. It also exposes a constant key and display name for the
 * "all" channel. The generic setPresenter casts its argument to the presenter contract and
 * forwards it to the typed overload.
 */
package com.cyralin.eastfirst.business.hotnews.view.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.cyralin.eastfirst.business.hotnews.list.mvp.HotNewsContract;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

@SuppressLint("NewApi")
public class ChannelTabView extends LinearLayout implements HotNewsContract.HotNewsViewContract{
    public static String allChannelKey= "all";
    public static String allChannelName= UiUtils.getString4(R.string.channel_name_quanbu);

    RadioButton radioFirst, radioSecond, radioThird;

    private View lineFirst, lineSecond, lineThird;

    @Override
    public void setPresenter(Object presenter){
        // An argument of any other type makes this cast throw ClassCastException.
        setPresenter((HotNewsContract.HotNewsPresenterContract)presenter);
    }
    public void setPresenter(HotNewsContract.HotNewsPresenterContract presenter){

    }
    protected ChannelTabView() {
        super(null);
    }

    /**
     * 设置三个频道RadioButton及分隔线的可见性
     */
    public void setRbLineVisible(int visibility){

        // All six views must be non-null here, and each gets the same value; for example,
        // View.GONE hides the whole tab row.
        radioFirst.setVisibility(visibility);
        radioSecond.setVisibility(visibility);
        radioThird.setVisibility(visibility);

        lineFirst.setVisibility(visibility);
        lineSecond.setVisibility(visibility);
        lineThird.setVisibility(visibility);
    }
}
