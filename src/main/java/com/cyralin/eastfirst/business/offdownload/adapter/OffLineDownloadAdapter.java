/*
 * Binds each offline-download channel to a list row that shows its name and an on/off switch icon,
 * and lets the user flip that channel's selection by tapping the row. The selection is stored as 0
 * or 1 on the TitleInfo itself. It is also saved in the "eastnews_offline_download_setting"
 * preferences file, keyed by channel type, which is the same file the presenter reads when it
 * loads selections.
 */
package com.cyralin.eastfirst.business.offdownload.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.common.base.BaseListAdapter;
import com.cyralin.common.base.BaseViewHolder;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.toutiao.yangtse.R;

import java.util.List;

public class OffLineDownloadAdapter extends BaseListAdapter<TitleInfo> {
    /**
     * Kept so the row click handler can open the preferences file.
     */
    private Context context;

    public OffLineDownloadAdapter(Context context, List<TitleInfo> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, final TitleInfo info, int position) {
        // Rows of type "toutiao" always show the label 推荐, whatever name the entry carried; this
        // overwrites the name on the shared object itself.
        if ("toutiao".equals(info.getType())) {
            info.setName("推荐");
        }
        viewHolder.setText(R.id.tv_title, info.getName());
        final ImageView switchView = (ImageView) viewHolder.getView(R.id.iv_switch);
        updateSwitchIcon(switchView, info);
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 离线下载进行中时不允许修改频道选择
                if (!OffLineDownLoadManager.getInstance().isDownloading()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE).edit();
                    // Any value other than 1 counts as off, so 1 becomes 0 and everything else
                    // becomes 1.
                    if (info.getSelected() == 1) {
                        info.setSelected(0);
                    } else {
                        info.setSelected(1);
                    }
                    editor.putInt(info.getType(), info.getSelected());
                    // commit writes synchronously, so the stored value is in place before the icon
                    // is redrawn.
                    editor.commit();
                    updateSwitchIcon(switchView, info);
                }
            }
        });
    }

    /**
     * Only the on state has a night variant; the off state uses the day drawable in both modes.
     */
    private void updateSwitchIcon(ImageView view, TitleInfo info) {
        if (info.getSelected() == 1) {
            if (AppState.isNightMode) {
                view.setImageResource(R.drawable.down_night_open);
            } else {
                view.setImageResource(R.drawable.down_day_open);
            }
        } else {
            view.setImageResource(R.drawable.down_day_off);
        }
    }
}
