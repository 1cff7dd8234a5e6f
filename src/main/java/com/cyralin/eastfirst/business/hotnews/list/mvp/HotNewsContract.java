package com.cyralin.eastfirst.business.hotnews.list.mvp;

import com.cyralin.eastfirst.common.presentation.bonus.base.BasePresenter;
import com.cyralin.eastfirst.common.view.BaseView;

/**
 * Description: contract of hot news exposed to and implemented by view and presenter
 */

public interface HotNewsContract {

    interface HotNewsViewContract extends BaseView{

    }

    interface HotNewsPresenterContract extends BasePresenter{
    }
}
