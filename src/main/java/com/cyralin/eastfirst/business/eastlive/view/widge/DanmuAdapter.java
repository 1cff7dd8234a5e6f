/*
 * Renders live-room messages, each a map of string fields keyed by "type", as list rows. Types "0"
 * to "3" show the notice layout with the notice text. Every other type shows the user layout with
 * a level and a coloured name/content line, built by a chat, gift or welcome renderer. Rows reuse
 * convertView, with a ButterKnife-bound ViewHolder stored in its tag.
 */
package com.cyralin.eastfirst.business.eastlive.view.widge;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.eastfirst.business.eastlive.view.adapter.BaseListAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Map;

public class DanmuAdapter extends BaseListAdapter<Map<String, String>> {

    public DanmuAdapter(Context context, List<Map<String, String>> items) {
        super(context, items);
    }

    /**
     * On a recycled row, tvNameAndContent keeps the previous message's text if a renderer skips
     * because of an empty name or content, or if the type is not 4, 5 or 6.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_danmu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> message = items.get(position);
        String type = message.get("type");
        // A missing or null type fails every equals check and goes to the user layout.
        if ("0".equals(type) || "1".equals(type) || "2".equals(type) || "3".equals(type)) {
            holder.llNotice.setVisibility(View.VISIBLE);
            holder.llUser.setVisibility(View.GONE);
            String notice = message.get("notice");
            holder.tvNotice.setText(notice);
        } else {
            holder.llNotice.setVisibility(View.GONE);
            holder.llUser.setVisibility(View.VISIBLE);
            String level = message.get("level");
            holder.tvLevel.setText(level);
            String uid = message.get("uid");
            String username = message.get("username");
            String content = message.get("content");
            if ("4".equals(type)) {//聊天
                renderChatMessage(holder, username, content);
            } else if ("5".equals(type)) {//赠送礼物
                renderGiftMessage(holder, username, content);
            } else if ("6".equals(type)) {//欢迎
                renderWelcomeMessage(holder, username);
            }
        }
        return convertView;
    }

    /**
     * The name is formatted into a string template, the content is appended, and colour runs from
     * index name length + 1 to the end. For the name "Amy" the span starts at index 4 of the
     * combined string, and which characters it covers depends on where the template puts the name.
     */
    private void renderGiftMessage(ViewHolder holder, String username, String content) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(content)) {
            String giftUse = AppUtils.getString4(R.string.live_zhibo_send_gif_msg);
            String nameAndContent = String.format(giftUse, username) + content;
            int pos = username.length();
            int length = nameAndContent.length();
            int color = AppUtils.getColor2(R.color.color_fac430);
            // Content is non-empty, so the combined string is always longer than the name.
            if (length > pos) {
                SpannableStringBuilder builder = new SpannableStringBuilder(nameAndContent);
                ForegroundColorSpan usernameColor = new ForegroundColorSpan(color);
                builder.setSpan(usernameColor, pos + 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvNameAndContent.setText(builder);
            }
        }
    }

    /**
     * Finds the name with indexOf so that only the name is coloured, wherever the template places
     * it. Example: "Amy" found at index 2 gets the span 2..5.
     */
    private void renderWelcomeMessage(ViewHolder holder, String username) {
        if (!TextUtils.isEmpty(username)) {
            String welcomeUse = AppUtils.getString4(R.string.live_zhibo_welcome_msg);
            String nameAndContent = String.format(welcomeUse, username);
            int pos = username.length();
            int length = nameAndContent.length();
            int color = AppUtils.getColor2(R.color.color_fac430);
            if (length > pos) {
                SpannableStringBuilder builder = new SpannableStringBuilder(nameAndContent);
                ForegroundColorSpan usernameColor = new ForegroundColorSpan(color);
                int start = nameAndContent.indexOf(username);
                builder.setSpan(usernameColor, start, start + pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvNameAndContent.setText(builder);
            }
        }
    }

    /**
     * Builds "name:  content" and colours the name from 0 to its length. The second colour covers
     * from the name's end to the end, including the colon and spaces. Example: "Amy" and "hi" give
     * "Amy:  hi", with spans 0-3 and 3-8.
     */
    private void renderChatMessage(ViewHolder viewHolder, String nickname, String content) {
        if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(content)) {
            String nameAndContent = nickname + ":  " + content;
            int userPos = nickname.length();
            int length = nameAndContent.length();
            int nickNameColor = AppUtils.getColor2(R.color.color_fac430);
            int contentColor = AppUtils.getColor2(R.color.partlayout_background);
            if (length > userPos) {
                SpannableStringBuilder builder = new SpannableStringBuilder(nameAndContent);
                ForegroundColorSpan nameColorSpan = new ForegroundColorSpan(nickNameColor);
                ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(contentColor);
                builder.setSpan(nameColorSpan, 0, userPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int contentStart = userPos + 1;
                // INCLUSIVE_INCLUSIVE makes this span also take text inserted at either of its
                // edges.
                builder.setSpan(contentColorSpan, userPos, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvNameAndContent.setText(builder);
            }
        }
    }

    /**
     * The fields are package-private so that DanmuAdapter$ViewHolder$$ViewBinder can assign and
     * clear them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_notice) TextView tvNotice;
        @BindView(R.id.ll_notice) LinearLayout llNotice;
        @BindView(R.id.tv_level) TextView tvLevel;
        @BindView(R.id.tv_name_and_content) TextView tvNameAndContent;
        @BindView(R.id.ll_user) LinearLayout llUser;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
