/*
 * Adds no members of its own to BasePresenter.
 */
package com.cyralin.eastfirst.business.video.presentation.detail;

import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;

public interface VideoPresenterBase extends BasePresenter {

}
