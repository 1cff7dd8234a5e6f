package com.cyralin.eastfirst.business.hotnews;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.view.fragment.NewsRankFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Discover's news ranking, opened as the task centre's Discover task opens it: the news most
 * commented on come first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RankingsTest {

    @Test
    public void theRankingListsTheMostCommentedNewsFirst() {
        MainActivity main = openMain();
        TaskCenterRevisionBean.DataBean discover = new TaskCenterRevisionBean.DataBean();
        discover.setId(35);
        TaskCenterHelper.onTaskClick(discover, main);
        final FoundActivity found = next(main, FoundActivity.class);
        waitUntil("the ranking is listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ranked(found).size() >= 2;
            }
        });
        // the first article has the most comments of the data, the second the next most
        assertEquals("City opens a new riverside park", ranked(found).get(0));
        assertEquals("Rail line adds late-night trains", ranked(found).get(1));
        RunningTask.save(found, "target/news-ranking.png");
    }

    private static List<String> ranked(FoundActivity found) {
        List<String> topics = new ArrayList<>();
        for (Fragment fragment : found.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsRankFragment && fragment.getView() != null) {
                ListView list = UserSteps.find(fragment.getView(), ListView.class);
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof TopNewsInfo) {
                        topics.add(((TopNewsInfo) list.getAdapter().getItem(i)).getTopic());
                    }
                }
            }
        }
        return topics;
    }
}
