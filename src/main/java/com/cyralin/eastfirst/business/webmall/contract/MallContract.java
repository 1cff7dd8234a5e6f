/*
 * Empty view and presenter types; WebMallFragment implements the view and receives the presenter.
 */
package com.cyralin.eastfirst.business.webmall.contract;

import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

public interface MallContract {

    interface View2 extends BaseView {

    }

    interface Presenter extends BasePresenter {

    }
}
