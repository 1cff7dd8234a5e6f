/*
 * Binds MessageInfo items to message rows and starts a delayed statistics report for each message
 * id the first time its row is bound. getView fills date, title and summary, colors the part of
 * the summary wrapped in {%% %%} markers, toggles the delete checkbox and link hint views, and
 * applies day or night colors through applyTheme. Report tasks are kept in pendingTasks keyed by
 * id, so hasTask blocks a second schedule while an entry remains; cancelTask and cancelAll remove
 * both the map entry and the posted callback. Whether a task sends anything depends on polling,
 * minDelay and maxDelay, which callers set through the setters.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.login.StatisticsReporter;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageAdapter extends BaseAdapter {

    private Context
                      context;
    private List<MessageInfo> messages;
    /**
     * Maps a message id to its scheduled PollTask. An entry stays after a report whose reply has
     * status 1 or no status, and is removed whenever its task is cancelled, after which a later
     * bind of that id schedules a new task.
     */
    private Map<String, PollTask> pendingTasks;
    private PollTask currentTask;
    /**
     * Bounds for PollTask.attempts checked in run. Both are 0 until their setters are called, and
     * in that state every task that fires is cancelled without a report, because attempts is then
     * at least 1.
     */
    private int minDelay, maxDelay;
    /**
     * Read when each task fires, not when it is scheduled, so turning it off cancels any task that
     * runs afterwards.
     */
    private boolean polling;
    private boolean deleteMode;
    private final String  normalType = "0";//非链接类消息
    private final String  linkType   = "1";//链接类消息
    /**
     * Reassigned on each getView from the night mode flag before the summary is highlighted.
     */
    private int
                      highlightColor;//文本高亮效果

    public MessageAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;
        pendingTasks = new HashMap<>();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemHolder holder;

        if (view == null) {
            holder = new ItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.message_item, parent, false);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            holder.moreView = (TextView) view.findViewById(R.id.tv_more);
            holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            holder.deleteBox = (CheckBox) view.findViewById(R.id.cb_delete);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        final MessageInfo message = messages.get(position);
        String date = message.getCreateDate();
        // Dates of 16 characters or more keep only their first 16, shorter ones are shown whole;
        // length() is called directly, so the date must not be null.
        if (date.length() >= 16) {
            date = date.substring(0, 16);//只保留到分钟
        }
        holder.dateView.setText(date);
        holder.titleView.getPaint().setFakeBoldText(true);
        String summary = message.getSummary();

        if (AppState.nightMode){
            highlightColor = Color.parseColor("#55aaec");
        } else {
            highlightColor = Color.parseColor("#f3494f");
        }

        // An empty summary clears contentView, so a recycled row does not keep showing the
        // previous item's text.
        if (!TextUtils.isEmpty(summary)){
            CharSequence wordContent = summary;
            //以{%%开头、以%%}结尾的部分高亮显示
            Pattern pattern = Pattern.compile("\\{%%.+%%\\}");
            Matcher matcher = pattern.matcher(wordContent);
            boolean result = matcher.find();
            if (result){
                String keyword = matcher.group().replace("{%%", "").replace("%%}", "");
                String content = wordContent.toString().replace("{%%", "").replace("%%}", "");

                // highlightText colors every plain-text occurrence of the keyword in the stripped
                // content, so the same word appearing elsewhere in the summary is colored too.
                SpannableString spannableString = highlightText(content,highlightColor,new String[]{keyword});
                holder.contentView.setText(spannableString);
            } else {
                holder.contentView.setText(summary);
            }
        } else {
            holder.contentView.setText("");
        }
        holder.titleView.setText(message.getTitle());
        holder.deleteBox.setOnCheckedChangeListener(null);
        holder.deleteBox.setChecked(message.isSelected());
        // The old listener is removed before setChecked and a new one is set after it. This keeps
        // the restored state from firing the previous item's listener.
        holder.deleteBox.setOnCheckedChangeListener(new SelectListener(message));

        // deleteMode is read here, so a call to setDeleteMode only changes rows as they are next
        // bound.
        if (deleteMode) {
            holder.deleteBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBox.setVisibility(View.GONE);
        }

        // The more label and arrow appear only for messages with a non-empty URL.
        if (TextUtils.isEmpty(message.getUrl())) {
            holder.moreView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // A new listener capturing this position's message is set on every bind;
        // ClickUtils.canClick gates it before MessageInfo.onClick runs.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.canClick()) {
                    message.onClick(context);
                }
            }
        });
        applyTheme(holder, view);
        //发起轮询请求，每个消息id只发起一次
        String cid = message.getId();
        // Sent as the literal string "null" unless the message is new. For example id "A7" with
        // category 0 gives flag "A", while "7A" keeps "null" because it starts with a digit.
        String new_flag = "null";
        if (!TextUtils.isEmpty(cid) && !hasTask(cid)) {
            boolean indexNum = StringUtils.startsWithDigit(cid);//id是否是数字开头
            boolean isNew = isNewMessage(message) && !indexNum;// 新消息+首字母不为数字
            if (isNew) {
                new_flag = cid.substring(0, 1);
            }
            // The row position is passed in as the task's starting attempt count.
            scheduleTask(cid, getType(message), new_flag, position);
        }
        return view;
    }

    private void applyTheme(ItemHolder holder, View view) {
        if (AppState.nightMode) {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_3));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_6));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.color_6));
            holder.moreView.setTextColor(context.getResources().getColor(R.color.color_5));
            holder.deleteBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_night);
            view.setBackgroundColor(context.getResources().getColor(R.color.color_212121));
            GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.color_292929), 10);
            DrawableUtils.setViewBackground(holder.contentLayout, backgroundDrawable);
        } else {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.color_7));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_0));
            holder.contentView.setTextColor(context.getResources().getColor(R.color.color_0));
            holder.moreView.setTextColor(context.getResources().getColor(R.color.color_7));
            holder.deleteBox.setButtonDrawable(R.drawable.selector_checkbox_delmsg_day);
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
            GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawable(context.getResources().getColor(R.color.color_19), 10);
            DrawableUtils.setViewBackground(holder.contentLayout, backgroundDrawable);
        }
    }

    /**
     * 文本高亮显示
     * @param content 文本
     * @param highlightColor 高亮色
     * @param highlightedWords 高亮字数组
     */
    private SpannableString highlightText(final String content, final int highlightColor,final String[] highlightedWords){
        SpannableString ss = new SpannableString(content);
        for (String word : highlightedWords) {
            // The word is quoted, so it is matched as plain text.
            Pattern pattern = Pattern.compile(Pattern.quote(word));
            Matcher matcher = pattern.matcher(ss);
            // Each non-overlapping occurrence gets its own ForegroundColorSpan in the given color.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                ss.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * 发起轮询请求，2秒后执行
     */
    private void scheduleTask(String messageId, String type, String flag, int index) {
        // currentTask only remembers the most recent task; cancellation goes through pendingTasks,
        // whose stored object is the same one later handed to ThreadUtils.removeCallbacks2.
        currentTask = new PollTask(messageId, type, flag, index);
        pendingTasks.put(messageId, currentTask);
        ThreadUtils.postDelayed2(currentTask, 2000);
    }

    /**
     * 取消轮询
     */
    public void cancelAll() {
        // Withdraws every posted task and empties the map, so hasTask is false for all ids and
        // later binds schedule them again.
        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (PollTask task : pendingTasks.values()) {
                ThreadUtils.removeCallbacks2(task);
            }
            pendingTasks.clear();
        }
    }

    public void cancelTask(String messageId) {
        if (pendingTasks != null && pendingTasks.containsKey(messageId)) {
            ThreadUtils.removeCallbacks2(pendingTasks.get(messageId));
            pendingTasks.remove(messageId);
        }
    }

    private boolean hasTask(String messageId) {
        return (pendingTasks != null && pendingTasks.size() > 0 && pendingTasks.containsKey(messageId));
    }

    //轮询类型参数0：普通类型,1：链接类型
    private String getType(MessageInfo message) {
        String type;
        if (message == null) {
            type = normalType;
        } else if (1 == message.getCategory()) {
            type = linkType;
        } else {
            //先看ID是否以C开头，再判断url
            String cid = message.getId();
            // Examples: category 0 with id "C5" gives "1"; id "D5" with a URL gives "1"; id "D5"
            // without a URL gives "0". substring(0, 1) runs only after the emptiness check.
            type = (!TextUtils.isEmpty(cid) && "C".equals(cid.substring(0, 1))) ? linkType : (!TextUtils.isEmpty(message.getUrl())) ? linkType : normalType;
        }
        return type;
    }

    //categroy为0的消息视为新消息
    private boolean isNewMessage(MessageInfo message) {
        return (null != message && 0 == message.getCategory());
    }

    class ItemHolder {
        TextView dateView;
        TextView titleView;
        TextView contentView;
        TextView moreView;
        LinearLayout contentLayout;
        CheckBox deleteBox;
        ImageView arrowView;
    }

    class PollTask implements Runnable {
        String messageId;
        String type;
        String flag;
        int attempts;

        PollTask(String messageId, String type, String flag, int attempts) {
            this.messageId = messageId;
            this.type = type;
            this.flag = flag;
            this.attempts = attempts;
        }

        @Override
        public void run() {
            // polling is checked when the task fires; if it is off, the task removes itself and
            // sends nothing.
            if (polling) {
                attempts++;
                // attempts starts at the row position and is raised once here, so with minDelay 1
                // and maxDelay 10 the row at position 3 reports with attempts 4, while position 10
                // gives 11 and is cancelled. The task is not posted again.
                if (attempts < minDelay || attempts > maxDelay) {// 请求次数是否在规定范围内
                    cancelTask(messageId);
                } else {
                    new StatisticsReporter().reportWithCallback(messageId, type, flag,
                            new Callback<String>() {
                                @Override
                                public void onFailure(Call<String> call,
                                        Throwable t) {
                                    // A failed request removes the entry through cancelTask.
                                    cancelTask(messageId);
                                }

                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                    // A null body is treated as an empty result.
                                    String res = response.body() == null ? null : response.body().toString();
                                    if (!TextUtils.isEmpty(res)) {
                                        try {
                                            JSONObject json = new JSONObject(res);
                                            // Only a present status other than "1" cancels; a
                                            // missing status, status "1" or an empty body leaves
                                            // the entry in place, and JSON that fails to parse
                                            // cancels in the catch.
                                            if (json.has("status")) {
                                                String status = json.optString("status");
                                                if (!"1".equals(status)) {
                                                    cancelTask(messageId);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            cancelTask(messageId);
                                        }
                                    }
                                }
                            });
                }
            } else {
                cancelTask(messageId);
            }
        }
    }

    private class SelectListener implements CompoundButton.OnCheckedChangeListener {

        MessageInfo message;

        SelectListener(MessageInfo message) {
            this.message = message;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes the selection back to the message model, then posts code 151 through
            // NotifyHub.
            message.setSelected(isChecked);
            NotifyHub.getInstance().postCode(151);
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setMinDelay(int minDelay) {
        this.minDelay = minDelay;
    }

    public void setMaxDelay(int maxDelay) {
        this.maxDelay = maxDelay;
    }

    public void setPolling(boolean polling) {
        this.polling = polling;
    }
}
