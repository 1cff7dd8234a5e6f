/*
 * Contract between the gift presenter and its view: the view shows the loaded gift list and plain
 * text messages. Presenter declares no methods.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.common.view.BaseView;

import java.util.List;

public interface GiftContract {

    interface Presenter {


    }

    interface View2 extends BaseView<Presenter> {

        void showGifts(List<GiftContentBean.InfoBean> gifts);

        void showMessage(String message);

    }

}
