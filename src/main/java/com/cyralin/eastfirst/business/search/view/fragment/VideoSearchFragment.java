/*
 * Video tab of the search results: a SearchCompositeFragment whose constructor sets the inherited
 * searchType to 1.
 */
package com.cyralin.eastfirst.business.search.view.fragment;

/**
 * 搜索结果页的视频页签
 */
public class VideoSearchFragment extends SearchCompositeFragment {

    public VideoSearchFragment() {
        searchType = 1;
    }

    public static VideoSearchFragment newInstance(String keyword) {
        return withKeyword(new VideoSearchFragment(), keyword);
    }
}
