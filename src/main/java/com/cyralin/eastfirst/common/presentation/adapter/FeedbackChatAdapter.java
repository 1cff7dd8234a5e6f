/*
 * Builds and renders the rows of a feedback chat list. ChatMessage lists become
 * FeedbackDetailListInfo rows: type 2 is a time header holding a Long of seconds, type 3 is a
 * welcome reply built locally, type 4 is a question the user just sent locally, and types 0 and 1
 * come from convertChatMessageType. messages holds the received ChatMessage objects and
 * feedbackItems holds the display rows, and the add paths replace both with newly built lists.
 * addMessages(..., true) puts history in front, addMessages(..., false) appends newer batches, and
 * addSentMessage appends a pending question that is dropped once a later batch matches it. getView
 * picks a layout per row type; URL images are downloaded on background threads and cached weakly,
 * while sent images are kept in a numbered bitmap map.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.BitmapUtils;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;
import com.cyralin.eastfirst.common.domain.model.FeedbackDetailListInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.BubbleImageView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FeedbackChatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Received messages only, with the initial history in front and later batches after it;
     * pending sent questions are added to feedbackItems but never here.
     */
    private List<ChatMessage> messages;
    /**
     * Display rows; stays null until the first non-empty batch or the welcome rows arrive, which
     * getCount, getItem and getItemViewType tolerate.
     */
    private List<FeedbackDetailListInfo> feedbackItems;

    private boolean welcomeAdded;
    /**
     * Set by setFirstLoad. When true, the next initial load appends a time header and the welcome
     * row and then clears the flag, so one true setting adds the welcome at most once.
     */
    private boolean welcomePending;

    /**
     * Returns only the pending-welcome flag set by setFirstLoad.
     */
    public boolean hasMore() {
        return welcomePending;
    }

    /**
     * A null row maps to type 0, which getView renders with the service-message layout.
     */
    public int getItemType(FeedbackDetailListInfo info) {
        return null != info ? info.getType() : 0;
    }

    private LayoutInflater inflater;

    /**
     * The given list serves as messages until the first add replaces it with a merged copy;
     * feedbackItems starts null, so the list shows nothing until addMessages runs.
     */
    public FeedbackChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(this.context);
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * With initialData the batch is older history and goes in front of what is shown; otherwise it
     * is newer and goes after, after first dropping pending sent questions it answers. An empty
     * initial batch still gets the welcome rows if they are pending. Neither path calls
     * notifyDataSetChanged, so the list only redraws once the caller notifies it.
     */
    public void addMessages(List<ChatMessage> messages, boolean initialData) {
        if (initialData) {
            setInitialMessages(messages);
            if (welcomePending) {
                welcomePending = false;
                welcomeAdded = true;
                List<FeedbackDetailListInfo> infos = new ArrayList<>();
                FeedbackDetailListInfo welcome = createWelcomeInfo();
                // The header takes the welcome's own timestamp, the current time in seconds, so
                // the welcome sits under its own time row after the history.
                infos.add(createTimeInfo((ChatMessage) welcome.getExtraObj()));
                infos.add(welcome);
                this.feedbackItems = mergeInfos(infos);
            }
        } else {
            // Runs before anything is appended, so only pending questions already on screen are
            // tested against this batch.
            removeMarkedItems(messages);
            // firstNewCol is captured once, from the first non-empty non-initial batch;
            // getImageIndexAfterFirstNew counts image questions from that message onward.
            if (firstNewCol == null && messages != null && messages.size() > 0) {
                ChatMessage firstNew = messages.get(0);
                firstNewCol = firstNew.getCol();
            }

            // Appending needs an existing message to act as the time anchor; with no earlier
            // messages the batch is appended with its own leading time header instead.
            if (this.messages != null && this.messages.size() > 0) {
                ChatMessage lastOld = this.messages.get(this.messages.size() - 1);
                if (endsWithWelcome() && this.feedbackItems != null && this.feedbackItems.size() > 0) {
                    // When the welcome row is last, the gap is measured from the welcome's time
                    // instead, so a reply within three minutes of the welcome gets no new header.
                    lastOld = (ChatMessage) this.feedbackItems.get(this.feedbackItems.size() - 1).getExtraObj();
                }
                List<FeedbackDetailListInfo> infos = new ArrayList<>();
                List<ChatMessage> messagesAppend = new ArrayList<>();
                // The anchor sits at index 0, and buildTimeGroups only adds rows after its cursor,
                // so the anchor is not shown twice. Example: with the anchor at 1000 and a new
                // message at 1200, the gap is 200 seconds, at least 180, so a time header goes
                // before the new row.
                messagesAppend.add(lastOld);
                if (messages != null) {
                    messagesAppend.addAll(messages);
                }
                infos = buildTimeGroups(messagesAppend, 0, infos);
                infos = mergeInfos(infos);
                this.feedbackItems = infos;
                // messages gains only the new batch, never the anchor, so it stays in step with
                // the received rows.
                this.messages = mergeMessages(messages);
            } else if (messages != null && messages.size() > 0) {
                List<FeedbackDetailListInfo> infos = new ArrayList<>();
                ChatMessage first = messages.get(0);
                // With no earlier messages, the first message gets its header and row here, and
                // buildTimeGroups from cursor 0 adds the rest.
                infos.add(createTimeInfo(first));
                infos.add(toDetailInfo(first));
                infos = buildTimeGroups(messages, 0, infos);
                this.feedbackItems = mergeInfos(infos);
                this.messages = mergeMessages(messages);
            }
        }
    }

    /**
     * Bitmaps the user sent as images, keyed 1, 2, 3 in send order through bitmapCount;
     * getMyMessageView looks them up with the count from getImageIndexAfterFirstNew.
     */
    HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    /**
     * Column value of the first message in the first non-initial batch; null until such a batch
     * arrives.
     */
    private String firstNewCol;
    int bitmapCount = 0;

    /**
     * Appends one type 4 row at the end with no time header and redraws at once. An image with a
     * null bitmap still gets a row, whose message has neither bitmap nor text, and it takes no
     * number in bitmaps.
     */
    public void addSentMessage(boolean isImg, String content, Bitmap bitmap) {
        List<FeedbackDetailListInfo> infos = new ArrayList<>();

        if (isImg && bitmap != null) {
            // Incrementing first makes the first key 1, which matches a count that includes the
            // image question being looked up.
            bitmapCount++;
            bitmaps.put(bitmapCount, bitmap);
        }

        FeedbackDetailListInfo feedbackDetailListInfo = createQuestionInfo(isImg, content, bitmap);
        infos.add(feedbackDetailListInfo);
        infos = mergeInfos(infos);
        this.feedbackItems = infos;
        notifyDataSetChanged();
    }

    // Counts image messages from the first newly received message up to the given one; -1 if not found.
    private int getImageIndexAfterFirstNew(ChatMessage chatMessage) {
        boolean found = false;

        int isItemAfterFirstReceivedItem;

        if (messages != null && firstNewCol != null) {
            int indexOfFirstNewReceive;
            // Linear scan for the first message whose column equals firstNewCol; running off the
            // end means it is absent.
            for (indexOfFirstNewReceive = 0; indexOfFirstNewReceive < messages.size(); indexOfFirstNewReceive++) {

                ChatMessage message = messages.get(indexOfFirstNewReceive);
                if (null != message && message.getCol().equals(firstNewCol)) {
                    break;
                }
            }
            if (indexOfFirstNewReceive == messages.size()) {
                indexOfFirstNewReceive = -1;
            }
            LogUtils.debug("indexOfFirstNewReceive" + indexOfFirstNewReceive + "mFirstNewsestMessageListCol" + firstNewCol);
            if (indexOfFirstNewReceive != -1) {
                isItemAfterFirstReceivedItem = 0;
                // Counts image questions from the first new message up to and including the
                // target, so the result is a 1-based position. Example: first new message at index
                // 5, a text question at 5, image questions at 6 and 7, target at 7; the count
                // reaches 2, and the row uses bitmaps.get(2).
                for (; indexOfFirstNewReceive < messages.size(); indexOfFirstNewReceive++) {
                    ChatMessage message = messages.get(indexOfFirstNewReceive);
                    if ("question".equals(message.getInfo()) && message.getImgs() != null
                            && !message.getImgs().equals("")) {
                        isItemAfterFirstReceivedItem++;
                    }
                    // Matched by reference, so only the exact object held in messages is found.
                    if (null != message && message == chatMessage) {
                        found = true;
                        break;
                    }
                }
            } else {
                isItemAfterFirstReceivedItem = -1;
            }
        } else {
            isItemAfterFirstReceivedItem = -1;
        }

        // A target before the first new message, or absent from messages, yields -1, and the
        // caller then loads the image from its URL.
        return found ? isItemAfterFirstReceivedItem : -1;
    }

    /**
     * Tests every pending row against the batch, then rebuilds feedbackItems without the marked
     * ones. feedbackItems must already be non-null here, since both loops read its size.
     */
    private void removeMarkedItems(List<ChatMessage> messages) {
        for (int i = 0; i < feedbackItems.size(); i++) {
            FeedbackDetailListInfo info = feedbackItems.get(i);
            markDirtyIfMatched(info, messages);
        }

        List<FeedbackDetailListInfo> items = new ArrayList<>();
        for (int i = 0; i < feedbackItems.size(); i++) {
            FeedbackDetailListInfo info = feedbackItems.get(i);
            if (!info.isMarkDirty()) {
                items.add(info);
            }
        }
        feedbackItems = items;
    }

    /**
     * Only type 4 rows that hold a ChatMessage can be marked; the flag is set on the row object
     * itself and is never cleared here.
     */
    private void markDirtyIfMatched(FeedbackDetailListInfo info, List<ChatMessage> messages) {
        // type 4: locally added, not yet sent question
        if (info == null || info.getType() != 4) {
            return;
        }
        if (info == null || info.getExtraObj() == null) {
            return;
        }
        if (info.getExtraObj() instanceof ChatMessage) {
            ChatMessage chatMessage = (ChatMessage) info.getExtraObj();

            boolean isAnswered = isQuestionAnswered(chatMessage,messages);
            if (isAnswered) {
                info.setMarkDirty(true);
            }
        }
    }

    /**
     * True if any message in the batch matches cm. Any incoming message with images counts as
     * answering any pending question that has a bitmap, while text questions match on equal
     * question_answer strings. Only a cm whose info is "question" can match, and
     * createQuestionInfo always sets that.
     */
    private boolean isQuestionAnswered(ChatMessage cm ,List<ChatMessage> messages) {
        boolean isAnswered = false;
        if (cm != null && messages != null) {
            for (int i=0;i<messages.size();i++){
                ChatMessage message = messages.get(i);
                String info = cm.getInfo();
                if (info != null && info.equals("question")) {
                    // An incoming image message is never compared by text, so a pending text
                    // question is matched only by incoming text messages.
                    if ((message.getImgs() != null &&!message.getImgs().equals(""))){
                        if (cm.getBitmap() != null){
                            isAnswered = true;
                        }
                    }else {
                        String content = cm.getQuestion_answer();
                        String answer = message.getQuestion_answer();
                        if (content != null && content.equals(answer)) {
                            isAnswered = true;
                        }
                    }
                }
            }
        }
        return isAnswered;
    }

    /**
     * True when the last row is the welcome (type 3); addMessages uses it to pick the time anchor
     * for appends.
     */
    private boolean endsWithWelcome() {
        return feedbackItems != null && feedbackItems.size() > 0 && feedbackItems.get(feedbackItems
                .size() - 1).getType() ==
                3;
    }

    /**
     * Returns a new list of the current messages followed by the given ones, treating null on
     * either side as empty; the field is not changed, so callers assign the result.
     */
    private List<ChatMessage> mergeMessages(List<ChatMessage> messages) {
        List<ChatMessage> merged = this.messages;
        List<ChatMessage> all = new ArrayList<>();
        if (merged != null) {
            all.addAll(merged);
        }
        if (messages != null) {
            all.addAll(messages);
        }
        return all;
    }

    /**
     * Same rule as mergeMessages, applied to display rows.
     */
    private List<FeedbackDetailListInfo> mergeInfos(List<FeedbackDetailListInfo> infos) {
        List<FeedbackDetailListInfo> merged = this.feedbackItems;
        List<FeedbackDetailListInfo> all = new ArrayList<>();
        if (merged != null) {
            all.addAll(merged);
        }
        if (infos != null) {
            all.addAll(infos);
        }
        return all;
    }

    /**
     * A null or empty batch leaves both lists untouched. Otherwise the batch gets its own headers
     * and is placed before the current rows and messages, so repeated initial loads stack older
     * pages on top.
     */
    private void setInitialMessages(List<ChatMessage> messages) {
        if (messages != null && messages.size() > 0) {
            List<FeedbackDetailListInfo> infos = new ArrayList<>();
            ChatMessage first = messages.get(0);
            FeedbackDetailListInfo infoFirst = toDetailInfo(first);
            infos.add(createTimeInfo(first));
            infos.add(infoFirst);
            // With a single message, the header and row above are already complete.
            if (messages.size() > 1) {
                infos = buildTimeGroups(messages, 0, infos);
            }
            infos = prependInfos(infos);
            this.feedbackItems = infos;
            messages = prependMessages(messages);
            this.messages = messages;
        }
    }


    /**
     * Mirror of mergeMessages with the given messages placed first.
     */
    private List<ChatMessage> prependMessages(List<ChatMessage> messages) {
        List<ChatMessage> origin = this.messages;
        List<ChatMessage> all = new ArrayList<>();
        if (messages != null) {
            all.addAll(messages);
        }
        if (origin != null) {
            all.addAll(origin);
        }
        return all;
    }

    /**
     * Three minutes in seconds; message times are treated as seconds, as createWelcomeInfo and
     * getTimeView both show.
     */
    long groupIntervalSeconds = 3 * 60;

    // Adds the messages after the cursor, inserting a time header whenever the gap reaches the interval.
    private List<FeedbackDetailListInfo> buildTimeGroups(List<ChatMessage> messages, int cursor,
                                                         List<FeedbackDetailListInfo> infos) {
        // The cursor message is the anchor, and its row is expected to be in infos already; only
        // later messages are added. Gaps are measured from the anchor, not from the previous
        // message. Example: for times 0, 100, 200 and 250, 100 joins; 200 is 200 seconds after 0,
        // so it gets a header and becomes the anchor; then 250 joins it.
        ChatMessage message = messages.get(cursor);
        // A null anchor stops grouping, so no message after it gets a row.
        if (message == null) {
            return infos;
        }
        long messageTime = message.getTime();
        int position = cursor;

        if (position < messages.size() - 1) {
            for (position++; position < messages.size(); position++) {
                ChatMessage nextMessage = messages.get(position);
                // Null messages are skipped and get no row.
                if (nextMessage == null) {
                    continue;
                }
                long nextTime = nextMessage.getTime();
                FeedbackDetailListInfo currInfo = toDetailInfo(nextMessage);
                if (nextTime - messageTime >= groupIntervalSeconds) {
                    infos.add(createTimeInfo(nextMessage));
                    infos.add(currInfo);
                    // Grouping restarts with the header's message as the new anchor; each header
                    // adds one level of recursion.
                    return buildTimeGroups(messages, position, infos);
                }
                infos.add(currInfo);
            }
        }
        return infos;
    }

    /**
     * A null message yields a row with no extra object and FeedbackDetailListInfo's default type.
     */
    private FeedbackDetailListInfo toDetailInfo(ChatMessage message) {
        FeedbackDetailListInfo info = new FeedbackDetailListInfo();
        if (message != null) {
            info.setExtraObj(message);
            info.convertChatMessageType(message);
        }
        return info;
    }

    /**
     * Header rows keep only the timestamp as a Long, which getView unboxes for getTimeView.
     */
    private FeedbackDetailListInfo createTimeInfo(ChatMessage message) {
        FeedbackDetailListInfo info = new FeedbackDetailListInfo();
        if (message != null) {
            info.setType(2);
            info.setExtraObj(message.getTime());
        }
        return info;
    }

    private List<FeedbackDetailListInfo> prependInfos(List<FeedbackDetailListInfo> infos) {
        List<FeedbackDetailListInfo> origin = this.feedbackItems;
        List<FeedbackDetailListInfo> all = new ArrayList<>();
        if (infos != null) {
            all.addAll(infos);
        }
        if (origin != null) {
            all.addAll(origin);
        }
        return all;
    }

    /**
     * Built locally with the current time in seconds. The text comes from the stored preference
     * feedback_default_content and falls back to the formatted resource string when that is null
     * or empty. The type is forced to 3 after convertChatMessageType, so getView uses the
     * left-side welcome layout.
     */
    private FeedbackDetailListInfo createWelcomeInfo() {
        ChatMessage welcome = new ChatMessage();
        welcome.setCol("mockData");
        welcome.setInfo("answer");
        welcome.setTime(System.currentTimeMillis() / 1000l);
        String welcomeContent = String.format(AppUtils.getString4(R.string.feedback_welcome),
                AppUtils.getString4(R.string.app_name), AppUtils.getString4(R.string.app_name),
                AppUtils.getString4(R.string.qqdata));

        String serverWelcomeString = NewsPreferences.getString(AppUtils.getContext(),
                "feedback_default_content",
                "");
        if (serverWelcomeString == null || serverWelcomeString.equals("")) {
            serverWelcomeString = welcomeContent;
        }
        welcome.setQuestion_answer(serverWelcomeString);
        FeedbackDetailListInfo info = new FeedbackDetailListInfo();
        if (welcome != null) {
            info.setExtraObj(welcome);
            info.convertChatMessageType(welcome);
            info.setType(3);
        }
        return info;
    }

    /**
     * Image questions carry only the bitmap and text questions only the text; info is always
     * "question", which isQuestionAnswered requires.
     */
    private FeedbackDetailListInfo createQuestionInfo(boolean isImg, String content, Bitmap bitmap) {
        ChatMessage message = new ChatMessage();
        message.setCol("unsentMessage");
        message.setInfo("question");
        message.setTime(System.currentTimeMillis() / 1000l);
        if (isImg) {
            message.setBitmap(bitmap);
        } else {
            message.setQuestion_answer(content);
        }
        FeedbackDetailListInfo info = new FeedbackDetailListInfo();
        info.setExtraObj(message);
        info.setType(4);
        return info;
    }

    @Override
    public int getCount() {
        return feedbackItems != null ? feedbackItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return feedbackItems != null ? feedbackItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay between 0 and getViewTypeCount() - 1, which holds while rows use types 0 to 4.
        return null != feedbackItems ? getItemType(feedbackItems.get(position)) :
                0;
    }

    @Override
    public int getViewTypeCount() {
        // Types 0 to 4 share two bubble layouts plus the time layout. ListView recycles views only
        // within a type, so the holder casts in each view method always meet the holder that
        // method created.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (feedbackItems != null) {
            FeedbackDetailListInfo info = feedbackItems.get(position);
            // Any other type returns convertView as passed in, which may be null.
            switch (getItemType(info)) {
                case 0:
                    convertView = getServiceMessageView(convertView, (ChatMessage) info.getExtraObj(), parent);
                    break;
                case 1:
                    convertView = getMyMessageView(convertView, (ChatMessage) info.getExtraObj(), parent);
                    break;
                case 2:
                    convertView = getTimeView(convertView, (Long) info.getExtraObj(), parent);
                    break;
                case 3:
                    convertView = getFromMessageView(convertView, (ChatMessage) info.getExtraObj(), parent);
                    break;
                case 4:
                    convertView = getToMessageView(convertView, (ChatMessage) info.getExtraObj(), parent);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Left-side bubble used for the welcome row. Images load from the URL in imgs through the weak
     * cache; otherwise the text is shown after half-width conversion.
     */
    private View getFromMessageView(View convertView, ChatMessage message, ViewGroup parent) {
        FromViewHolder holder;
        if (convertView == null) {
            holder = new FromViewHolder();
            convertView = inflater.inflate(R.layout.chatting_item_from, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.from_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chatlist_image_other);
            holder.messageText = (TextView) convertView.findViewById(R.id.chatlist_text_other);
            holder.messageImage = (BubbleImageView) convertView.findViewById(R
                    .id.chatlist_chat_img_other);
            convertView.setTag(holder);
        } else {
            holder = (FromViewHolder) convertView.getTag();
        }

        if (message != null) {
            if (message.getImgs() != null && !message.getImgs().equals("")) {
                holder.messageImage.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                loadImage(message.getImgs(), holder.messageImage);
            } else {
                holder.messageImage.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(toHalfWidth(message.getQuestion_answer()));
            }
            holder.nameText.setText(context.getString(R.string.customer_care));
        }
        holder.avatar.setImageResource(R.drawable.icon_east);
        return convertView;
    }

    /**
     * Right-side bubble for a pending sent question. The image comes straight from the message's
     * own bitmap, so nothing is downloaded. The name is the online user's nickname or else the
     * default name.
     */
    private View getToMessageView(View convertView, ChatMessage message, ViewGroup parent) {
        ToViewHolder holder;
        if (convertView == null) {
            holder = new ToViewHolder();
            convertView = inflater.inflate(R.layout.chatting_item_to, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.my_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chatlist_image_me);
            holder.messageText = (TextView) convertView.findViewById(R.id.chatlist_text_me);
            holder.messageImage = (BubbleImageView) convertView.findViewById(R
                    .id.chatlist_chat_img_me);
            convertView.setTag(holder);
        } else {
            holder = (ToViewHolder) convertView.getTag();
        }

        if (message != null) {
            Bitmap bitmap = message.getBitmap();
            if (bitmap != null) {
                holder.messageImage.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                holder.messageImage.setImageBitmap(bitmap);
            } else {
                holder.messageImage.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(toHalfWidth(message.getQuestion_answer()));
            }
            if (AccountManager.getInstance(context).isOnLine()) {
                LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(
                        context);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getNickname())) {
                    holder.nameText.setText(loginInfo.getNickname());
                } else {
                    holder.nameText.setText(AppUtils.getString4(R.string.feedback_default_name));
                }
            } else {
                holder.nameText.setText(AppUtils.getString4(R.string.feedback_default_name));
            }
        }
        // The avatar is set even when the message is null, so a recycled view never keeps another
        // row's picture.
        AccountManager accountManager = AccountManager.getInstance(context);
        if (AccountManager.getInstance(context).isOnLine()) {
            LoginInfo loginInfo = accountManager.getDisplayLoginInfo(context);
            if (loginInfo != null) {
                ImageLoader.loadImageWithSize(context, holder.avatar, loginInfo.getFigureurl(),
                        R.drawable.image_telphone_default);
            } else {
                holder.avatar.setImageResource(R.drawable.image_telphone_default);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.image_telphone_default);
        }
        return convertView;
    }

    /**
     * Same layout and logic as getFromMessageView, used for type 0 rows.
     */
    private View getServiceMessageView(View convertView, ChatMessage message, ViewGroup parent) {
        FromViewHolder holder;
        if (convertView == null) {
            holder = new FromViewHolder();
            convertView = inflater.inflate(R.layout.chatting_item_from, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.from_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chatlist_image_other);
            holder.messageText = (TextView) convertView.findViewById(R.id.chatlist_text_other);
            holder.messageImage = (BubbleImageView) convertView.findViewById(R
                    .id.chatlist_chat_img_other);
            convertView.setTag(holder);
        } else {
            holder = (FromViewHolder) convertView.getTag();
        }

        if (message != null) {
            if (message.getImgs() != null && !message.getImgs().equals("")) {
                holder.messageImage.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                loadImage(message.getImgs(), holder.messageImage);
            } else {
                holder.messageImage.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(toHalfWidth(message.getQuestion_answer()));
            }
            holder.nameText.setText(context.getString(R.string.customer_care));
        }
        holder.avatar.setImageResource(R.drawable.icon_east);
        return convertView;
    }

    /**
     * Maps full-width forms to ASCII: U+3000 becomes a space, and U+FF01 to U+FF5E shift down by
     * 65248 (0xFEE0). Example: U+FF21, the full-width A, becomes U+0041 'A'. Null is returned
     * unchanged.
     */
    public static String toHalfWidth(String input) {
        if (input != null) {
            char[] c = input.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == '\u3000') {
                    c[i] = ' ';
                } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                    c[i] = (char) (c[i] - 65248);
                }
            }
            String returnString = new String(c);
            return returnString;
        } else {
            return input;
        }

    }

    /**
     * Downloaded images by URL, held weakly so the garbage collector may drop them; a cleared
     * entry is downloaded again the next time a row binds it.
     */
    HashMap<String, WeakReference<Bitmap>> imageCache = new HashMap<>();

    private void loadImage(final String url, BubbleImageView messageImage) {
        // All three checks are needed, because the key may be absent and a present reference may
        // already be cleared.
        if (imageCache.containsKey(url) && imageCache.get(url) != null && imageCache.get(url).get() != null) {
            Bitmap bitmap = imageCache.get(url).get();
            messageImage.setImageBitmap(bitmap);
        } else {
            // The placeholder stays until the download finishes and the refresh rebinds the row
            // from the cache.
            messageImage.setImageResource(R.drawable.defalut_act);

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    Bitmap bitmap = BitmapUtils.downloadBitmap(url, context);
                    LogUtils.debug("loadNetUrlToBitmap" + bitmap);
                    if (bitmap != null) {
                        imageCache.put(url, new WeakReference<>(bitmap));
                        // Dropping any queued refresh first folds several finished downloads into
                        // one notifyDataSetChanged. The view is not touched from this thread; the
                        // refresh rebinds the rows on the handler's thread, where getView finds
                        // the bitmap in the cache.
                        refreshHandler.removeMessages(0);
                        refreshHandler.sendEmptyMessage(0);
                    }
                }
            }.start();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter; only what == 0 triggers a refresh.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    private View getMyMessageView(View convertView, ChatMessage message, ViewGroup parent) {
        ToViewHolder holder;
        if (convertView == null) {
            holder = new ToViewHolder();
            convertView = inflater.inflate(R.layout.chatting_item_to, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.my_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.chatlist_image_me);
            holder.messageText = (TextView) convertView.findViewById(R.id.chatlist_text_me);
            holder.messageImage = (BubbleImageView) convertView.findViewById(R
                    .id.chatlist_chat_img_me);
            convertView.setTag(holder);
        } else {
            holder = (ToViewHolder) convertView.getTag();
        }

        if (message != null) {
            if (message.getImgs() != null && !message.getImgs().equals("")) {
                holder.messageImage.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.GONE);
                // Images the user sent from the first new message onward are shown from the
                // bitmaps map instead of the URL; all others load from imgs.
                int index = getImageIndexAfterFirstNew(message);
                if (index != -1) {
                    LogUtils.debug("isItemAfterFirstReceivedItem" + index + "position");

                    Bitmap bitmap = bitmaps.get(index);
                    if (bitmap != null) {
                        holder.messageImage.setImageBitmap(bitmap);
                    }
                } else {
                    ImageLoader.loadImage(context, holder.messageImage, message.getImgs());
                }
            } else {
                holder.messageImage.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(toHalfWidth(message.getQuestion_answer()));
            }
            if (AccountManager.getInstance(context).isOnLine()) {
                LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(
                        context);
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getNickname())) {
                    holder.nameText.setText(loginInfo.getNickname());
                } else {
                    holder.nameText.setText(AppUtils.getString4(R.string.feedback_default_name));
                }
            } else {
                holder.nameText.setText(AppUtils.getString4(R.string.feedback_default_name));
            }
        }
        AccountManager accountManager = AccountManager.getInstance(context);
        if (AccountManager.getInstance(context).isOnLine()) {
            LoginInfo loginInfo = accountManager.getDisplayLoginInfo(context);
            if (loginInfo != null) {
                ImageLoader.loadImageWithSize(context, holder.avatar, loginInfo.getFigureurl(),
                        R.drawable.headicon_default);
            } else {
                holder.avatar.setImageResource(R.drawable.headicon_default);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.headicon_default);
        }
        return convertView;
    }

    /**
     * The time is in seconds. The pattern joins localized year, month and day words, with a for
     * the AM/PM marker and HH for the 24-hour hour.
     */
    private View getTimeView(View convertView, long time, ViewGroup parent) {
        TimeViewHolder holder;
        if (convertView == null) {
            holder = new TimeViewHolder();
            convertView = inflater.inflate(R.layout.chatting_item_time, parent, false);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (TimeViewHolder) convertView.getTag();
        }
        String year = context.getString(R.string.year);
        String month = context.getString(R.string.month);
        String day = context.getString(R.string.calendar_day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + year + "MM" + month + "dd" + day +
                "a HH:mm ");
        String formatTime = format.format(new Date(time * 1000l));// 时间戳转换成时间
        holder.timeText.setText(formatTime);
        return convertView;
    }

    /**
     * Must be called before addMessages(..., true) for the welcome rows to be added on that load.
     */
    public void setFirstLoad(boolean welcomePending) {
        this.welcomePending = welcomePending;
    }

    /**
     * Holder for the right-side layout, shared by types 1 and 4.
     */
    static class ToViewHolder {
        TextView nameText;
        TextView messageText;
        BubbleImageView messageImage;
        ImageView avatar;
    }

    /**
     * Holder for the left-side layout, shared by types 0 and 3.
     */
    static class FromViewHolder {
        TextView nameText;
        TextView messageText;
        BubbleImageView messageImage;
        ImageView avatar;
    }

    static class TimeViewHolder {
        TextView timeText;
    }
}
