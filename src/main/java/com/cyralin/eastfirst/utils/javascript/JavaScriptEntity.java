package com.cyralin.eastfirst.utils.javascript;

/**
 * Scripts run in the search pages.
 */
public class JavaScriptEntity {

    /**
     * Reports the height of the search result page to the app (SearchJsBridge.setHeight), which
     * sizes the web view to it.
     */
    public static final String JAVASCRIPT_GET_SEARCH360 =
            "javascript:(function(){if(window.SearchJsBridge){"
                    + "window.SearchJsBridge.setHeight(''+document.body.scrollHeight);}})();";
}
