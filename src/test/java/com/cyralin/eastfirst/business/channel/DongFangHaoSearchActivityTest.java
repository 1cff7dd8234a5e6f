package com.cyralin.eastfirst.business.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoSearchActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DongFangHaoSearchActivityTest {

    @Test
    public void anAccountSearchFromTheSelectionPageEndsWithoutResultsWhenTheServerFails() throws Exception {
        // the "subscribe more" row of the Following tab opens the selection page (EastMarkNavigator.openJingXuan)
        RunningTask.onTop(DongFangHaoJingXuanActivity.class);
        DongFangHaoJingXuanActivity selection = Robolectric.buildActivity(DongFangHaoJingXuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DongFangHaoJingXuanActivity.class)).setup().get();
        selection.findViewById(R.id.layout_search).performClick();
        Intent started = shadowOf(selection).getNextStartedActivity();
        assertEquals(DongFangHaoSearchActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(DongFangHaoSearchActivity.class);
        DongFangHaoSearchActivity activity = Robolectric.buildActivity(DongFangHaoSearchActivity.class, started).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.edit_search);
        edit.setText("weather");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View loading = activity.findViewById(R.id.layout_loading);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) {
            // the accounts are asked of the server, which is not there
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals(View.GONE, loading.getVisibility());
        ListView results = (ListView) activity.findViewById(R.id.listview_content);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(0, results.getAdapter().getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("", edit.getText().toString());
    }
}
