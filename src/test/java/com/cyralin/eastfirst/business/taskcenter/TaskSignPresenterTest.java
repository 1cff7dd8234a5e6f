/*
 * Checks the sign presenter's fallback: with nothing cached, initSignInfo must hand the view a
 * placeholder week of seven days. The view stub only records what showSignInfo receives, in shown.
 * Its other callbacks do nothing, isSigned reports false, and getContext returns the Robolectric
 * application.
 */
package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignWeekInfo;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskSignContract;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskSignPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskSignPresenterTest {

    /**
     * Stays null until the presenter calls showSignInfo; the test reads it right after
     * initSignInfo returns, so it fails if that call comes later.
     */
    private TaskSignInfo shown;

    private final TaskSignContract.TaskSignView view = new TaskSignContract.TaskSignView() {
        @Override
        public void showSignInfo(TaskSignInfo info) {
            shown = info;
        }

        @Override
        public boolean isSigned() {
            // Reports the user as not signed in.
            return false;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void updateSignInfo(TaskSignInfo info) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    @Test
    public void withNoCachedSignInfoAPlaceholderWeekIsShown() {
        new TaskSignPresenter(view, RuntimeEnvironment.getApplication()).initSignInfo();

        List<TaskSignWeekInfo> week = shown.getThis_week();
        assertEquals(7, week.size());
        // Index i must be day i + 1 with a bonus ten times that, all as strings: index 0 is "1"
        // with "10", and index 6 is "7" with "70". Every day's sign type is "3".
        for (int i = 0; i < 7; i++) {
            assertEquals("" + (i + 1), week.get(i).getDay());
            assertEquals("" + ((i + 1) * 10), week.get(i).getBonus());
            assertEquals("3", week.get(i).getSign_type());
        }
    }
}
