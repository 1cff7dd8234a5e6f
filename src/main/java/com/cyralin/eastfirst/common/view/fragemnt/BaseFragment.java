/*
 * Supplies a Fragment base class whose root view is one LoadingPage, built on the first
 * onCreateView and reused after that. The anonymous LoadingPage forwards its onLoad,
 * onCreateSuccessedView and refreshListView callbacks to loadData, createSuccessView and
 * refreshData, which subclasses override. onDestroyView detaches the page from its parent, so a
 * later onCreateView can hand back the same instance.
 */
package com.cyralin.eastfirst.common.view.fragemnt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyralin.eastfirst.common.view.widget.LoadingPage;
import com.cyralin.eastfirst.utils.AppUtils;

/**
 * 以 LoadingPage 作为根视图的 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 加载页，创建后复用
     */
    private LoadingPage loadingPage;

    // 子类多数自行创建视图，只在用到加载页时覆盖以下方法
    public LoadingPage.ResultState loadData(String page) { return LoadingPage.ResultState.STATE_SUCCESSED; }

    /**
     * Returns null unless a subclass overrides it.
     */
    public View createSuccessView() { return null; }

    public void refreshData() {}

    /**
     * Called to do initial creation of a fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createLoadingPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, and Android throws if a view that still has one is
        // added again. Detaching the page here lets createLoadingPage return the cached instance
        // when the view is rebuilt.
        if (loadingPage != null) {
            ViewGroup viewGroup = (ViewGroup) loadingPage.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(loadingPage);
            }
        }
    }

    /**
     * Returns the cached page when one exists, so the page and whatever it holds outlive view
     * recreation.
     */
    private View createLoadingPage() {
        if (loadingPage != null) {
            return loadingPage;
        }

        // Built with the context from AppUtils.getContext() rather than getActivity().
        loadingPage = new LoadingPage(AppUtils.getContext()) {
            @Override
            public LoadingPage.ResultState onLoad(String page) {
                return BaseFragment.this.loadData(page);
            }

            @Override
            public View onCreateSuccessedView() {
                return BaseFragment.this.createSuccessView();
            }

            @Override
            public void refreshListView() {
                BaseFragment.this.refreshData();
            }
        };
        return loadingPage;
    }

}
