/*
 * Callbacks reporting success or failure of saving center info and of uploading a head image, plus
 * showing and hiding loading.
 */
package com.cyralin.eastfirst.business.live.view;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

public interface LiveCenterPanelView {
    void onSaveResult(LiveCenterInfo data);

    void onUploadImageSuccess(String headUrl);

    void showLoading();

    void onUploadImageFailure();

    void hideLoading();

    void onSaveFailure();
}
