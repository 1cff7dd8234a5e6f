/*
 * Drives the comment area for one news article: it derives the article's document id and push key
 * from the TopNewsInfo URL, builds four request helpers from them, and routes their results back
 * to a CommentView. Comment pages are fetched with endKey as a cursor, and the shared LoadCallback
 * uses the value "0" to tell a first load from a load-more before advancing the cursor from each
 * response. Posting a review or an @-reply shows one lazily created progress dialog that the
 * callbacks dismiss. A successful post of long enough text may trigger a reward request whose
 * error code 3 records a per-user daily limit, read back before later prompts.
 */
package com.cyralin.eastfirst.business.commentary.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentListFetcher;
import com.cyralin.eastfirst.business.commentary.request.CommentSender;
import com.cyralin.eastfirst.business.commentary.request.ReplySender;
import com.cyralin.eastfirst.business.commentary.request.ReviewPoster;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.common.http.request.ResponseCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter {
	Activity activity;
	CommentView view;
	private ResponseCallback dataCallback;
	WProgressDialog progressDialog;
	private ReviewPoster reviewRequester;
	private CommentSender replyRequester;
	private String type;
	private ReplySender atRequester;
	/**
	 * Paging cursor. "0" means the next load is the first page, and a non-empty endkey from a
	 * response replaces it. An empty value, reachable only through setEndKey, stops loadComments
	 * and submitComment from hitting the network.
	 */
	private String endKey = "0";
	private DetailStatsReporter urlHelper;
	private String url;

	private String filePath;
	private String urlKey;
	private String docId;
	private TopNewsInfo newsInfo;
	private String commentType;
	private String sourceId;

	CommentListFetcher commentSubmitter;


	public CommentPresenter(Activity context,CommentView view,TopNewsInfo topNewsInfo,final String high,String commentType){
		this.activity = context;
		this.view = view;
		// urlHelper must exist before initArticle, because loadArticleInfo uses it to derive
		// urlKey. urlKey in turn must be set before the four request helpers below are built,
		// since each of them takes it.
		urlHelper = new DetailStatsReporter(this.activity.getApplicationContext());
		initArticle(topNewsInfo,commentType,high);
		dataCallback = new LoadCallback(this.activity.getApplicationContext(),null);
		commentSubmitter = new CommentListFetcher(activity.getApplicationContext(),topNewsInfo,high,commentType,urlKey);
		replyRequester = new CommentSender(this.activity.getApplicationContext(),newsInfo,high,commentType,urlKey);
		reviewRequester = new ReviewPoster(this.activity.getApplicationContext(),newsInfo,high,commentType,urlKey);
		atRequester = new ReplySender(this.activity.getApplicationContext(),topNewsInfo,high,commentType,urlKey);
	}


	/**
	 * After detaching, the callbacks below skip view updates but still dismiss the dialog and show
	 * toasts through the activity.
	 */
	public void detachView(){
		if(view != null){
			view = null;
		}
	}

	private void initArticle(TopNewsInfo topNewsInfo, String commentType, String high) {
		newsInfo = topNewsInfo;
		this.commentType = commentType;
		sourceId = high;
		newsInfo = topNewsInfo;
		if (newsInfo != null) {
			type = newsInfo.getType();
		}
		// Fills url, filePath, urlKey and docId. With no news info, the url is the empty string.
		loadArticleInfo();
	}



	/**
	 * True only when the review's comment carries an aid equal to this article's docId. A null
	 * review or a null comment gives false.
	 */
	public boolean isCurrentArticleComment(ReviewInfo tempInfo) {

		boolean isCurrentArticle = false;
		if (tempInfo != null) {
			CommentInfo commentInfo = tempInfo.getComment();
			if (commentInfo != null) {
				String aid = commentInfo.getAid();
				if (docId.equals(aid)) {
					isCurrentArticle = true;
				}
			}
		}
		return isCurrentArticle;
	}


	private void loadArticleInfo() {
		url = currentUrl();
		filePath = StringUtils.stripQuery(url);
		urlKey = urlHelper.extractPushFlag(url);
		docId = parseDocId();
	}

	// The document id is the last path segment without its extension
	private String parseDocId() {
		// For a filePath of "news/abc123.html", the last segment is "abc123.html" and the id is
		// "abc123". A segment without a dot is returned whole.
		String[] result = filePath.split("/");
		String docId = result[result.length - 1].split("\\.")[0];
		return docId;
	}


	private String currentUrl() {
		String newsInforUrl = "";
		if (newsInfo != null) {
			newsInforUrl = newsInfo.getUrl();
		}

		return newsInforUrl;
	}


	/**
	 * An empty cursor means there are no further pages, so the callback is fed null directly.
	 * Because endKey is not "0", this reaches the view's onLoadMoreSuccess with null and leaves
	 * endKey unchanged.
	 */
	public void loadComments() {
		if (TextUtils.isEmpty(endKey)) {
			dataCallback.onObject(null);
		} else {
			commentSubmitter.loadComments(docId, endKey, dataCallback);
		}
	}

	/**
	 * Does nothing once the cursor is empty. Replies go through the same dataCallback, so that
	 * callback dismisses the dialog shown here and dispatches the result as a first load or a
	 * load-more by the current endKey, which the reply response may also advance.
	 */
	public void submitComment(CommentInfo commentInfo) {
		if (!TextUtils.isEmpty(endKey)) {
			if (progressDialog == null) {
				progressDialog = WProgressDialog.createDialog(activity);
			}
			progressDialog.show();

			commentSubmitter.loadReplies(commentInfo, docId, endKey,dataCallback);
		}
	}

	/**
	 * An empty review only shows an error toast. Otherwise the dialog stays up until
	 * ReviewSubmitCallback dismisses it.
	 */
	public void submitReview(String review,String tab,final CommentInputController.SendCallback callback) {
		if (TextUtils.isEmpty(review)) {
			MToast.showToast(activity, R.string.comment_error, Toast.LENGTH_SHORT);
		} else {
			if (progressDialog == null) {
				progressDialog = WProgressDialog.createDialog(activity);
			}
			progressDialog.show();
			ReviewSubmitCallback reviewCallback = new ReviewSubmitCallback(
					activity.getApplicationContext(), review, null,callback);
			reviewRequester.postReview(review, tab, reviewCallback);
			ClickLogger.reportClick("", docId);
		}
	}

	/**
	 * commentInfo must be non-null, since its rowkey is read for the callback and for the click
	 * report. That rowkey travels to CommentSubmitCallback, which posts it along with the new
	 * comment.
	 */
	public void submitCommentWithAt(CommentInfo commentInfo, String comment, String tab, String aid, boolean isAd, List<CommentAtInfo> atNickList, CommentAtInfo currAtInfo,final CommentInputController.SendCallback callback){
		if (progressDialog == null) {
			progressDialog = WProgressDialog.createDialog(activity);
		}
		progressDialog.show();
		//加了@
		CommentSubmitCallback commentCallback = new CommentSubmitCallback(
				activity.getApplicationContext(),commentInfo.getRowkey(), comment, null, tab, isAd,callback);
		atRequester.reply(commentInfo,comment, tab, aid, isAd, atNickList, currAtInfo, commentCallback);
		ClickLogger.reportClick("", commentInfo.getRowkey());
	}



	/**
	 * Sends without a progress dialog and with a null callback, so this request never touches the
	 * presenter's view or dialog.
	 */
	public void submitReply(CommentInfo commentInfo, String comment) {
		replyRequester.send(this.activity.getApplicationContext(),commentInfo, comment,  null);
		ClickLogger.reportClick("", commentInfo.getRowkey());
	}

	/**
	 * Only a non-empty endkey replaces the cursor. A response without one keeps the previous
	 * value, so a later loadComments asks for the same page again.
	 */
	private void saveEndKey(ReviewInfo reviewList) {
		if (reviewList != null) {
			String tempendKey = reviewList.getEndkey();
			if (!TextUtils.isEmpty(tempendKey)) {
				endKey = tempendKey;
			}
		}
	}

	/**
	 * Handles both comment page loads and reply loads. It is built with a null dialog because the
	 * presenter's own progressDialog is dismissed here by hand.
	 */
	class LoadCallback extends NetErrorHandler {

		public LoadCallback(Context context, Dialog dialog) {
			super(context, dialog);

		}

		@Override
		public boolean onObject(final Object response) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			final ReviewInfo reviewInfo = (ReviewInfo) response;
			// endKey still holds the cursor the request was made with, because saveEndKey runs
			// only after this dispatch; "0" marks the first page.
			if ("0".equals(endKey)){
				if (view != null) {
					view.onLoadSuccess(reviewInfo);
				}
			} else{
				if (view != null) {
					view.onLoadMoreSuccess(reviewInfo);
				}
			}

			// Advancing after the dispatch keeps the first-page check above correct. Moving this
			// earlier would report a first page as a load-more.
			saveEndKey(reviewInfo);

			return true;
		}

		@Override
		public boolean onComplete() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}


			// The failure paths mirror onObject: the cursor is left as it is so the same page can
			// be retried, and "0" again selects a first-load failure over a load-more failure.
			if ("0".equals(endKey)){
				if (view != null) {
					view.onLoadFailed();
				}
			} else {
				if (view != null) {
					view.onLoadMoreFailed();
				}
			}


			return false;
		}

		@Override
		public boolean onCode(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}


			if ("0".equals(endKey)){
				if (view != null) {
					view.onLoadFailed();
				}
			} else {
				if (view != null) {
					view.onLoadMoreFailed();
				}
			}

			return false;
		}

		@Override
		public boolean onCancel() {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if ("0".equals(endKey)){
				if (view != null) {
					view.onLoadFailed();
				}
			} else {
				if (view != null) {
					view.onLoadMoreFailed();
				}
			}

			return false;
		}

	}

	/**
	 * Result handler for a top-level review. It keeps the review text so the length check for the
	 * reward prompt can run after a success.
	 */
	class ReviewSubmitCallback extends NetErrorHandler {
		private String reviewStr;
		private CommentInputController.SendCallback callback;

		public ReviewSubmitCallback(Context context, String reviewst, Dialog dialog,final CommentInputController.SendCallback callback) {
			super(context, dialog);
			this.reviewStr = reviewst;
			this.callback = callback;
		}

		@Override
		public boolean onObject(Object response) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The response is read as a ReviewInfo with a comment. An isblack value of 1 turns the
			// delivered response into a failure for the caller and the user.
			ReviewInfo info = (ReviewInfo) response;
			int isblack = info.getComment().getIsblack(); // 1：是黑名单用户，评论失败；
			if (isblack == 1) {
				if (callback != null) {
					callback.onSendFailure(null);
				}
				MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			} else {
				if (view != null) {
					view.onReviewSuccess(info);
				}
				if (callback != null) {
					callback.onSendSuccess(null);
				}
				MToast.showToast(activity, R.string.review_sucess, Toast.LENGTH_SHORT);

				// The reward request is sent only when the "reviewConfig" preference is true, but
				// the review time is saved for every qualifying text.
				if (needsReviewPrompt(reviewStr)) {
					if (NewsPreferences.getBoolean(AppUtils.getContext(),"reviewConfig", false)) {
						reviewRequester.fetchAccountInfo(reviewCallback);
					}
					reviewRequester.saveReviewTime();
				}
			}

			return true;
		}

		@Override
		public boolean onComplete() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onText(String text) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, text, Toast.LENGTH_SHORT);
			return false;
		}

	}

	/**
	 * Result handler for replies posted with @-mentions. It carries the parent rowkey, the tab and
	 * the ad flag so the view and the NotifyHub message can place the new reply.
	 */
	class CommentSubmitCallback extends NetErrorHandler {


		boolean isAd;

		String rowkey;
		String comment;
		String tab;
		CommentInputController.SendCallback callback;

		public CommentSubmitCallback(Context context, String rowkey, String comment, Dialog dialog, String tab, boolean isAd,final CommentInputController.SendCallback callback) {
			super(context, dialog);
			this.tab = tab;
			this.isAd = isAd;
			this.rowkey = rowkey;
			this.comment = comment;
			this.callback = callback;
		}

		@Override
		public boolean onObject(Object response) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ReviewInfo info = (ReviewInfo) response;

			int isblack = info.getComment().getIsblack(); // 1：是黑名单用户，评论失败；
			if (isblack == 1) {
				if (callback != null) {
					callback.onSendFailure(null);
				}
				MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			} else {

				if (callback != null) {
					callback.onSendSuccess(null);
				}
				MToast.showToast(activity, R.string.review_sucess, Toast.LENGTH_SHORT);

				if (view != null) {
						view.onReplySuccess(info, tab,isAd);
				}

				// Listeners on NotifyHub receive the new comment as data under code -4, with the
				// parent rowkey as content.
				final NotifyMsgEntity msgEntity = new NotifyMsgEntity();
				msgEntity.setCode(-4);
				msgEntity.setData(info.getComment());
				msgEntity.setContent(rowkey);
				NotifyHub.getInstance().post(msgEntity);


				// Only tab "1" replies can trigger the reward request. Unlike a review, this path
				// does not check the "reviewConfig" preference.
				if("1".equals(tab)){
					if(needsReviewPrompt(comment)){
						reviewRequester.fetchAccountInfo(reviewCallback);
						reviewRequester.saveReviewTime();
					}
				}

			}

			return true;
		}

		@Override
		public boolean onComplete() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onCode(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, R.string.review_error, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onText(String text) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, text, Toast.LENGTH_SHORT);
			return false;
		}

		@Override
		public boolean onCancel() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (callback != null) {
				callback.onSendFailure(null);
			}
			MToast.showToast(activity, R.string.network_error, Toast.LENGTH_SHORT);
			return false;
		}

	}

	// True for texts of at least 8 characters when no daily limit was hit today
	private boolean needsReviewPrompt(String reviewStr) {
		// For "  nice one " the trimmed length is 8, so the checks run. With a stored time of 0,
		// meaning no limit was ever recorded, isSameDay is false and the result is just
		// isReviewAllowed().
		boolean flag = false;
		if (!TextUtils.isEmpty(reviewStr) && reviewStr.trim().length() >= 8) {
			boolean flag1 = reviewRequester.isReviewAllowed();
			AccountManager am = AccountManager.getInstance(activity.getApplicationContext());
			String userid = am.getAccid2();
			long max_review_time_date = NewsPreferences.getLong(activity.getApplicationContext(),"review_max_time_date_" + userid, 0L);
			long currttime = System.currentTimeMillis();
			boolean flag2 = SystemUtils.isSameDay(activity.getApplicationContext(),currttime, max_review_time_date);
			if (flag1 && !flag2) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * This is a field initializer, so it is set before the constructor body runs and is non-null
	 * by the time any submit callback passes it to fetchAccountInfo.
	 */
	private Callback<SimpleHttpResposeEntity> reviewCallback = new Callback<SimpleHttpResposeEntity>(){
		@Override
		public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
			String text = "";
			if(response != null){
				SimpleHttpResposeEntity responseC = response.body();
				if(responseC != null){
					text = text + responseC.toString();
					String err_code = responseC.getErr_code();
					// A true status with err_code "0" and show_step "1" shows a gold toast with
					// the step name and bonus; for example, a bonus of "10" is shown as "+10".
					if(responseC.isStatus()){
						if("0".equals(err_code)){
							String show_step = responseC.getShow_step();
							if("1".equals(show_step)){
								String bonus = responseC.getBonus();
								String name = AppUtils.getString(R.string.comment_news) + responseC.getStep();
								String key = "+"+bonus;
								int ldrawable = R.drawable.notice_gold;
								MToast.showToastWithImageHorizontal(AppUtils.getContext(),name,key,ldrawable,1);
							}
						}
					}else{
						// A false status with err_code "3" stores the current time under
						// review_max_time_date_ plus the account id. needsReviewPrompt reads that
						// key and stays false for the rest of that day.
						if("3".equals(err_code)){
							AccountManager am = AccountManager.getInstance(activity.getApplicationContext());
							String userid = am.getAccid2();
							long max_review_time_date = System.currentTimeMillis();
							NewsPreferences.putLong(activity.getApplicationContext(),"review_max_time_date_" + userid, max_review_time_date);
						}
					}
				}
			}
			// Logs the response body's text, or an empty string when there is no body.
			LogUtils.logMessage(text);
		}

		@Override
		public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
			LogUtils.logException("", t);
		}
	};

	/**
	 * Setting "0" makes the next load count as a first page, and setting an empty value stops
	 * further network loads.
	 */
	public void setEndKey(String endKey) {
		this.endKey = endKey;
	}
}
