/*
 * Renders a RecyclerView list of BonusDetailInfo rows in four layouts: a header, a bonus row, a
 * money row and a yesterday row, chosen by each item's getItemType value. getItemViewType hands
 * that value to onCreateViewHolder, which inflates the matching layout and holder, and
 * onBindViewHolder then dispatches on the holder's class to one bind method. Every bind method
 * reads AppState.flagM at bind time and applies either the night or the day resources, so a theme
 * change only shows once the rows are rebound. Taps reach outside code only from the yesterday
 * row's detail view, through the adapter's own onClick and the OnItemClickListener given to
 * setOnItemClickListener.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.BonusDetailInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BonusDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Receives taps on a yesterday row's detail view; it stays null until setOnItemClickListener
     * is called, and taps are dropped while it is null.
     */
    private OnItemClickListener itemClickListener = null;
    private Context context;
    private List<BonusDetailInfo> items;
    private LayoutInflater inflater;
    /**
     * One formatter is shared by every bound row; the newline in the pattern puts the date and the
     * time on two lines of the same TextView.
     */
    private SimpleDateFormat dateFormat;

    public BonusDetailAdapter(Context context, List<BonusDetailInfo> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the other methods only index into
        // items when it holds entries.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }
    
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot rather than the item and changes when
        // entries are inserted or removed before it.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        BonusDetailInfo it = items.get(position);
        // The item's own type drives both the layout choice and the binding; it must be 0 to 3,
        // because onCreateViewHolder has a layout only for those values.
        return it.getItemType();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.bonus_item_detail_title, parent, false);
                return new TitleViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.bonus_item_detail, parent, false);
                return new BonusViewHolder(view);
            case 2:
                view = inflater.inflate(R.layout.bonus_item_detail_money, parent, false);
                return new MoneyViewHolder(view);
            case 3:
                view = inflater.inflate(R.layout.bonus_item_detail_yesterday, parent, false);
                // The click listener is attached once here rather than on every bind, since the
                // detail view belongs to this holder for its whole life; the adapter itself
                // handles the click.
                YesterdayViewHolder yesterdayViewHolder = new YesterdayViewHolder(view);
                yesterdayViewHolder.detailView.setOnClickListener(this);
                return yesterdayViewHolder;
        }

        // Reached only for a type outside 0 to 3, in which case no holder is built.
        return null;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, which matches the item's type because both come
        // from the same getItemType value.
        BonusDetailInfo info = items.get(position);
        if (holder instanceof TitleViewHolder) {
            bindTitle(holder, info);
        } else if (holder instanceof BonusViewHolder) {
            bindBonusItem(holder, info);
        } else if (holder instanceof MoneyViewHolder) {
            bindMoneyItem(holder, info);
        } else if (holder instanceof YesterdayViewHolder) {
            bindYesterdayItem(holder, info);
        }
    }

    private void bindTitle(RecyclerView.ViewHolder holder, BonusDetailInfo info) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        // The name and time columns get fixed header text; only the middle column comes from the
        // item, through getMem.
        titleViewHolder.nameView.setText("日常操作");
        titleViewHolder.bonusView.setText(info.getMem());
        titleViewHolder.timeView.setText("时间");
        
        // Both branches set the same properties, so a recycled holder never keeps colors from the
        // other theme.
        if (AppState.flagM) {
            titleViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_night);
            titleViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.night_line));

            titleViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
            titleViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.color_6));
            titleViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_6));
        } else {
            titleViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_day);
            titleViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.split_line));

            titleViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_3));
            titleViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.color_3));
            titleViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_3));
        }
    }

    private void bindBonusItem(RecyclerView.ViewHolder holder, BonusDetailInfo info) {
        BonusViewHolder bonusViewHolder = (BonusViewHolder) holder;
        bonusViewHolder.nameView.setText(info.getMem02());
        // The bonus is shown through string concatenation, with no number formatting.
        bonusViewHolder.bonusView.setText(info.getBonus() + "");
        long dt = info.getDt();
        // dt holds seconds while Date expects milliseconds, hence the factor of 1000; a dt of 90
        // becomes 90000 ms, which the shared formatter renders in the device's default time zone.
        Date date = new Date(dt * 1000);
        String time = dateFormat.format(date);
        bonusViewHolder.timeView.setText(time);

        if (AppState.flagM) {
            bonusViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_night);
            bonusViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.night_line));

            bonusViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
            bonusViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.blue_night_dark));
            // Only the bonus row has an icon, so its image is swapped together with the colors
            // when the theme changes.
            bonusViewHolder.iconView.setImageResource(R.drawable.icon_task_integral_night);
            bonusViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_3));
        } else {
            bonusViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_day);
            bonusViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.split_line));

            bonusViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_3));
            bonusViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.red_color));
            bonusViewHolder.iconView.setImageResource(R.drawable.icon_task_integral);
            bonusViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_7));
        }
    }

    private void bindMoneyItem(RecyclerView.ViewHolder holder, BonusDetailInfo info) {
        MoneyViewHolder moneyViewHolder = (MoneyViewHolder) holder;
        // Money rows fill their text exactly like bonus rows and differ only in layout and in
        // having no icon.
        moneyViewHolder.nameView.setText(info.getMem02());
        moneyViewHolder.bonusView.setText(info.getBonus() + "");
        long dt = info.getDt();
        Date date = new Date(dt * 1000);
        String time = dateFormat.format(date);
        moneyViewHolder.timeView.setText(time);

        if (AppState.flagM) {
            moneyViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_night);
            moneyViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.night_line));

            moneyViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
            moneyViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.blue_night_dark));
            moneyViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_3));
        } else {
            moneyViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_day);
            moneyViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.split_line));

            moneyViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_3));
            moneyViewHolder.bonusView.setTextColor(AppUtils.getColor2(R.color.red_color));
            moneyViewHolder.timeView.setTextColor(AppUtils.getColor2(R.color.color_7));
        }
    }

    private void bindYesterdayItem(RecyclerView.ViewHolder holder, BonusDetailInfo info) {
        YesterdayViewHolder estViewHolder = (YesterdayViewHolder) holder;
        // The yesterday row's text comes from getMem, with part of it recolored by setMemSpan.
        setMemSpan(estViewHolder.nameView, info);
        String bonus = info.getBonus();
        // The detail view appears only for a non-empty bonus that parses above zero: "0.5" shows
        // it and "0" hides it. Visibility is set on every bind because the holder may last have
        // shown another item.
        if (!TextUtils.isEmpty(bonus) && StringUtils.safeParseFloat(bonus) > 0) {
            estViewHolder.detailView.setVisibility(View.VISIBLE);
        } else {
            estViewHolder.detailView.setVisibility(View.GONE);
        }

        if (AppState.flagM) {
            estViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_night);
            estViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.night_line));

            estViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
            estViewHolder.detailView.setTextColor(AppUtils.getColor2(R.color.blue_night_dark));
            estViewHolder.detailView.setBackgroundResource(R.drawable.sharp_news_detail_like_already_night);
        } else {
            estViewHolder.itemRel.setBackgroundResource(R.drawable.bg_item_selector_day);
            estViewHolder.bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.split_line));

            estViewHolder.nameView.setTextColor(AppUtils.getColor2(R.color.color_3));
            estViewHolder.detailView.setTextColor(AppUtils.getColor2(R.color.red_color));
            estViewHolder.detailView.setBackgroundResource(R.drawable.sharp_news_detail_like_already_day);
        }
    }

    /**
     * Colors the characters from index 7 up to, but not including, the last one in the theme's
     * accent color. For a 12-character mem the span covers indexes 7 to 10, and the final
     * character keeps the row color. The text must be at least 8 characters long, since setSpan
     * rejects an end index that is before the start.
     */
    private void setMemSpan(TextView nameView, BonusDetailInfo info) {
        String mem = info.getMem();
        SpannableStringBuilder ssb = new SpannableStringBuilder(mem);
        int endIndex = mem.length();
        if (AppState.flagM) {
            ForegroundColorSpan fgs = new ForegroundColorSpan(AppUtils.getColor2(R.color.blue_night_dark));
            ssb.setSpan(fgs, 7, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ForegroundColorSpan fgs = new ForegroundColorSpan(AppUtils.getColor2(R.color.red_color));
            ssb.setSpan(fgs, 7, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        nameView.setText(ssb);
    }

    @Override
    public void onClick(View view) {
        // Forwards the tapped view itself, not a position, so the receiver has to work out on its
        // own which row it came from.
        if (itemClickListener != null) itemClickListener.onItemClick(view);
    }
    
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    /**
     * Implemented by whoever hosts the list, to react to taps on the yesterday row's detail view.
     */
    public interface OnItemClickListener {
        void onItemClick(View v);
    }
    
    /**
     * Holds the header row's three labels plus its background and divider, looked up once for each
     * inflated view.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView bonusView;
        TextView timeView;
        View itemRel;
        View bottomLine;

        public TitleViewHolder(View itemView) {
            super(itemView);
            bonusView = (TextView) itemView.findViewById(R.id.tv_bonus);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            itemRel = itemView.findViewById(R.id.item_rel);
            bottomLine = itemView.findViewById(R.id.line_setting_bottom);
        }
    }
    
    /**
     * Uses the same ids as the header plus img, so the bonus layout must define tv_bonus,
     * tv_item_name, tv_time, item_rel, line_setting_bottom and img.
     */
    class BonusViewHolder extends RecyclerView.ViewHolder {
        
        TextView bonusView;
        TextView nameView;
        TextView timeView;
        View itemRel;
        View bottomLine;
        ImageView iconView;
        
        public BonusViewHolder(View itemView) {
            super(itemView);
            bonusView = (TextView) itemView.findViewById(R.id.tv_bonus);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            itemRel = itemView.findViewById(R.id.item_rel);
            bottomLine = itemView.findViewById(R.id.line_setting_bottom);
            iconView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
    
    /**
     * Has the same views as the bonus row, without the icon.
     */
    class MoneyViewHolder extends RecyclerView.ViewHolder {
        TextView bonusView;
        TextView nameView;
        TextView timeView;
        View itemRel;
        View bottomLine;

        public MoneyViewHolder(View itemView) {
            super(itemView);
            bonusView = (TextView) itemView.findViewById(R.id.tv_bonus);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            itemRel = itemView.findViewById(R.id.item_rel);
            bottomLine = itemView.findViewById(R.id.line_setting_bottom);
        }
    }

    /**
     * Has no bonus or time view; the bonus value only decides whether tv_detail is visible.
     */
    class YesterdayViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView detailView;
        View itemRel;
        View bottomLine;

        public YesterdayViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            itemRel = itemView.findViewById(R.id.item_rel);
            bottomLine = itemView.findViewById(R.id.line_setting_bottom);
        }
    }
    
}
