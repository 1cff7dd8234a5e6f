/*
 * Builder collects a list of PieDataEntity items, a total text and a gold-or-money flag. create
 * inflates the dialog, sets the title from the flag, adds a PieView and one coloured text row per
 * item, and wires the close button to dismiss. PieView draws each item as a wedge sized by its
 * share of the summed values. The setters must run before create, which reads the fields once, so
 * later changes do not reach a dialog that is already built.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.PieDataEntity;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 收入构成弹框：饼图、各项名称和数额、合计
 */
public class MineBonusGoldDialog extends Dialog {

    public MineBonusGoldDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private List<PieDataEntity> dataList;
        private String totalDetail;
        /**
         * Defaults to false, so the money title is used unless the two-argument setter says
         * otherwise.
         */
        private boolean isGold;

        public Builder(Context context) {
            this.context = context;
        }

        public void setDataList(List<PieDataEntity> dataList) {
            this.dataList = dataList;
        }

        public void setTotalDetail(String totalDetail) {
            setTotalDetail(totalDetail, false);
        }

        /**
         * isGold为true时是金币收入，否则是零钱收入
         */
        public void setTotalDetail(String totalDetail, boolean isGold) {
            this.totalDetail = totalDetail;
            this.isGold = isGold;
        }

        public MineBonusGoldDialog create() {
            final MineBonusGoldDialog dialog = new MineBonusGoldDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_mine_bonus_gold);
            ((TextView) dialog.findViewById(R.id.tv_bonus_gold_title)).setText(
                    isGold ? R.string.bonus_gold_title : R.string.bonus_money_title);
            ((TextView) dialog.findViewById(R.id.tv_bonus_gold_total)).setText(totalDetail);
            ((ViewGroup) dialog.findViewById(R.id.layout_bonus_gold_pie)).addView(new PieView(context, dataList));
            LinearLayout items = (LinearLayout) dialog.findViewById(R.id.layout_bonus_gold_items);
            // A null list yields no rows. Each row pairs the name with the value text in the
            // item's own colour, matching its wedge.
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                PieDataEntity entity = dataList.get(i);
                TextView item = new TextView(context);
                item.setText(entity.getName() + "  " + entity.getValueNum());
                item.setTextColor(entity.getColor());
                item.setPadding(0, 4, 0, 4);
                items.addView(item);
            }
            dialog.findViewById(R.id.tv_bonus_gold_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    private static class PieView extends View {
        private final List<PieDataEntity> data;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PieView(Context context, List<PieDataEntity> data) {
            super(context);
            this.data = data;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float total = 0;
            for (int i = 0; data != null && i < data.size(); i++) {
                total += data.get(i).getValue();
            }
            // A null or empty list, or values that sum to zero or less, leaves the pie blank.
            if (total <= 0) {
                return;
            }
            float size = Math.min(getWidth(), getHeight());
            // Uses the largest square centred in the view, so the pie stays round at any aspect
            // ratio.
            oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            // -90 degrees is twelve o'clock, and the wedges then run clockwise.
            float start = -90;
            for (PieDataEntity entity : data) {
                // Each sweep is the item's share of 360 degrees. For example, values 30 and 10
                // total 40 and give wedges of 270 and 90 degrees, starting at -90 and at 180.
                float sweep = 360f * entity.getValue() / total;
                paint.setColor(entity.getColor());
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
    }
}
