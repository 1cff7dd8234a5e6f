/*
 * Shows the activity_welcome layout and nothing else; it holds no state and handles no input.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.toutiao.yangtse.R;

public class Welcome extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
