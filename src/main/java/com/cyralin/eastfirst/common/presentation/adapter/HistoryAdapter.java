/*
 * Binds a list of HistorysItem read-history entries to ListView rows, reusing each inflated row
 * through a ViewHolder kept in its tag. Each bind sets the title, the read time through
 * TimeFormatter, a picture-count badge, a video label and icon, and the divider, choosing day or
 * night colors from AppState.nightMode. Every optional view is explicitly shown or hidden on each
 * bind, so a recycled row never keeps state from the item it showed before.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.HistorysItem;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class HistoryAdapter extends BaseAdapter {

    private LayoutInflater                  inflater;
    /**
     * May be null, in which case getCount reports 0 and no rows are requested; getItem and getView
     * index it without a null check.
     */
    private ArrayList<HistorysItem>         histories;

    public HistoryAdapter(final Context context, ArrayList<HistorysItem> histories) {
        inflater  = LayoutInflater.from(context);
        this.histories = histories;
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_history, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.pictureCountView = (TextView) convertView.findViewById(R.id.tv_tuji);
            holder.videoLabel = (TextView) convertView.findViewById(R.id.tv_video);
            holder.videoIcon = (ImageView) convertView.findViewById(R.id.img_video_icon);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colors are set on every bind, not at inflation, because a reused row may have been
        // styled while the other mode was active.
        if (AppState.nightMode){
            holder.titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
            holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.timeView.setTextColor(AppUtils.getColor2(R.color.news_source_night));
        } else {
            holder.titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_day));
            holder.divider.setBackgroundResource(R.drawable.line_backgroud);
            holder.timeView.setTextColor(AppUtils.getColor2(R.color.day_source));
        }
        holder.titleView.setText(histories.get(position).getTopic());
        // The size from DensityUtils.textSizeToPx is applied as raw pixels and set again on every
        // bind, so rows follow AppUtils.currentTextSize whenever they are rebound.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.textSizeToPx(AppUtils.getContext(), AppUtils.currentTextSize));
        holder.timeView.setText(TimeFormatter.formatTime(histories.get(position).getReadTime()));
        // Only an istuji value of 1 shows the badge; for example picnums "12" is shown as "12图".
        // Any other value hides the badge with GONE so it takes no space.
        if (histories.get(position).getIstuji() == 1) {
            holder.pictureCountView.setVisibility(View.VISIBLE);
            String picnums = histories.get(position).getPicnums();
            holder.pictureCountView.setText(picnums + "图");
        } else {
            holder.pictureCountView.setVisibility(View.GONE);
        }

        // Label and icon are toggled together: a null or empty video link hides both, and the icon
        // drawable follows night mode like the row colors.
        if (!TextUtils.isEmpty(histories.get(position).getVideo_link())) {
            holder.videoLabel.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.videoLabel.setText("视频");
            if (AppState.nightMode) {
                holder.videoIcon.setImageDrawable(AppUtils.getDrawable2(R.drawable.history_video_night));
            } else {
                holder.videoIcon.setImageDrawable(AppUtils.getDrawable2(R.drawable.history_video_day));
            }
        } else {
            holder.videoLabel.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; with 5 items that is position 4. The else branch
        // restores the divider on a reused row that was last before.
        if (position == histories.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView pictureCountView;
        TextView videoLabel;
        ImageView videoIcon;
        View divider;
    }

}
