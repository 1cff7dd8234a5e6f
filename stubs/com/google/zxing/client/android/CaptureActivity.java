// Stand-in for ZXing's barcode scanner activity (not served; scanning needs a camera): it opens and ends at once with no result.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** start */
    public static void a(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
