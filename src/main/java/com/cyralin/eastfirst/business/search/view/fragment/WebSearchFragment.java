/*
 * Shows web search results in a WebView with JavaScript enabled, loading a search page for the
 * keyword and type passed in the arguments. newInstance stores both values, onCreateView reads
 * them and makes the first load, refresh reloads with a new keyword, and onDestroyView destroys
 * the WebView.
 */
package com.cyralin.eastfirst.business.search.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.config.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索结果页的网页页签：在WebView中打开网页搜索结果
 */
public class WebSearchFragment extends Fragment {

    /**
     * 搜索结果页注入的JavaScript接口名
     */
    public static final String JS_INTERFACE_NAME = "SearchJsBridge";

    private String keyword = "";
    private int type;
    private WebView webView;

    /**
     * @param type 0 网页搜索，1 相关搜索
     */
    public static WebSearchFragment newInstance(String keyword, int type) {
        WebSearchFragment fragment = SearchCompositeFragment.withKeyword(new WebSearchFragment(), keyword);
        // The type goes into the same bundle that withKeyword created for the keyword.
        fragment.getArguments().putInt("type", type);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", "");
            // A missing type counts as 0, the web-search page.
            type = getArguments().getInt("type", 0);
        }
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        load();
        return webView;
    }

    /**
     * 用新的关键字重新搜索
     */
    public void refresh(String keyword) {
        this.keyword = keyword;
        if (webView != null) {
            load();
        }
    }

    private void load() {
        // Type 0 selects mwebSearchUrl, and any other value selects relatedSearchUrl.
        String base = type == 0 ? ApiUrls.mwebSearchUrl : ApiUrls.relatedSearchUrl;
        String word;
        try {
            // The keyword is URL-encoded as UTF-8 so it fits in the query; for example "a b"
            // becomes "a+b". If the encoding fails, the raw keyword is used.
            word = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            word = keyword;
        }
        webView.loadUrl(base + "?q=" + word);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            // The field is cleared after destroy so that a later refresh does not load into a
            // destroyed view.
            webView = null;
        }
    }
}
