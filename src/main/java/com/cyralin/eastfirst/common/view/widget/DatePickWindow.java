/*
 * Shows a dialog anchored to the bottom, with a day picker and cancel and confirm buttons. The
 * Builder keeps a start date and the latest picked date. create wires the picker to update that
 * state and the buttons to call one OnItemClickListener, passing null on cancel and a Calendar of
 * the picked date on confirm. setStartDate should be called before create, because create seeds
 * the picker from the start fields.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.wheelview.AllDayPicker;
import com.toutiao.yangtse.R;

import java.util.Calendar;

/**
 * 日期选择对话框
 */
public class DatePickWindow extends Dialog {

    public DatePickWindow(Context context) {
        super(context);
    }

    public DatePickWindow(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private int selectedYear;
        private int selectedMonth;
        private int selectedDay;
        private int startYear;
        private int startMonth;
        private int startDay;
        OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setStartDate(Calendar calendar) {
            startYear = calendar.get(Calendar.YEAR);
            // Months are 1-based inside the builder: Calendar's 0-based month gets +1 here and -1
            // on confirm, so January is 0 in Calendar and 1 here.
            startMonth = calendar.get(Calendar.MONTH) + 1;
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The selection starts equal to the start date, so confirming without touching the
            // picker returns the start date.
            selectedYear = startYear;
            selectedMonth = startMonth;
            selectedDay = startDay;
        }

        public void setOnClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public DatePickWindow create() {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DatePickWindow dialog = new DatePickWindow(context, R.style.WeslyDialog);
            View layout = inflater.inflate(R.layout.layout_datepick, null);
            final TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
            final TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
            AllDayPicker dayPicker = (AllDayPicker) layout.findViewById(R.id.dayPicker);
            dayPicker.setDate(startYear, startMonth, startDay);
            // Each picker change overwrites the builder fields, and the confirm handler reads them
            // at click time.
            dayPicker.setOnChangeListener(new AllDayPicker.OnChangeListener() {
                @Override
                public void onChange(int selectedYear,
                                     int selectedMonth, int selectedDay) {
                    Builder.this.selectedYear = selectedYear;
                    Builder.this.selectedMonth = selectedMonth;
                    Builder.this.selectedDay = selectedDay;
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Neither button dismisses the dialog here; the listener receives the clicked
                    // view and decides what follows.
                    if (listener != null) {
                        listener.onClick(tv_cancel, null);
                    }
                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Calendar calendar = Calendar.getInstance();
                        // Only year, month and day are set, so hour, minute and second keep the
                        // time of the click.
                        calendar.set(selectedYear, selectedMonth - 1, selectedDay);
                        listener.onClick(tv_confirm, calendar);
                    }
                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimBottom);
            // Zero decor padding together with MATCH_PARENT width lets the content span the full
            // screen width at the bottom.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return dialog;
        }
    }
}
