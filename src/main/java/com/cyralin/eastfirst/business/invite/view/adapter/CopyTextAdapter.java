/*
 * RecyclerView adapter that lists fixed text snippets, each with a copy button. Tapping a button
 * copies that row's text to the clipboard, shows a toast and marks the row as selected. It then
 * redraws every row, so only that row shows the copied label and colour, and sends message 0 to
 * the optional handler. Button backgrounds follow the night-mode flag as it was when the holders
 * were created.
 */
package com.cyralin.eastfirst.business.invite.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.ShapeUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class CopyTextAdapter extends RecyclerView.Adapter{

    private Context context;

    /**
     * A null array gives an empty list, because getItemCount returns 0.
     */
    private String[] texts;

    /**
     * Index of the last copied row; -1 matches no position, so every row starts with the copy
     * label.
     */
    private int selectedPosition = -1;
    /**
     * Shared by all rows and reassigned by each new view holder, so both backgrounds follow the
     * theme in effect when the latest holder was made.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;
    private Handler handler;

    public CopyTextAdapter(Context context, String[] texts, Handler handler){

        this.context = context;
        this.texts = texts;
        this.handler = handler;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds CopyTextViewHolder instances.
        bindHolder((CopyTextViewHolder)holder, position);
    }

    public CopyTextViewHolder createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_copy_text, parent, false);

        return new CopyTextViewHolder(view);
    }

    public void bindHolder(CopyTextViewHolder holder , final int position){
        // position indexes texts directly and stays within 0 to texts.length - 1, as reported by
        // getItemCount.
        holder.contentText.setText(texts[position]);

        if(position == selectedPosition){
            holder.copyButton.setBackgroundDrawable(selectedBackground);
            holder.copyButton.setText(UiUtils.getString4(R.string.copied));
        }else{
            holder.copyButton.setBackgroundDrawable(normalBackground);
            holder.copyButton.setText(UiUtils.getString4(R.string.copy));
        }

        // Each bind replaces the listener, so the captured position always matches the row
        // currently shown.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.reportClick("",null);
                copyToClipboard(texts[position]);
                MToast.showToast(UiUtils.getContext(), UiUtils.getString4(R.string.the_content_has_been_copied_to_the_pasting_board), 1);

                //notify copy
                selectedPosition = position;
                // All rows are redrawn because the previously selected row must switch back to the
                // copy label. Example: copying row 2 after row 0 sets selectedPosition to 2, then
                // rebinds row 0 as normal and row 2 as copied.
                notifyDataSetChanged();

                if(handler != null){
                    // Tells the owner that a copy happened; the handler decides what message 0
                    // triggers.
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return  texts == null?0:texts.length;
    }

    class CopyTextViewHolder extends RecyclerView.ViewHolder{

        TextView copyButton;
        TextView contentText;

        public CopyTextViewHolder(View itemView) {
            super(itemView);
            copyButton = (TextView) itemView.findViewById(R.id.item_copy_text_tv_copy);
            contentText = (TextView) itemView.findViewById(R.id.item_copy_text_tv_content);

            // Night mode picks the dark row background and the blue button; day mode picks the
            // white row and the red button.
            if(AppState.isNightMode){
                itemView.setBackgroundColor(UiUtils.getColor(R.color.color_151515));
                contentText.setTextColor(UiUtils.getColor(R.color.color_6));
                normalBackground = ShapeUtils.createRoundRect(UiUtils.getColor(R.color.main_blue_night),25);
                selectedBackground =  ShapeUtils.createRoundRect(UiUtils.getColor(R.color.color_2),25);
            }else{
                itemView.setBackgroundColor(UiUtils.getColor(R.color.white));
                contentText.setTextColor(UiUtils.getColor(R.color.color_3));
                normalBackground = ShapeUtils.createRoundRect(UiUtils.getColor(R.color.main_red_day),25);
                selectedBackground =  ShapeUtils.createRoundRect(UiUtils.getColor(R.color.color_10),25);
            }
        }
    }


    /**
     * 复制文本到剪切板
     *
     * @param content 要复制的文本
     */
    private void copyToClipboard(String content) {
        try {
            // Any failure getting the clipboard or setting the clip is caught and only logged, so
            // the caller still shows the toast and updates the selection.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "simple text" is only the clip's label; the copied content is its plain-text item.
            ClipData clip = ClipData.newPlainText("simple text", content);
            //把clip对象放在剪贴板中
            clipboard.setPrimaryClip(clip);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
