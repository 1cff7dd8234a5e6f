/*
 * Inflates the layout from getLayoutId(), which is fragment_base_recycler unless overridden. It
 * then runs bindViews, initData and initListeners in that order before returning the view, so data
 * setup always runs before listeners are attached.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.toutiao.yangtse.R;

/**
 * 基础 RecyclerView 页面封装
 *
 */
public abstract class BaseRecyclerFragment extends Fragment {

    /**
     * Page counter that starts at 1; nothing in this class changes it.
     */
    protected int page = 1;

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        initData();
        initListeners();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    private void bindViews(View view) {
    }
}
