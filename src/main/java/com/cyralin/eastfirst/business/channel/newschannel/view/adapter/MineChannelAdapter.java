/*
 * Drives the grid of the user's own channels, binding each entry's name, badge, selection
 * highlight and delete icon according to the edit mode. Position 0 is fixed, and so is position 1
 * when LocationChecker reports a province name: fixed items show no delete icon, cannot start a
 * drag and cannot be moved onto or away from. Drag moves reorder the caller's list in place, and
 * saveChannels pushes that order to ChannelManager. Taps report the bound position to an
 * OnItemDismissListener that is supplied through setListener.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.LocationChecker;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.ChannelMoveCallback;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnItemDismissListener;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnStartDragListener;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.Collections;
import java.util.List;

public class MineChannelAdapter extends RecyclerView.Adapter<MineChannelAdapter.MineViewHolder> implements ChannelMoveCallback {
    /**
     * Only the value 1 is treated as edit mode; any other value gives normal display.
     */
    private int editMode = 0; //0代表频道正常模式，1代表编辑模式
    /**
     * This is the caller's list reference, not a copy, so drag moves reorder the caller's list
     * too.
     */
    private List<TitleInfo> channels;
    private String selectedType;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(MineViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public MineViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    /**
     * callback receives drag-start requests and is the listener passed to the constructor;
     * listener receives taps and is set separately.
     */
    private OnStartDragListener callback;
    private OnItemDismissListener listener;

    public MineChannelAdapter(Context context, List<TitleInfo> channels,
                              String selectedType, OnStartDragListener listener) {
        this.channels = channels;
        this.selectedType = selectedType;
        this.callback = listener;
        inflater = LayoutInflater.from(context);
    }

    public MineViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.news_channel_mine_content, parent, false);
        MineViewHolder holder = new MineViewHolder(view);
        return holder;
    }

    /**
     * @param holder   ViewHolder
     * @param position 位置
     * @Method: bindItem
     * @Description: 绑定Item
     **/
    public void bindItem(final MineViewHolder holder, final int position) {
        // position must be a valid index into channels; there is no bounds check before the get
        // call.
        final TitleInfo channel = channels.get(position);

        // The theme is reapplied on every bind because recycled holders may still carry the other
        // mode's colors.
        applyTheme(holder);

        updateVisibility(holder, channel, position);

        updateTitle(holder, channel);

        setListeners(holder, channel, position);
    }

    /**
     * @param holder ViewHolder
     * @Method: applyTheme
     * @Description: 应用夜间模式
     **/
    private void applyTheme(MineViewHolder holder) {
        if (AppState.isNightMode) {
            holder.channelName.setTextColor(AppUtils.getColorStateList(R.color.channel_text_color_selector_night));
            holder.bgLayout.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_btn_channel_sharp_night));
            holder.pointIcon.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.sharp_red_oval_night));

        } else {
            holder.channelName.setTextColor(AppUtils.getColorStateList(R.color.channel_text_color_selector));
            holder.bgLayout.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.bg_btn_channel_sharp));
            holder.pointIcon.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.sharp_red_oval));
        }
    }

    /**
     * @param holder   ViewHolder
     * @param channel  TitleInfo频道
     * @param position Item的位置
     * @Method: updateVisibility
     * @Description: 更新Item的显示状态
     **/
    private void updateVisibility(MineViewHolder holder, TitleInfo channel, int position) {
        // 删除标签
        if (editMode == 1) {
            // In edit mode fixed positions get no delete icon, and the badge is hidden for every
            // item.
            if (isMovable(position)) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIcon.setVisibility(View.GONE);
            }
            holder.pointIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            // 小红点显示
            if (channel.isShowbadge()) {
                holder.pointIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pointIcon.setVisibility(View.GONE);
            }
        }

        // 当前选中频道的状态
        if (editMode == 1) {
            holder.channelName.setSelected(false);
        } else {
            String type = channel.getType();
            // Highlighted only outside edit mode and only when the type is non-empty and equals
            // selectedType.
            if (!TextUtils.isEmpty(type) && type.equals(selectedType)) {
                holder.channelName.setSelected(true);
            } else {
                holder.channelName.setSelected(false);
            }
        }
    }

    /**
     * @param holder   ViewHolder
     * @param channel  TitleInfo频道
     * @Method: updateTitle
     * @Description: 更新频道标题
     **/
    private void updateTitle(MineViewHolder holder, TitleInfo channel) {
        String name = channel.getName();
        // A "toutiao" channel shows a fixed string resource instead of its stored name.
        if ("toutiao".equals(channel.getType())) {
            name = AppUtils.getString(R.string.tuijian);
        }
        // Names longer than four characters are cut; a six-character name becomes its first four
        // characters plus "...".
        if (!TextUtils.isEmpty(name) && name.length() > 4) {
            name = name.substring(0, 4) + "...";
        }
        holder.channelName.setText(name);
    }

    /**
     * @param holder   ViewHolder
     * @param channel  TitleInfo频道
     * @param position Item的位置
     * @Method: setListeners
     * @Description: 设置Item根布局的监听事件
     **/
    private void setListeners(final MineViewHolder holder, final TitleInfo channel, final int position) {

        // Both listeners use the position captured when the item was bound.
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isMovable(position) && null != callback) {
                    callback.onStartDrag(holder);
                }
                // Returns true even for fixed items, so the long press is consumed without
                // starting a drag.
                return true;
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加点击
                if (listener != null) {
                    // A tap reports the position whether or not edit mode is on.
                    listener.onItemDismiss(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * 拖拽开始回调，暂无需实现
     */
    @Override
    public void onDragStart(int position) {
        //Do nothing
    }

    /**
     * 频道拖动时回调
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Any move to or from position 0 is ignored, and true is returned in every case.
        if (fromPosition != 0 && toPosition != 0) {
            //未获取到省份名时，只有第一个频道固定
            if (!LocationChecker.getInstance().hasProvinceName()) {
                moveItem(fromPosition, toPosition);
            } else {
                //已获取到省份名时，第二个位置的本地频道也固定
                if (fromPosition == 1 || toPosition == 1) {
                    return true;
                } else {
                    moveItem(fromPosition, toPosition);
                }
            }
        }
        return true;
    }

    /**
     * 拖动回调刷新
     */
    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        if (null == channels) {
            return;
        }
        // The element is moved by adjacent swaps and then set at the target; for example, moving 2
        // to 5 swaps (2,3), (3,4) and (4,5), which shifts 3 to 5 down by one.
        if (fromPosition >= 0 && channels.size() > fromPosition) {
            TitleInfo moveMember = channels.get(fromPosition);
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(channels, i, i + 1);
                }
            } else if (fromPosition > toPosition) {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(channels, i, i - 1);
                }
            }
            channels.set(toPosition, moveMember);
        }

        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Must agree with the rules in onItemMove, since it decides whether the delete icon shows and
     * whether a long press starts a drag.
     */
    public boolean isMovable(int position) {
        if (position == 0) {//头条频道固定
            return false;
        }
        if (LocationChecker.getInstance().hasProvinceName() && position == 1) {//有本地频道，且本地频道固定
            return false;
        }
        return true;
    }

    /**
     * Copies the current order into the manager's local list if it has one, then writes the cache
     * and the server channels and posts message 25 with true.
     */
    public void saveChannels() {
        if (ChannelManager.getInstance().getLocalChannels() != null) {
            ChannelManager.getInstance().getLocalChannels().clear();
            ChannelManager.getInstance().getLocalChannels().addAll(channels);
        }
        ChannelManager.getInstance().writeChannelCache(channels);
        ChannelManager.getInstance().saveServerChannels(channels);
        ChannelManager.getInstance().postMessage(25, true);
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * Does not refresh any views, so the caller must notify the adapter for the new mode to show.
     */
    public void setEditMode(int editMode) {//设置编辑模式
        this.editMode = editMode;
    }

    public void setListener(OnItemDismissListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up every child view once, when the holder is created, so binding does not repeat the
     * lookups.
     */
    static class MineViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rootLayout; // 根布局
        private final RelativeLayout bgLayout; // 背景布局
        private final TextView channelName; // 频道名
        private final ImageView deleteIcon; // 删除图标
        private final ImageView pointIcon; // 小红点图标

        private MineViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
            bgLayout = (RelativeLayout) itemView.findViewById(R.id.bg_layout);
            channelName = (TextView) itemView.findViewById(R.id.tv_channel);
            deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
            pointIcon = (ImageView) itemView.findViewById(R.id.iv_point);
        }
    }

}
