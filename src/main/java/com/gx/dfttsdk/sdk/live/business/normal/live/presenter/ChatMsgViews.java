/*
 * Builds and fills the rows of a live-room chat list, with one static holder class for each kind
 * of message. Each holder is used in the same order: createView inflates its row layout and keeps
 * the Context and message TextView, bind stores the message and list data, and render formats a
 * localized template into that TextView. render depends on createView having run, because it uses
 * the saved Context and TextView. Most templates go through Html.fromHtml, so user-supplied names
 * and text are escaped by htmlText first. SystemNotifyHolder instead shows the message title as
 * plain text.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.utils.StringFormatter;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.bean.LiveChatMsg;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessage;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMessageType;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.GiftMsgViewContent;
import com.gx.dfttsdk.sdk.live.common.live.help.bean.UserInfo;
import com.gx.dfttsdk.sdk.live.common.live.help.danmuku.BitmapSpanHelper;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

public class ChatMsgViews {

    /**
     * Escapes HTML-special characters so user text stays literal once the filled template is
     * parsed by Html.fromHtml; for example a nickname "a<b" becomes "a&lt;b" and is shown as
     * "a<b". A null input is passed through as null, not turned into an empty string.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /***
     * 普通聊天消息条目视图
     */
    public static class PlainChatHolder {
        /**
         * Message TextView found in createView; it stays null until createView has run.
         */
        TextView msgView;
        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;
        private User user;


        /**
         * Only stores references and does not touch the view, so render must be called afterwards
         * to show the new message.
         */
        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
            this.user = user;
        }


        /**
         * Inflates with a null root, so the row's root layout attributes are not resolved against
         * parent. The Context is kept because render needs it to load string resources.
         */
        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Does nothing when msg is null, which leaves a recycled row showing its previous text. A
         * missing gift payload or sender leaves the name and content empty, so the template still
         * renders with blank slots. For example, sender "Tom" and content "hi" fill the two
         * placeholders of the plain chat template.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                String sendName = "";
                String giftTitle = "";
                GiftMessage giftMsg = msg.getGiftMessage();
                if (UrlUtils.isNotNull(giftMsg)) {
                    giftTitle = giftMsg.getMsgContent();
                    UserInfo sendUser = giftMsg.getSendUserInfo();
                    if (UrlUtils.isNotNull(sendUser)) {
                        sendName = sendUser.getNickName();
                    }
                }
                // Both values are escaped before substitution because the whole formatted template
                // is parsed as HTML.
                Spanned msgSpanned= Html.fromHtml(StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg), new String[]{htmlText(sendName), htmlText(giftTitle)}));
                msgView.setText(msgSpanned);
            }
        }
    }

    /***
     * 回复聊天消息条目视图
     */
    public static class ReplyHolder {
        TextView msgView;
        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;

        /**
         * Same as PlainChatHolder.bind except that the user argument is not kept.
         */
        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
        }


        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg_reply, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Fills three placeholders in the order sender, receiver and content. Each part that
         * cannot be found becomes an empty string, so a reply with no receiver still renders.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                String sendName = "";
                String receiveName = "";
                String giftTitle = "";
                GiftMessage giftMsg = msg.getGiftMessage();
                if (UrlUtils.isNotNull(giftMsg)) {
                    giftTitle = giftMsg.getMsgContent();
                    UserInfo sendUser = giftMsg.getSendUserInfo();
                    if (UrlUtils.isNotNull(sendUser)) {
                        sendName = sendUser.getNickName();
                    }
                    // The receiver is looked up independently of the sender, so either one can be
                    // missing without affecting the other.
                    UserInfo receiveUser = giftMsg.getReceiverUserInfo();
                    if (UrlUtils.isNotNull(receiveUser)) {
                        receiveName = receiveUser.getNickName();
                    }
                }
                Spanned msgSpanned = Html.fromHtml(StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_reply), new String[]{htmlText(sendName), htmlText(receiveName), htmlText(giftTitle)}));
                msgView.setText(msgSpanned);
            }
        }
    }

    /***
     * 播放礼物聊天消息条目视图
     */
    public static class GiftChatHolder {
        TextView msgView;

        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;
        private User user;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;

        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
            this.user = user;
        }


        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Builds the plain chat text first and replaces it only for gift message types that also
         * carry gift content. In every other case the plain text is shown.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                String sendName = "";
                String giftTitle = "";
                GiftMessage giftMsg = msg.getGiftMessage();
                if (UrlUtils.isNotNull(giftMsg)) {
                    giftTitle = giftMsg.getMsgContent();
                    UserInfo sendUser = giftMsg.getSendUserInfo();
                    if (UrlUtils.isNotNull(sendUser)) {
                        sendName = sendUser.getNickName();
                    }
                }
                // Prepared before the type check so that every fallback branch below can reuse it.
                Spanned msgSpanned = Html.fromHtml(StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg), new String[]{htmlText(sendName), htmlText(giftTitle)}));

                // Null when there is no gift payload. Switching on a null enum throws
                // NullPointerException, so that case is handled before the switch.
                GiftMessageType messageType = UrlUtils.isNotNull(giftMsg) ? giftMsg.getMessageType() : null;
                if (UrlUtils.isNull(messageType)) {
                    msgView.setText(msgSpanned);
                } else {
                    switch (messageType) {
                        // For GIF_QM and GIF_SDK with gift content, the gif template is used with
                        // sender, gift title and gift number. For example, "Tom", "Rose" and "3"
                        // fill its three placeholders. Without gift content the plain text is used
                        // instead.
                        case GIF_QM:
                        case GIF_SDK:
                            GiftMsgViewContent giftContent = giftMsg.getGift();
                            if (UrlUtils.isNotNull(giftContent)) {
                                Spanned giftSpanned = Html.fromHtml(StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_gif) , new String[]{htmlText(sendName), htmlText(giftContent.getGiftTitle()), htmlText(giftContent.getGiftNumber())}));
                                msgView.setText(giftSpanned);
                            } else {
                                msgView.setText(msgSpanned);
                            }
                            break;
                        default:
                            msgView.setText(msgSpanned);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 点赞消息
     */
    public static class ClickLikeHolder {
        TextView msgView;

        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;

        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
        }


        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg_click_like, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Only the sender name is used. The text is not parsed as HTML, so the name is inserted
         * without escaping.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                String sendName = "";
                GiftMessage giftMsg = msg.getGiftMessage();
                if (UrlUtils.isNotNull(giftMsg)) {
                    UserInfo sendUser = giftMsg.getSendUserInfo();
                    if (UrlUtils.isNotNull(sendUser)) {
                        sendName = sendUser.getNickName();
                    }
                }
                String msgSpanned = StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_system_notift_user_click_like), new String[]{sendName});
                // The drawable and the formatted text go to BitmapSpanHelper, and the builder it
                // returns becomes the row text.
                SpannableStringBuilder builder = BitmapSpanHelper.buildBitmapSpan(context, R.drawable.shds_live_ic_living_chat_mag_click_like_prom, msgSpanned);
                msgView.setText(builder);
            }
        }
    }

    /***
     * 用户进入消息条目视图
     */
    public static class UserEnterHolder {
        TextView msgView;

        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;

        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
        }

        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg_system_notify_user_enter, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Fills the user-enter template with the escaped sender name and a second string resource.
         * That resource is not escaped, so any markup in it is interpreted by Html.fromHtml.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                String sendName = "";
                GiftMessage giftMsg = msg.getGiftMessage();
                if (UrlUtils.isNotNull(giftMsg)) {
                    UserInfo sendUser = giftMsg.getSendUserInfo();
                    if (UrlUtils.isNotNull(sendUser)) {
                        sendName = sendUser.getNickName();
                    }
                }
                Spanned msgSpanned = Html.fromHtml(StringFormatter.format(context.getString(R.string.shds_live_living_chat_msg_system_notift_user_enter_prom), new String[]{htmlText(sendName), context.getString(R.string.shds_live_living_chat_msg_system_notift_user_enter_prom_txt)}));
                msgView.setText(msgSpanned);
            }
        }
    }

    /***
     * 系统消息条目视图
     */
    public static class SystemNotifyHolder {
        TextView msgView;
        private View rootView;
        private LayoutInflater inflater;
        private Context context;
        private LiveChatMsg msg;

        protected ImageLoaderConfig leftImage;
        protected ImageLoaderConfig rightImage;
        private int position;

        public void bind(LiveChatMsg msg, User user, int position, ImageLoaderConfig leftImage, ImageLoaderConfig rightImage) {
            this.msg = msg;
            this.position = position;
            this.leftImage = leftImage;
            this.rightImage = rightImage;
        }


        public View createView(Context context, ViewGroup parent) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.shds_live_item_live_chat_msg_system_notify, null);
            msgView = (TextView) rootView.findViewById(R.id.tv_msg);
            return rootView;
        }

        /**
         * Shows the message title directly, with no template or HTML parsing. A null msg leaves
         * the previous text in place.
         */
        public void render() {
            if (!UrlUtils.isNull(msg)) {
                msgView.setText(msg.getTitle());
            }
        }
    }

}
