package com.cyralin.eastfirst.business.share.view.dialog;

/**
 * Panel styles a share dialog is shown in (see ShareDialog3.ShareDialogBuilder.create).
 */
public class ShareChannel {
    /**
     * The new-style panel with the collection item.
     */
    public static final String DEFAULT = "2";
}
