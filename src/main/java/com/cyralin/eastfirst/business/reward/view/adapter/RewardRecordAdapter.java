/*
 * Binds a list of RewardRecordInfo entries to rows of item_reward_record, showing dfh name,
 * amount, title, date and a status area chosen by the record's paystatus. For status "0" the row
 * shows a time one hour after rewarddate and a pay button. That button asks the RewardRecordView
 * to open the reward dialog and records the row in clickedPosition. The other handled statuses
 * hide the button. Name taps open the account center built from the record's own fields, and title
 * taps are passed to the RewardRecordView. Click handlers cast the Context to Activity and to
 * RewardPayView, so the host must be both.
 */
package com.cyralin.eastfirst.business.reward.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.presenter.RewardRecordView;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.view.RewardPayView;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RewardRecordAdapter extends RecyclerView.Adapter<RewardRecordAdapter.RecordViewHolder> {
    private List<RewardRecordInfo> records;
    private RewardRecordView listener;
    private LayoutInflater inflater;
    private Context context;
    private Resources resources;
    /**
     * Starts at -1 and is set only by a tap on a pay button, keeping the position of the last row
     * whose button was tapped.
     */
    private int clickedPosition = -1;

    public RewardRecordAdapter(Context context, List<RewardRecordInfo> records, RewardRecordView listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        // Resources are fetched once here and reused for every color lookup during binding.
        resources = context.getResources();
    }

    public int getClickedPosition() {
        return clickedPosition;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reward_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, final int position) {
        // Both the list and the entry at this position must be non-null; unlike the dynamic
        // adapter, no null check is made.
        holder.nameView.setText(records.get(position).getDfhname());
        // Concatenating with an empty string turns the amount into text whatever its type, because
        // setText with an int would be read as a resource id.
        holder.moneyView.setText("" + records.get(position).getPaymoney());
        holder.titleView.setText(records.get(position).getTitle());
        holder.dateView.setText(records.get(position).getRewarddate());
        // A switch on a String throws NullPointerException if paystatus is null. Values other than
        // "0" to "3" match no case, so payButton visibility and status text stay as the reused row
        // left them.
        switch (records.get(position).getPaystatus()) {
            case "0":
                // 未支付
                try {
                    // The rewarddate must match "yyyy-MM-dd HH:mm"; for a time of 14:30 the status
                    // view shows 15:30.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = null;
                    date = format.parse(records.get(position).getRewarddate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Adding one hour can roll past midnight, e.g. 23:30 gives 00:30, and only
                    // HH:mm is shown, so the day change is not visible.
                    calendar.add(Calendar.HOUR, 1);
                    Date now = calendar.getTime();
                    SimpleDateFormat formatNow = new SimpleDateFormat("HH:mm");
                    String string = formatNow.format(now);
                    holder.statusView.setText("" + (string) + "");
                    holder.statusView.setTextColor(resources.getColor(R.color.get_rewards_night));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.payButton.setVisibility(View.VISIBLE);
                // 打钱
                holder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickLogger.reportClick("", null);
                        // Uses the order id of the record at the position captured at bind time.
                        // clickedPosition is set only after the dialog call returns, so an
                        // exception from it leaves the previous value.
                        listener.showRewardDialog((RewardPayView) context,
                                (Activity) context, new TopNewsInfo(), records.get(position).getOrderid(), 1, 1);
                        clickedPosition = position;
                    }
                });
                break;
            // Statuses "1" and "2" are handled the same way: button hidden, text cleared and a
            // neutral color set.
            case "1":
                holder.payButton.setVisibility(View.GONE);
                holder.statusView.setText("");
                if (AppState.isNightMode) {
                    holder.statusView.setTextColor(resources.getColor(R.color.text_night_color_two));
                } else {
                    holder.statusView.setTextColor(resources.getColor(R.color.text_color3));
                }
                break;
            case "2":
                holder.payButton.setVisibility(View.GONE);
                holder.statusView.setText("");
                if (AppState.isNightMode) {
                    holder.statusView.setTextColor(resources.getColor(R.color.text_night_color_two));
                } else {
                    holder.statusView.setTextColor(resources.getColor(R.color.text_color3));
                }
                break;
            // Status "3" differs from "1" and "2" only in the color chosen.
            case "3":
                holder.payButton.setVisibility(View.GONE);
                if (AppState.isNightMode) {
                    holder.statusView.setTextColor(resources.getColor(R.color.blue_night1));
                } else {
                    holder.statusView.setTextColor(resources.getColor(R.color.text_color2));
                }
                holder.statusView.setText("");
                break;
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入账号中心
                RewardRecordInfo info = records.get(position);
                // Only name, id, image and isdy are copied from the record into the account object
                // handed to the account center.
                DongFangHaoOffitialAccountBO account = new DongFangHaoOffitialAccountBO();
                account.setName(info.getDfhname());
                account.setId(info.getDfhid());
                account.setImg(info.getDfhimg());
                account.setIsdy(info.getIsdy());
                EastMarkNavigator.openCenterFromAccount((Activity) context, account);
            }
        });

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showRewardRecord(context, records.get(position));
            }
        });

        // Runs after the switch, so the statusView color set here replaces the one each status
        // case chose, in both modes.
        if (AppState.isNightMode) {
            holder.rewardView.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.articleView.setTextColor(resources.getColor(R.color.text_night_color_one));
            holder.titleView.setTextColor(resources.getColor(R.color.text_night_color_one));
            // In night mode the name and amount colors come from the io.bugtags.ui resource class
            // instead of the app's own R.
            holder.nameView.setTextColor(resources.getColor(io.bugtags.ui.R.color.btg_global_text_blue));
            holder.moneyView.setTextColor(resources.getColor(io.bugtags.ui.R.color.btg_global_text_blue));
            holder.dateView.setTextColor(resources.getColor(R.color.text_night_color_two));
            holder.statusView.setTextColor(resources.getColor(R.color.text_night_color_two));
            holder.payButton.setBackgroundResource(R.drawable.sharp_eastmark_centre_night);
            holder.payButton.setTextColor(resources.getColor(R.color.blue_night));
            holder.gapView.setBackgroundColor(resources.getColor(R.color.layout_bg_night_color));
        } else {
            holder.rewardView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            holder.articleView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            holder.titleView.setTextColor(resources.getColor(R.color.font_reward_record_title));
            holder.nameView.setTextColor(resources.getColor(R.color.main_red_day));
            holder.moneyView.setTextColor(resources.getColor(R.color.main_red_day));
            holder.dateView.setTextColor(resources.getColor(R.color.hint_text_color));
            holder.statusView.setTextColor(resources.getColor(R.color.setting_alt_text_normal));
            holder.payButton.setBackgroundResource(R.drawable.sharp_reward_dynamic_bl_already);
            holder.payButton.setTextColor(resources.getColor(R.color.main_red_day));
            holder.gapView.setBackgroundColor(resources.getColor(R.color.color_f4f4f4));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (records == null ? 0 : records.size());
    }

    /**
     * Caches the row's child views once per inflated row for reuse across binds.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, rewardView, articleView, moneyView, titleView, dateView, statusView;
        private Button payButton;
        private View gapView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_name);
            rewardView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_reward);
            articleView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_wenzhang);
            moneyView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_money);
            titleView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_title);
            dateView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_reward_record_item_order_statu);
            payButton = (Button) itemView.findViewById(R.id.btn_reward_record_item_pay);
            gapView = (View) itemView.findViewById(R.id.view_kongxi);
        }
    }
}
