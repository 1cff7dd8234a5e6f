/*
 * Runs comment entry for an article or a reply to a comment. A bottom bar (a CommentBottomView or
 * a NewsDetailBottomView) gets click listeners that open a text dialog or start voice recognition.
 * The text confirmed in the dialog goes to holderView as an article review or a user reply, and
 * the unsent draft and the bar's hint are kept in step through CommentTopicHelper. Voice results
 * arrive through the VoiceRecognizeCallback methods, are stored in voiceResult, are appended to
 * the dialog's text field, and are also uploaded with the recorded audio. For a reply, call
 * setReplyInfo before onCommentClick; call setSyncDialogOptions before a dialog opens to choose
 * which dialog class is built.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailBottomView;
import com.cyralin.eastfirst.business.newstopic.draft.CommentTopicHelper;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.SpeechRecognizeHelper;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeCallback;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.dialog.BaseVoiceDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.CommentDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.CommentSynchronyDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.StatLogger;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Controller to unify the logic of normal comment and at-comment.
 */
public class CommentInputController implements VoiceRecognizeCallback {

    /**
     * Receives the bar's share, save and comment clicks and performs every send; when it is null,
     * nothing is sent and no draft is saved or bound.
     */
    private CommentDialogHolderView holderView;

    /**
     * Set only by the CommentBottomView constructor; the other constructor leaves it null, so
     * every bar update checks it first.
     */
    private CommentBottomView bottomView;

    private Context context;

    /**
     * Besides the mapping above, it chooses doReviewArticle (0) or doReviewUser (any other value),
     * and only the value 1 puts replyUserName in the dialog hint.
     */
    private int commentType = 0;// 0=comment,1=reply

    /**
     * The dialog currently built; showCommentDialog replaces it on each call, sendComment,
     * fillVoiceText and the dismiss listener all read it, and reset sets it to null.
     */
    private BaseVoiceDialog dialog;

    /**
     * The bar listeners derive commentType from this: 0 opens a plain comment, any other value
     * opens a reply.
     */
    private int sourceType;

    /**
     * Set only by the NewsDetailBottomView constructor; otherwise null.
     */
    private NewsDetailBottomView detailBottomView;

    private String articleId;

    /**
     * When true, each send first compares the logged-in account id with replyTarget's user id and
     * blocks a reply to one's own post.
     */
    private boolean isReplyToComment;

    private List<CommentAtInfo> atList;

    private CommentAtInfo replyTarget;

    private String replyUserName;

    private CommentInfo replyComment;

    /**
     * True when entry began from the bar's mic and not from typing; onDismiss uses it to choose
     * between opening a new dialog and appending text to the open one.
     */
    private boolean voiceMode;

    /**
     * Last accepted tap on the bar mic; it has a separate timestamp from the dialog mic, so each
     * button is debounced on its own.
     */
    private long lastMicClickTime = 0;

    private long lastVoiceClickTime = 0;

    /**
     * Debounce window in milliseconds. Example: taps at 5000 and 5800 give a difference of 800,
     * which is not greater than 1000, so the second tap is dropped; a tap at 6001 gives 1001 and
     * is accepted, because only accepted taps move the timestamp.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * When true, showCommentDialog builds a CommentSynchronyDialog and not a CommentDialog.
     */
    private boolean useSynchronyDialog;

    /**
     * The sync choice passed to the sync dialog's doConfirm; exposed through getSyncFlag.
     */
    private int syncFlag;

    /**
     * A positive value disables the sync dialog's checkbox; zero or a negative value leaves it
     * enabled.
     */
    private int syncOption;

    /**
     * Given to VoiceRecognizeManager as its listener each time recognition starts, so it must be
     * set before a mic tap to take effect.
     */
    VoiceInputCallback voiceCallback;

