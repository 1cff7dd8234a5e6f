/*
 * Keeps unsent comment drafts in memory in a process-wide singleton, keyed by the holder's type
 * string concatenated with its topic ID. Callers save text with saveComment, refill an input with
 * bindComment, check with hasComment and drop a draft with removeComment. Drafts live only in the
 * HashMap, so they are lost when the process ends. createClearCallback builds a send callback
 * that, after a successful send, clears either the open dialog's input or the matching draft.
 */
package com.cyralin.eastfirst.business.newstopic.draft;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentDraftBean;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.widget.dialog.BaseVoiceDialog;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CommentTopicHelper {
    /**
     * Created lazily by getInstance; the first caller's context fixes appContext for the lifetime
     * of the instance.
     */
    private static CommentTopicHelper instance;
    private Context appContext;
    /**
     * The key is type + topicID with no separator, so type "a" with topic "bc" and type "ab" with
     * topic "c" share the key "abc".
     */
    private HashMap<String, NewsCommentDraftBean> drafts = new HashMap<String, NewsCommentDraftBean>();

    private CommentTopicHelper(Context context) {
        // Keeps the application context instead of the caller's context, so the singleton does not
        // hold the passed one.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each creating an instance.
     */
    public static CommentTopicHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new CommentTopicHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the draft stored under type + topicID. It returns an empty string when the holder is
     * null, when either key part is null or empty, or when no draft exists.
     */
    public String getComment(NewsCommentHolderInfo newsCommentHolderInfo) {
        String comment = "";
        String type = "";
        String topicID = "";
        if (newsCommentHolderInfo != null) {
            type = newsCommentHolderInfo.getType();
            topicID = newsCommentHolderInfo.getTopicID();
        }
        if (type != null && !type.equals("") && topicID != null && !topicID.equals("")) {
            NewsCommentDraftBean bean = drafts.get(type + topicID);
            if (bean != null) {
                comment = bean.getComment();
            }
        }
        return comment;
    }

    /**
     * A null or empty comment is ignored rather than clearing the draft; clearing is done through
     * removeComment.
     */
    public void saveComment(NewsCommentHolderInfo newsCommentHolderInfo, String comment) {
        String type = "";
        String topicID = "";
        if (newsCommentHolderInfo != null) {
            type = newsCommentHolderInfo.getType();
            topicID = newsCommentHolderInfo.getTopicID();
        }
        if (type != null && !type.equals("") && topicID != null && !topicID.equals("")
                && comment != null && !comment.equals("")) {
            removeDraftsByType(type);//保存时 将type相同的草稿都清空
            NewsCommentDraftBean draft = drafts.get(type + topicID);
            if (draft == null) {
                draft = new NewsCommentDraftBean();
            }
            draft.setCraftType(type);
            draft.setTopicID(topicID);
            draft.setComment(comment);
            // Keeps at most one draft per type: saving topic "b" under type "news" first removes
            // the draft stored for "news" + "a".
            drafts.put(type + topicID, draft);
        }
    }

    /**
     * 将type开始的草稿都清空
     */
    public void removeDraftsByType(String type) {
        // Matching is by prefix, so any key that starts with this type is removed; for example,
        // type "news" also clears keys saved under type "newsx".
        if (type == null || type.equals("")) {
            return;
        }
        Set<String> keys = drafts.keySet();
        if (keys != null) {
            // Removing through the key-set iterator writes through to the map and avoids a
            // ConcurrentModificationException inside the loop.
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key != null && key.startsWith(type)) {
                    iterator.remove();
                }
            }
        }
    }

    public void removeComment(NewsCommentHolderInfo newsCommentHolderInfo) {
        String type = "";
        String topicID = "";
        if (newsCommentHolderInfo != null) {
            type = newsCommentHolderInfo.getType();
            topicID = newsCommentHolderInfo.getTopicID();
        }
        if (type != null && !type.equals("") && topicID != null && !topicID.equals("")) {
            drafts.remove(type + topicID);
        }
    }

    //回填评论使用
    public void bindComment(NewsCommentHolderInfo newsCommentHolderInfo, TextView textView) {
        // Writes only a non-empty draft; for an EditText it also moves the cursor to the end of
        // the restored text.
        String comment = getInstance(appContext).getComment(newsCommentHolderInfo);
        if (comment != null && !comment.equals("") && textView != null) {
            textView.setText(comment);
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(comment.length());
            }
        }
    }

    // Intentionally does nothing
    public void onBindComment(NewsCommentHolderInfo newsCommentHolderInfo, TextView textView) {
    }

    /**
     * True exactly when getComment yields a non-empty string.
     */
    public boolean hasComment(NewsCommentHolderInfo newsCommentHolderInfo) {
        String comment = getComment(newsCommentHolderInfo);
        if (comment == null || comment.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The callback captures the sent text, the dialog and the holder. On success it posts work to
     * the UI thread, which does nothing when the dialog or the comment is null.
     */
    public CommentInputController.SendCallback createClearCallback(final String comment, final BaseVoiceDialog dialog, final NewsCommentHolderInfo info) {
        CommentInputController.SendCallback callback = new CommentInputController.SendCallback() {

            @Override
            public void onSendSuccess(Object o) {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && comment != null) {
                            if (dialog.isShowing()) {//清空评论输入窗口内容
                                EditText editText = dialog.getmEtComment();
                                if (editText != null && editText.getText() != null) {
                                    String inputedText = editText.getText().toString();
                                    // The input is cleared only if it still equals the sent text,
                                    // so anything typed after sending is kept.
                                    if (inputedText != null && inputedText.equals(comment)) {
                                        editText.setText("");
                                    }
                                }
                            } else {//清除评论草稿
                                String oldCommentStr = getComment(info);
                                // The draft is removed only if it still equals the sent text,
                                // leaving a newer draft for the same topic in place.
                                if (oldCommentStr != null && oldCommentStr.equals(comment)) {
                                    removeComment(info);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onSendFailure(Object o) {

            }
        };
        return callback;
    }


}
