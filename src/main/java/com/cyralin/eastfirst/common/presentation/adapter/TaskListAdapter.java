/*
 * Adapts a list of TaskEntity into item_task_list rows for a ListView. A negative id marks a
 * section heading that shows only a name. Other rows show an icon, a name and a "+" bonus,
 * preferring the entity's info values over its resource name and point.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 任务中心的任务列表：分类标题行(负id)和任务行(图标、名称、奖励)；条目id即任务号
 */
public class TaskListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TaskEntity> tasks;

    public TaskListAdapter(Context context, List<TaskEntity> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the task's own id, so heading rows report negative ids.
        return tasks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; because rows are reused, visibility is set on
        // every bind below, not just in one branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_list, parent, false);
        }
        TaskEntity task = tasks.get(position);
        TaskListBean.DataBean.EachInfoBean info = task.getInfo();
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_task_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_task_name);
        TextView bonus = (TextView) convertView.findViewById(R.id.tv_task_bonus);
        boolean label = task.getId() < 0;
        icon.setVisibility(label ? View.GONE : View.VISIBLE);
        bonus.setVisibility(label ? View.GONE : View.VISIBLE);
        if (label) {
            name.setText(info != null ? info.getName() : "");
        } else {
            icon.setImageResource(task.getIcon());
            // getName is a string resource id, used only when info or its name is null.
            name.setText(info != null && info.getName() != null ? info.getName() : context.getString(task.getName()));
            // For example, an info bonus of "10" shows "+10"; with no info bonus and a point of 5
            // it shows "+5".
            bonus.setText("+" + (info != null && info.getBonus() != null ? info.getBonus() : String.valueOf(task.getPoint())));
        }
        name.setTextColor(AppState.isNightMode ? 0xff888888 : 0xff333333);
        return convertView;
    }
}
