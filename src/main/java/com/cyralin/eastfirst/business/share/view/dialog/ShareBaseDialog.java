/*
 * Implementations take these four settings. In ShareDialog2, setMode and its aliases forward to
 * setShareMode, and setCollectionClickListener forwards to setOnItemClickListener.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import com.cyralin.eastfirst.common.view.OnItemClickListener;

/**
 * The settings every share dialog takes: title, summary, the panel mode and the listener of the
 * collection item.
 */
public interface ShareBaseDialog {
    void setTitle(String title);

    void setSummary(String summary);

    void setShareMode(int mode);

    void setOnItemClickListener(OnItemClickListener listener);
}
