/*
 * Builds each notice line as a TextView inflated from notice_item, colored for the current day or
 * night mode, with its text set to the notice string.
 */
package com.cyralin.eastfirst.business.taskcenter.view.rotatingView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

public class NoticeMarqueeAdapter extends MarqueeAdapter<TextView, String> {
	private LayoutInflater inflater;

	public NoticeMarqueeAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public TextView createView(String data) {
		// Inflating with a null parent means the root's layout parameters in notice_item are not
		// applied here.
		final TextView tv = (TextView) inflater.inflate(R.layout.notice_item, null);
		// The color is chosen when each view is created, so a mode change affects only views built
		// after it.
		if (AppState.isNightMode) {//夜间模式
			tv.setTextColor(AppUtils.getColor2(R.color.color_00));
		} else {
			tv.setTextColor(AppUtils.getColor2(R.color.color_23));
		}
		tv.setText(data);
		return tv;
	}

}
