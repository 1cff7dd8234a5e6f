/*
 * Adds seven words and then repeats one to a HotwordPresenter, and reads the history back through
 * getSearchKeys. The view's callbacks do nothing, because only the order of the history is
 * checked.
 */
package com.cyralin.eastfirst.business.search;

import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.business.search.presenter.HotwordPresenter;
import com.cyralin.eastfirst.business.search.presenter.contract.HotWordContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Search history as SearchTabView keeps it: the latest word first, no repeats, at most six.
 */
@RunWith(RobolectricTestRunner.class)
public class HotwordPresenterTest {

    @Test
    public void historyMovesARepeatedWordToTheFrontAndKeepsSix() {
        HotwordPresenter presenter = new HotwordPresenter(new HotWordContract.View2() {
            @Override public void setPresenter(HotWordContract.Presenter presenter) { }
            @Override public void showHistory(List<String> words) { }
            @Override public void showHotWords(List<SearchHotWord> hotWords, String spname) { }
            @Override public void showLoading() { }
            @Override public void showEmpty() { }
        }, 0);
        // init runs before any word is added, so the history starts from whatever state init sets
        // up.
        presenter.init();
        for (String word : Arrays.asList("a", "b", "c", "d", "e", "f", "g")) {
            // After a to g, newest first, the list reads g f e d c b; a falls off as the seventh
            // entry.
            presenter.addKey(word);
        }
        // The repeat moves d to the front instead of adding it twice, giving d g f e c b, still
        // six long.
        presenter.addKey("d");

        assertEquals(Arrays.asList("d", "g", "f", "e", "c", "b"), presenter.getSearchKeys());
    }
}
