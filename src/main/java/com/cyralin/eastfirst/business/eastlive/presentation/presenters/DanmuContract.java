/*
 * Pairs a method-less Presenter with a view that returns the ListView used to display the message
 * list.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters;

import android.widget.ListView;

import com.cyralin.eastfirst.common.view.BaseView;

public interface DanmuContract {

    interface Presenter {

    }

    interface View2 extends BaseView<Presenter> {

        ListView showEmptyState();

    }

}
