/*
 * Maps the -1 and -2 codes also sent by JsonResponseHandler. Code -1 shows a network toast, -2 is
 * accepted silently, and any other code returns false. Cancellation dismisses the optional dialog
 * and shows the same toast.
 */
package com.cyralin.eastfirst.common.http.request;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.cyralin.eastfirst.common.view.widget.MToast;

public class NetErrorHandler extends EmptyActionListener {


    public NetErrorHandler(Context context, Dialog dialog) {
        super(context, dialog);
    }

    @Override
    public boolean onCode(int code) {
        boolean isOk = true;
        switch (code) {
            case -2:
                break;
            case -1:
                MToast.showToast(context, "网络开小差啦", Toast.LENGTH_SHORT);
                break;
            default:
                isOk = false;
        }
        return isOk;
    }

    @Override
    public boolean onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }

        MToast.showToast(context, "网络开小差啦", Toast.LENGTH_SHORT);
        return true;
    }
}
