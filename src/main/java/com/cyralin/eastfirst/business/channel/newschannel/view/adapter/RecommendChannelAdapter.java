/*
 * Binds a list of recommended channels to a grid, showing each name cut to four characters and
 * themed for night or day mode. A tap reports the bound position to an OnItemDismissListener set
 * through setListener; without a listener, taps do nothing. The adapter keeps no edit or drag
 * state.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnItemDismissListener;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class RecommendChannelAdapter extends RecyclerView.Adapter<RecommendChannelAdapter.RecommendViewHolder>{
	private Context context;
	private List<TitleInfo> channels;
	private LayoutInflater inflater;
	private OnItemDismissListener listener;
	@Override
	public void onBindViewHolder(RecommendViewHolder viewHolder, int position) {
		bindItem(viewHolder,position);
	}

	@Override
	public RecommendViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return newViewHolder(viewGroup,viewType);
	}

	public RecommendChannelAdapter(Context context, List<TitleInfo> channels) {
		this.context = context;
		// This is the caller's list reference, so the caller's changes show after the adapter is
		// notified.
		this.channels = channels;
		inflater = LayoutInflater.from(this.context);
	}

	public RecommendViewHolder newViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.news_channel_recommend_content, parent, false);
		RecommendViewHolder holder = new RecommendViewHolder(view);
		return holder;
	}

	/**
	 * @Method: bindItem
	 * @Description:  绑定Item
	 * @param holder ViewHolder
	 * @param position 位置
	 **/
	public void bindItem(RecommendViewHolder holder, final int position) {
		TitleInfo title = channels.get(position);

		//频道名
		String recommendName = title.getName();
		// Names over four characters become their first four plus "..."; for example, "ABCDEF"
		// shows as "ABCD...".
		if (!TextUtils.isEmpty(recommendName) && recommendName.length()>4) {
			recommendName = recommendName.substring(0, 4) + "...";
		}
		holder.channelName.setText(recommendName);

		// Colors and background are set on every bind because holders are recycled across theme
		// changes.
		if (AppState.isNightMode) {
			holder.channelName.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
			holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_btn_channel_sharp_night));
		} else {
			holder.channelName.setTextColor(AppUtils.getColor(R.color.channel_text_color_normal));
			holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_btn_channel_sharp));
		}

                    // A new click listener is attached on each bind and captures this bind's
                    // position; the listener field is read when the tap happens, so a listener set
                    // later still receives taps.
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemDismiss(position);//加点击
                            }
                        }
                    });
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty grid instead of throwing.
		return channels == null ? 0 : channels.size();
	}
	public void setListener(OnItemDismissListener listener) {
		this.listener = listener;
	}

	static class RecommendViewHolder extends RecyclerView.ViewHolder {
		private final RelativeLayout rootLayout;//根布局
		private final TextView channelName; // 频道名

		private RecommendViewHolder(View itemView) {
			super(itemView);
			rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
			channelName = (TextView) itemView.findViewById(R.id.tv_channel);
		}
	}


}
