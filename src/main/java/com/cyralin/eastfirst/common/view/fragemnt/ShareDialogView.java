/*
 * Contract for a view that shares the given content, or reacts when sharing is cancelled.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

public interface ShareDialogView {

    void share(String title, String desc, String targetUrl, String imgUrl
            , String shareUrl, String type, String newsId);

    void onShareCancel();
}