    /**
     * Text path: clears voiceMode so that no voice text is appended, picks the comment type from
     * sourceType, then opens the dialog.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            voiceMode = false;
            if (sourceType == 0) {
                commentType = 0;
            } else {
                commentType = 1;
            }
            showCommentDialog();
        }
    };

    /**
     * Voice path: logs the click, ignores repeats within MIN_CLICK_INTERVAL, marks voiceMode, and
     * starts recognition instead of opening the dialog.
     */
    private View.OnClickListener micClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ClickLogger.reportClick("", null);
            long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
            if (currentTimeInMillis - lastMicClickTime > MIN_CLICK_INTERVAL) {
                lastMicClickTime = currentTimeInMillis;
                voiceMode = true;
                if (sourceType == 0) {
                    commentType = 0;
                } else {
                    commentType = 1;
                }
                startVoiceRecognition();
            }
        }
    };

    /**
     * Wires a CommentBottomView: a body tap opens text entry, the mic starts voice, and the share,
     * save and comment buttons are forwarded to holderView. The helper's onBindComment then
     * receives the bar's write-post text view with the holder info. The constructor calls this.
     */
    public void bindBottomView() {
        if (bottomView != null) {
            bottomView.setOnClickListener(commentClickListener);
            bottomView.setOnMicClickListener(micClickListener);
            bottomView.setOnButtonClickListener(new CommentBottomView.OnBottomButtonClickListener() {

                @Override
                public void onShareClick() {
                    if (holderView != null) {
                        holderView.onShareClick();
                    }
                }

                @Override
                public void onSaveClick() {
                    if (holderView != null) {
                        holderView.onSaveClick();
                    }
                }

                @Override
                public void onCommentClick() {
                    if (holderView != null) {
                        holderView.onCommentClick();
                    }
                }
            });
            if (holderView != null) {
                CommentTopicHelper.getInstance(context).onBindComment(holderView.getNewsCommentHolderInfo(),
                        bottomView.getmTvWritePost());
            }
        }
    }

    /**
     * Builds a controller for the news-detail bar and wires it straight away through
     * bindDetailView.
     */
    public CommentInputController(Context context, CommentDialogHolderView holderView,
            NewsDetailBottomView newsDetailBottomView, int sourceType) {
        this.context = context;
        this.holderView = holderView;
        this.detailBottomView = newsDetailBottomView;
        this.sourceType = sourceType;
        bindDetailView();
    }

    /**
     * Builds a controller for the comment bar and wires it straight away through bindBottomView.
     */
    public CommentInputController(Context context, CommentDialogHolderView holderView, CommentBottomView bottomView,
            int sourceType) {
        this.context = context;
        this.holderView = holderView;
        this.bottomView = bottomView;
        this.sourceType = sourceType;
        bindBottomView();

    }

    /**
     * Stores the reply target for the next send. The commentType passed here lasts only until a
     * bar click, because those listeners overwrite it from sourceType; onCommentClick,
     * dismissDialog and the voice paths keep it.
     */
    public void setReplyInfo(String articleId, boolean isReplyToComment, List<CommentAtInfo> atList,
            CommentAtInfo replyTarget, int commentType, String replyUserName, CommentInfo replyComment) {
        this.articleId = articleId;
        this.isReplyToComment = isReplyToComment;
        this.atList = atList;
        this.replyTarget = replyTarget;
        this.commentType = commentType;
        this.replyUserName = replyUserName;
        this.replyComment = replyComment;
    }

    /**
     * Same as setReplyInfo, but it also replaces sourceType, so later bar clicks choose comment or
     * reply from the new value.
     */
    public void setReplyInfoWithSource(String articleId, boolean isReplyToComment, List<CommentAtInfo> atList,
            CommentAtInfo replyTarget, int commentType, String replyUserName, CommentInfo replyComment, int sourceType) {
        this.articleId = articleId;
        this.isReplyToComment = isReplyToComment;
        this.atList = atList;
        this.replyTarget = replyTarget;
        this.commentType = commentType;
        this.replyUserName = replyUserName;
        this.replyComment = replyComment;
        this.sourceType = sourceType;
    }

    /**
     * Get Sync flag
     */
    public int getSyncFlag() {
        return syncFlag;
    }

    /**
     * Wires a NewsDetailBottomView in the same way as bindBottomView; its comment tap uses an
     * inline listener with the same logic as commentClickListener, and it shares micClickListener.
     */
    public void bindDetailView() {
        if (detailBottomView != null) {
            detailBottomView.setCommentListener(new NewsDetailBottomView.CommentClickListener() {

                @Override
                public void onCommentClick() {
                    voiceMode = false;
                    if (sourceType == 0) {
                        commentType = 0;
                    } else {
                        commentType = 1;
                    }
                    showCommentDialog();
                }
            });
            detailBottomView.setOnMicClickListener(micClickListener);
            detailBottomView.setOnButtomCommentClickListener(new CommentBottomView.OnBottomButtonClickListener() {

                @Override
                public void onShareClick() {
                    if (holderView != null) {
                        holderView.onShareClick();
                    }
                }

                @Override
                public void onSaveClick() {
                    if (holderView != null) {
                        holderView.onSaveClick();
                    }
                }

                @Override
                public void onCommentClick() {
                    if (holderView != null) {
                        holderView.onCommentClick();
                    }

                }
            });
            if (holderView != null) {
                CommentTopicHelper.getInstance(context).onBindComment(holderView.getNewsCommentHolderInfo(),
                        detailBottomView.getmTvWritePost());
            }
        }

    }

    /**
     * 打开评论输入框，回复时先由setReplyInfo设置回复对象
     */
    public void onCommentClick() {
        voiceMode = false;
        showCommentDialog();
    }

    /**
     * Opens the comment dialog, but only when holderView.onReviewArticleClick() returns true; with
     * no holderView it does nothing.
     */
    public void dismissDialog() {
        if (holderView != null) {
            boolean bAfterShowVRF = holderView.onReviewArticleClick();
            if (bAfterShowVRF) {
                showCommentDialog();
            }
        }
    }

    /**
     * Starts only when holderView allows it and the manager's startRecognize succeeds. It clears
     * voiceResult first so that a stale result is not appended, then registers voiceCallback and
     * this object, so onResult and onDismiss are delivered here.
     */
    private void startVoiceRecognition() {
        if (holderView != null) {
            boolean bAfterShowVRF = holderView.onReviewArticleClick();
            if (bAfterShowVRF && VoiceRecognizeManager.getInstance().startRecognize(context)) {
                voiceResult = null;
                VoiceRecognizeManager.getInstance().setListener(voiceCallback);
                VoiceRecognizeManager.getInstance().start(context, this);
            }
        }
    }

    /**
     * The last recognition result; it is cleared when recognition starts, and fillVoiceText
     * appends it only when it is a String.
     */
    Object voiceResult;

    /**
     * Builds a new dialog on every call; the branch depends on useSynchronyDialog, while draft
     * binding, voice fill and the dismiss listener below are shared by both branches.
     */
    private void showCommentDialog() {

        if (!useSynchronyDialog) {
            dialog = new CommentDialog(context, R.style.comment_dialog);
            if (commentType == 1) {
                dialog.setEditTextHint("" + replyUserName + ":");
            }
            // The dialog's own mic starts recognition while the dialog stays open; onDismiss then
            // appends the result to this dialog because voiceMode is false.
            dialog.setOnMicClickListener(voiceInputListener);
            dialog.setOnClickListener(new CommentDialog.OnClickListenerInterface() {

                @Override
                public void doConfirm(String value) {
                    // If the pre-send check fails, nothing is sent and the dialog stays open with
                    // its text.
                    if (holderView != null && holderView.checkBeforeSendComment()) {
                        // The callback is built once from the text, the dialog and the holder
                        // info, and is handed to whichever review method runs.
                        SendCallback callback = CommentTopicHelper.getInstance(context).createClearCallback(value,
                                dialog, holderView.getNewsCommentHolderInfo());

                        // A blocked reply to one's own post only shows a toast, but the dialog is
                        // still dismissed below, so its text is kept as a draft by the dismiss
                        // listener.
                        if (isReplyToComment) {
                            String userid = AccountManager.getInstance(context).getAccid2();
                            if (!TextUtils.isEmpty(userid) && userid.equals(replyTarget.getUserid())) {
                                AppUtils.showToast("无法对自己的跟帖进行回复哦");
                            } else {
                                if (commentType == 0) {
                                    holderView.doReviewArticle(value, articleId, isReplyToComment, atList, replyTarget,
                                           callback);
                                } else {
                                    holderView.doReviewUser(replyComment, value, articleId, isReplyToComment, atList,
                                            replyTarget,callback);
                                }
                            }

                        } else {

                            if (commentType == 0) {
                                holderView.doReviewArticle(value, articleId, isReplyToComment, atList, replyTarget,
                                        callback);
                            } else {
                                holderView.doReviewUser(replyComment, value, articleId, isReplyToComment, atList,
                                        replyTarget,callback);
                            }
                        }
                        // Dismissing fires the listener registered below, which saves or clears
                        // the draft based on what is left in the field.
                        dialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            final CommentSynchronyDialog synchronyDialog = new CommentSynchronyDialog(context, R.style.comment_dialog);
            // A positive syncOption locks the sync checkbox.
            if (syncOption > 0)
                synchronyDialog.setSyncCheckBoxEnable(false);
            if (commentType == 1) {
                synchronyDialog.setEditTextHint("" + replyUserName + ":");
            }
            synchronyDialog.setOnMicClickListener(voiceInputListener);
            synchronyDialog.setOnClickListener(new CommentSynchronyDialog.OnClickListenerInterface() {

                @Override
                public void doConfirm(String value, int synchony) {
                    if (holderView != null && holderView.checkBeforeSendComment()) {

                        SendCallback callback = CommentTopicHelper.getInstance(context).createClearCallback(value,
                                synchronyDialog, holderView.getNewsCommentHolderInfo());

                        // Stored before the own-post check, so getSyncFlag reflects the last
                        // confirm even when the reply is blocked.
                        syncFlag = synchony;
                        if (isReplyToComment) {
                            String userid = AccountManager.getInstance(context).getAccid2();
                            if (!TextUtils.isEmpty(userid) && userid.equals(replyTarget.getUserid())) {
                                AppUtils.showToast("无法对自己的跟帖进行回复哦");
                            } else {
                                if (commentType == 0) {
                                    holderView.doReviewArticle(value, articleId, isReplyToComment, atList, replyTarget,
                                           callback);
                                } else {
                                    holderView.doReviewUser(replyComment, value, articleId, isReplyToComment, atList,
                                            replyTarget,callback);
                                }
                            }

                        } else {

                            if (commentType == 0) {
                                holderView.doReviewArticle(value, articleId, isReplyToComment, atList, replyTarget,
                                        callback);
                            } else {
                                holderView.doReviewUser(replyComment, value, articleId, isReplyToComment, atList,
                                        replyTarget,callback);
                            }
                        }
                        synchronyDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    synchronyDialog.dismiss();
                }
            });
            // Assigned to the shared field so the code below, and sendComment, fillVoiceText and
            // dismissProgress, work on this dialog whichever class was built.
            dialog = synchronyDialog;
            dialog.show();
        }
        if (holderView != null) {
            // Hands the new dialog's edit text and the holder info to
            // CommentTopicHelper.bindComment.
            CommentTopicHelper.getInstance(context).bindComment(holderView.getNewsCommentHolderInfo(),
                    dialog.getmEtComment());
        }
        // When the dialog is opened after voice input, the recognized text is appended to the
        // field straight away.
        if (voiceMode) {
            fillVoiceText();
        }
        // Reads the controller's dialog field, not the listener parameter. Trimmed, non-empty text
        // is saved as a draft and shown on each existing bar; otherwise the draft is removed and
        // the bars go back to the default hint. Example: "  hi  " is saved as "hi", while "   "
        // trims to length 0 and clears the draft.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (CommentInputController.this.dialog != null) {
                    EditText et = CommentInputController.this.dialog.getmEtComment();
                    boolean saved = false;
                    if (et != null && et.getText() != null) {
                        String text = et.getText().toString();
                        if (text != null) {
                            text = text.trim();
                            if (text.length() > 0) {
                                if (holderView != null) {
                                    CommentTopicHelper.getInstance(context).saveComment(
                                            holderView.getNewsCommentHolderInfo(), text);
                                }
                                if (holderView != null && bottomView != null) {
                                    TextView comment = bottomView.getmTvWritePost();
                                    CommentTopicHelper.getInstance(context).onBindComment(
                                            holderView.getNewsCommentHolderInfo(), comment);
                                    // saved becomes true only when a bar was updated with the
                                    // draft; if it stays false, the branch below removes the
                                    // stored draft and resets the hints.
                                    saved = true;
                                }
                                if (holderView != null && detailBottomView != null) {
                                    TextView comment = detailBottomView.getmTvWritePost();
                                    CommentTopicHelper.getInstance(context).onBindComment(
                                            holderView.getNewsCommentHolderInfo(), comment);
                                    saved = true;
                                }
                            }
                        }
                    }
                    if (!saved) {
                        if (holderView != null) {
                            CommentTopicHelper.getInstance(context).removeComment(holderView.getNewsCommentHolderInfo());
                        }
                        if (bottomView != null) {
                            bottomView.getmTvWritePost().setText(
                                    AppUtils.getString4(R.string.write_news_comment_hint));
                        }

                        if (detailBottomView != null) {
                            detailBottomView.getmTvWritePost().setText(
                                    AppUtils.getString4(R.string.write_news_comment_hint));
                        }

                    }
                }
            }
        });

    }

    /**
     * Dismisses before reading, so the dismiss listener sees the current text and stores it as a
     * draft. An empty text sends nothing; any other text is sent through the same own-reply check
     * and type routing as the dialog's confirm.
     */
    public void sendComment() {
        String text = "";
        if (dialog != null) {
            dialog.dismiss();
            EditText editText = dialog.getmEtComment();
            if (editText != null) {
                text = editText.getText().toString();
            }
        }
        if (StringUtils.isEmptyOrNull(text)) {

        } else {
            if (holderView != null && holderView.checkBeforeSendComment()) {

                SendCallback callback = CommentTopicHelper.getInstance(context).createClearCallback(text, dialog,
                        holderView.getNewsCommentHolderInfo());
                if (isReplyToComment) {
                    String userid = AccountManager.getInstance(context).getAccid2();
                    if (!TextUtils.isEmpty(userid) && userid.equals(replyTarget.getUserid())) {
                        AppUtils.showToast("无法对自己的跟帖进行回复哦");
                    } else {
                        if (commentType == 0) {
                            holderView.doReviewArticle(text, articleId, isReplyToComment, atList, replyTarget,
                                   callback);
                        } else {
                            holderView.doReviewUser(replyComment, text, articleId, isReplyToComment, atList,
                                    replyTarget,callback);
                        }
                    }

                } else {

                    if (commentType == 0) {

                        holderView.doReviewArticle(text, articleId, isReplyToComment, atList, replyTarget,
                                callback);
                    } else {

                        holderView.doReviewUser(replyComment, text, articleId, isReplyToComment, atList,
                                replyTarget,callback);
                    }
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Only hides the dialog; the reference is kept, so sendComment and fillVoiceText can still
     * read its field.
     */
    public void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();

        }
    }

    /**
     * Full teardown: closes and drops the dialog, clears the voice state, unregisters the listener
     * and releases the recognizer. Until a dialog is opened again, sendComment and fillVoiceText
     * find no dialog.
     */
    public void reset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        voiceMode = false;
        voiceResult = null;
        VoiceRecognizeManager.getInstance().setListener(null);
        VoiceRecognizeManager.getInstance().release();

    }

    /**
     * Hides the soft keyboard only when no dialog is showing; context must be an Activity for the
     * cast.
     */
    public void showKeyboardIfNeeded() {
        if (dialog != null && dialog.isShowing()) {

        } else {
            ScreenUtils.hideSoftKeyboard((Activity) context);
        }
    }

    /**
     * The dialog's mic: logs the click, is debounced on its own timestamp, hides the keyboard and
     * starts recognition with this controller as callback; any exception is printed and the tap is
     * dropped.
     */
    private View.OnClickListener voiceInputListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ClickLogger.reportClick("", null);
            try {
                long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeInMillis - lastVoiceClickTime > MIN_CLICK_INTERVAL) {
                    lastVoiceClickTime = currentTimeInMillis;
                    dialog.getWindow().setSoftInputMode(2);
                    ScreenUtils.hideSoftKeyboard((Activity) context);
                    if (VoiceRecognizeManager.getInstance().startRecognize(context)) {
                        voiceResult = null;
                        VoiceRecognizeManager.getInstance().setListener(voiceCallback);
                        VoiceRecognizeManager.getInstance().start(context, CommentInputController.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes effect the next time showCommentDialog builds a dialog; a dialog already open is not
     * changed.
     */
    public void setSyncDialogOptions(boolean add, int syncOption) {
        this.useSynchronyDialog = add;
        this.syncOption = syncOption;
    }

    /**
     * Every result is stored, and String results are also uploaded through submitComment; a
     * non-String result is stored but never appended to the text.
     */
    @Override
    public void onResult(Object result) {
        voiceResult = result;
        if (result != null && result instanceof String) {
            submitComment((String) result);
        }
    }

    /**
     * In voice mode, a Boolean result whose text is "true" leaves everything as is, voiceMode
     * included. Otherwise a non-empty result opens the dialog before voiceMode is cleared, because
     * showCommentDialog appends the text only while voiceMode is still true. Outside voice mode,
     * the result goes into the dialog that is already open.
     */
    @Override
    public void onDismiss(Object result) {
        if (voiceMode) {
            if (result instanceof Boolean && Boolean.valueOf(result.toString())) {

            } else {
                if (voiceResult != null && !voiceResult.equals("")) {
                    showCommentDialog();
                }
                voiceMode = false;
            }
        } else {
            fillVoiceText();
        }
    }

    /**
     * Appends the result after the current text and puts the cursor at the end. Example: "Nice "
     * plus "article" gives "Nice article" with the selection at 12.
     */
    private void fillVoiceText() {
        if (dialog != null) {
            String old = "";
            EditText et = dialog.getmEtComment();
            if (et != null) {
                Editable org = et.getText();
                if (org != null) {
                    old = org.toString();
                }
            }
            if (voiceResult != null && voiceResult instanceof String) {
                old += (String) voiceResult;
                et.setText(old);
                if (old != null) {
                    et.setSelection(old.length());
                }
            }
        }
    }

    /**
     * Static, so it uses no controller state. It sends device and app fields and the recognized
     * text as form fields, together with the recorded audio file from
     * SpeechRecognizeHelper.audioPath, in an asynchronous POST; the callbacks do nothing, so the
     * outcome is not checked.
     */
    public static void submitComment(String result) {
        File file = new File(SpeechRecognizeHelper.audioPath);
        List<NameValuePair> infolist = new ArrayList<NameValuePair>();
        infolist.add(new BasicNameValuePair("ime", SystemInfoUtils.getDeviceId()));
        infolist.add(new BasicNameValuePair("position", SystemInfoUtils.getAppTag()));
        infolist.add(new BasicNameValuePair("softtype", TabDefaults.softType));
        infolist.add(new BasicNameValuePair("softname", TabDefaults.softName));
        infolist.add(new BasicNameValuePair("appqid", SystemInfoUtils.getSavedQid()));
        infolist.add(new BasicNameValuePair("apptypeid", SystemInfoUtils.getAppChannelCode()));
        infolist.add(new BasicNameValuePair("ver", SystemInfoUtils.getDeviceToken()));
        infolist.add(new BasicNameValuePair("os_version", SystemInfoUtils.getOsVersion()));
        infolist.add(new BasicNameValuePair("appver", SystemInfoUtils.getAppKey()));
        infolist.add(new BasicNameValuePair("deviceid", SystemInfoUtils.getDeviceAndroidId()));
        // A single content entry, content1, is sent, which matches a count of 1.
        infolist.add(new BasicNameValuePair("count", "1"));
        infolist.add(new BasicNameValuePair("content1", result));
        RequestParams params = new RequestParams();
        for (NameValuePair p : infolist) {
            String v = p.getValue();
            // Only the request body gets the replacement: a null or empty value such as a missing
            // device id is sent as the text "null".
            if (v == null || v.equals("")) {
                v = "null";
            }
            params.addBodyParameter(p.getName(), v);
        }
        // Logs infolist, which the loop never changes, so the logged values are the original ones
        // and not the "null" replacements.
        StatLogger.logStat(ApiUrls.audioUploadUrl, infolist);

        // The audio file is attached under the form field name file_image.
        params.addBodyParameter("file_image", file);
        HttpUtils http = new HttpUtils();
        HttpRequest.HttpMethod requestMethod = HttpRequest.HttpMethod.POST;
        http.send(requestMethod, ApiUrls.audioUploadUrl, params,
                new RequestCallBack<String>() {
                    // 文件上传的监听
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }
                });

    }

    /**
     * Refreshes each existing bar: with no stored draft it shows the default write hint, and with
     * a draft it rebinds the bar through onBindComment; with no holderView nothing changes.
     */
    public void refreshWriteHint() {
        if (holderView != null) {
            if (!CommentTopicHelper.getInstance(context).hasComment(holderView.getNewsCommentHolderInfo())) {
                if (bottomView != null) {
                    TextView comment = bottomView.getmTvWritePost();
                    LogUtils.debug("common onResume1");
                    String hint = AppUtils.getString4(R.string.write_news_comment_hint);
                    LogUtils.debug("common onResume1" + hint);
                    comment.setText(hint);
                }

                if (detailBottomView != null) {
                    TextView comment = detailBottomView.getmTvWritePost();
                    LogUtils.debug("common onResume1");
                    String hint = AppUtils.getString4(R.string.write_news_comment_hint);
                    LogUtils.debug("common onResume1" + hint);
                    comment.setText(hint);
                }

            } else {
                if (bottomView != null) {
                    CommentTopicHelper.getInstance(context).onBindComment(holderView.getNewsCommentHolderInfo(),
                            bottomView.getmTvWritePost());
                }
                if (detailBottomView != null) {
                    CommentTopicHelper.getInstance(context).onBindComment(holderView.getNewsCommentHolderInfo(),
                            detailBottomView.getmTvWritePost());
                }
            }

        }
    }

    /**
     * Created by CommentTopicHelper.createClearCallback and passed to holderView's review methods
     * to report how the send ended.
     */
    public static interface SendCallback {

        public void onSendSuccess(Object result);

        public void onSendFailure(Object error);
    }

    /**
     * Clears only the voice state, as reset does, but leaves the dialog open and referenced.
     */
    public void resetVoiceState() {
        voiceMode = false;
        voiceResult = null;
        VoiceRecognizeManager.getInstance().setListener(null);
        VoiceRecognizeManager.getInstance().release();
    }

    /**
     * Stored here and registered with the manager at the next recognition start, so it should be
     * set before any mic tap.
     */
    public void setListener(VoiceInputCallback callback) {
        this.voiceCallback = callback;
    }

    public static interface VoiceInputCallback {

        public void onShowDialog();

        public void onAppendText();
    }

}
