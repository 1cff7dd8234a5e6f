package com.cyralin.eastfirst.business.message;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.activity.PushNewsActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushHistoryTest {

    @Test
    public void eachPushOfTheHistoryOpensItsArticleByATouchOnItsTitleNewestFirst() throws Exception {
        MainActivity main = UserSteps.openMain();
        touch(main.findViewById(R.id.rb_bottom_mine));
        touch(withText(main.findViewById(R.id.scroll_view), "Push news"));
        final Activity pushes = UserSteps.next(main, PushNewsActivity.class);
        final RecyclerView list = (RecyclerView) pushes.findViewById(R.id.stickListview);
        UserSteps.waitUntil("the three pushes are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        RunningTask.save(pushes, "target/screen-push-history.png");
        assertFalse(pushes.findViewById(R.id.loadingView).isShown());

        opens(pushes, "Night ferry timetable extended for the festival", "ferry-festival");
        opens(pushes, "Heavy rain warning for the river valley tonight", "rain-warning");
        // a touch on the time, under the title, opens that push too
        View lastTime = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_time);
        touch(lastTime);
        assertEquals("https://localhost:8080/news/bridge-cyclists.html", opened(pushes));
    }

    private static void opens(Activity pushes, String title, String page) {
        touch(withText(pushes.findViewById(R.id.stickListview), title));
        assertEquals("https://localhost:8080/news/" + page + ".html", opened(pushes));
    }

    private static String opened(Activity pushes) {
        return ((TopNewsInfo) shadowOf(pushes).getNextStartedActivity().getSerializableExtra("topNewsInfo")).getUrl();
    }
}
