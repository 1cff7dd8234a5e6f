/*
 * Loads pages of replies under one parent comment and pushes them to a CommentContract.View.
 * loadComments derives the news id from the article URL, creates a CommentListFetcher and requests
 * replies from endKey, with this presenter as the listener. onObject shows the first page or
 * appends later ones, then advances endKey from the response. refreshComments reuses the same
 * fetcher and key, so it does nothing until loadComments has run. resetEndKey returns paging to
 * the first page.
 */
package com.cyralin.eastfirst.business.video.presentation.detail;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentListFetcher;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.report.DetailStatsReporter;
import com.cyralin.eastfirst.common.net.http.ActionListener;

public class CommentPresenter implements ActionListener{

    private CommentContract.View view;
    private CommentListFetcher commentManager;

    private DetailStatsReporter urlTypeHelper;
    private TopNewsInfo topNewsInfo;
    private String url;
    private String encodedUrl;
    private String newsType;
    private String newsId;
    /**
     * "0" marks the first page: onObject replaces the shown list while endKey is "0" and appends
     * otherwise.
     */
    private String endKey = "0";


    public CommentPresenter( CommentContract.View view) {

        this.view = view;

    }


    public void resetEndKey() {
        endKey = "0";
    }

    public void loadComments(Context activity, TopNewsInfo topNewsInfo, String topicSource, String categroyType,
                             String automatic, CommentInfo parentInfo) {
        this.topNewsInfo = topNewsInfo;
        this.urlTypeHelper = new DetailStatsReporter(view.getConText());
        initFields();
        this.commentManager = new CommentListFetcher(view.getConText(),this.topNewsInfo,"0",null,null);
        commentManager.loadReplies(parentInfo,newsId,endKey,this);
    }

    public void refreshComments(CommentInfo currentParent){
        if(commentManager!=null){
            commentManager.loadReplies(currentParent,newsId,endKey,this);
        }
    }

    private void initFields() {
        url = "";
        if (topNewsInfo != null) {
            url = topNewsInfo.getUrl();
        }
        encodedUrl = StringUtils.stripQuery(url);

        newsType = urlTypeHelper.extractPushFlag(url);

        // Example: an encodedUrl ending in /a/12345.html gives the last piece 12345.html, which is
        // cut before its first dot to give newsId 12345.
        String[] urlPieces = encodedUrl.split("/");
        newsId = urlPieces[urlPieces.length - 1].split("\\.")[0];
    }

    private void updateEndKey(ReviewInfo review) {
        if (review != null) {
            String key = review.getEndkey();
            // An empty or missing key leaves endKey unchanged, so the next request starts from the
            // same position.
            if (!TextUtils.isEmpty(key)) {
                endKey = key;
            }
        }
    }


    @Override
    public boolean onCancel() {
        return false;
    }

    @Override
    public boolean onObject(Object object) {
        if(object!=null){
            ReviewInfo reviewInfo = (ReviewInfo)object;
            if(reviewInfo!=null){
                if("0".equals(endKey)){
                    if(view!=null){
                        view.showReviews(reviewInfo);
                    }
                }else{
                    if(view!=null){
                        view.appendReviews(reviewInfo);
                    }
                }
                updateEndKey(reviewInfo);
            }
        }

        return true;
    }

    @Override
    public boolean onCode(int code) {
        return false;
    }

    @Override
    public boolean onText(String text) {
        return false;
    }

    @Override
    public boolean onCodeText(int code, String text) {
        return false;
    }

    @Override
    public boolean onComplete() {
        return false;
    }

    @Override
    public boolean onFinish2() {
        return false;
    }


}
