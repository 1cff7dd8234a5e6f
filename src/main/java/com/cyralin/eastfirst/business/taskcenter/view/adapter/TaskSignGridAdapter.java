/*
 * Feeds a grid of weekly sign-in cells from a list of TaskSignWeekInfo, with one cell per entry.
 * getView reuses each inflated view through the SignItemHolder stored in its tag. The holder then
 * restyles the cell from the entry's sign_type and the night-mode flag. Only a cell with sign_type
 * 2 gets a click handler, which forwards to the OnSignClickListener passed to the constructor.
 */
package com.cyralin.eastfirst.business.taskcenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignWeekInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class TaskSignGridAdapter extends BaseAdapter {

    private List<TaskSignWeekInfo> signWeeks;
    private LayoutInflater inflater;
    /**
     * May be null; the holder checks it before each call.
     */
    private OnSignClickListener clickListener;

    public TaskSignGridAdapter(Context context, List<TaskSignWeekInfo> signWeeks, OnSignClickListener clickListener) {
        this.signWeeks = signWeeks;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of throwing.
        return signWeeks == null ? 0 : signWeeks.size();
    }

    @Override
    public Object getItem(int position) {
        return getSignWeek(position);
    }

    public TaskSignWeekInfo getSignWeek(int position){
        return signWeeks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignItemHolder signItemHolder = null;
        // A fresh view gets a holder that tags itself onto the view, so the else branch can
        // recover it from convertView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_sign, parent, false);
            signItemHolder = new SignItemHolder(convertView, clickListener);
        } else {
            signItemHolder = (SignItemHolder) convertView.getTag();
        }
        signItemHolder.bind(signWeeks.get(position));
        return convertView;
    }

    public static class SignItemHolder {

        public View itemView;
        public FrameLayout dynamicLayout;
        public LinearLayout bonusLayout;
        public TextView coinText;
        public ImageView coinIcon;
        public TextView signedText;
        public TextView dayText;

        OnSignClickListener listener;

        /**
         * Looks up the child views once and stores the holder as the view's tag for reuse in
         * getView.
         */
        public SignItemHolder(View itemView, OnSignClickListener listener) {
            this.itemView = itemView;
            this.listener = listener;
            dynamicLayout = (FrameLayout) itemView.findViewById(R.id.fl_dynamic);
            bonusLayout = (LinearLayout) itemView.findViewById(R.id.ll_bonus);
            coinText = (TextView) itemView.findViewById(R.id.tv_coin);
            coinIcon = (ImageView) itemView.findViewById(R.id.iv_coin);
            signedText = (TextView) itemView.findViewById(R.id.tv_signed);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            itemView.setTag(this);
        }

        private void bind(TaskSignWeekInfo taskSignWeekInfo) {
            // sign_type arrives as a string and is parsed to an int before a style is chosen.
            int signType = StringUtils.safeParseInt(taskSignWeekInfo.getSign_type());
            // A parsed value other than 0 to 3 matches no case and leaves the views as the
            // recycled cell had them.
            switch (signType) {
                // Types 0 and 1 use the signed style; the bonus layout is made INVISIBLE so it
                // keeps its space, and the signed text shows the receive label followed by the
                // bonus.
                case 0:
                case 1:
                    if (AppState.isNightMode) {
                        dynamicLayout.setBackgroundResource(R.drawable.bg_item_signed_night);
                        signedText.setTextColor(AppUtils.getColor2(R.color.color_6));
                        dayText.setTextColor(AppUtils.getColor2(R.color.color_3));
                    } else {
                        dynamicLayout.setBackgroundResource(R.drawable.bg_item_signed);
                        signedText.setTextColor(AppUtils.getColor2(R.color.color_7));
                        dayText.setTextColor(AppUtils.getColor2(R.color.color_7));
                        dayText.setTextColor(AppUtils.getColor2(R.color.color_3));
                    }
                    bonusLayout.setVisibility(View.INVISIBLE);
                    signedText.setVisibility(View.VISIBLE);
                    signedText.setText(AppUtils.getString4(R.string.sign_receive) + taskSignWeekInfo.getBonus());
                    // Type 1 shows the already-received string; type 0 shows the day number plus
                    // the day suffix, for example day 3 as "3" followed by that suffix.
                    dayText.setText(signType == 1 ? AppUtils.getString4(R.string.sign_receive_already) : (taskSignWeekInfo.getDay() + AppUtils.getString4(R.string.day)));
                    break;
                // Types 2 and 3 use the unsigned style with the coin amount visible. Type 2 is
                // highlighted in the main color and shows the un-received string, while type 3
                // shows the day like type 0.
                case 2:
                case 3:
                    if (AppState.isNightMode) {
                        dynamicLayout.setBackgroundResource(R.drawable.bg_item_not_sign_night);
                        dayText.setTextColor(AppUtils.getColor2(signType == 2 ? R.color.main_blue_night : R.color.color_3));
                    } else {
                        dynamicLayout.setBackgroundResource(R.drawable.bg_item_not_sign);
                        dayText.setTextColor(AppUtils.getColor2(signType == 2 ? R.color.main_red_day : R.color.color_7));
                    }
                    bonusLayout.setVisibility(View.VISIBLE);
                    signedText.setVisibility(View.INVISIBLE);
                    coinText.setText(taskSignWeekInfo.getBonus());
                    dayText.setText(signType == 2 ? AppUtils.getString4(R.string.sign_un_receive) : (taskSignWeekInfo.getDay() + AppUtils.getString4(R.string.day)));
                    break;
            }
            // Only type 2 cells are clickable; every other type clears the listener, because a
            // recycled view may still carry one from an earlier type 2 cell.
            if(signType == 2){
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onSignClick();
                        }
                    }
                });
            }else {
                itemView.setOnClickListener(null);
            }

        }
    }
    /**
     * Callback for a tap on a type 2 cell; it carries no position or entry, so the receiver must
     * work out on its own what to sign.
     */
    public interface OnSignClickListener{
        void onSignClick();
    }
}
