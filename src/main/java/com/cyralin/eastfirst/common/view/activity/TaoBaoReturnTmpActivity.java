/*
 * Opens MainActivity only when NavigationHelper reports it is not open, then finishes at once, so
 * this screen never stays visible and acts only as a pass-through.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NavigationHelper;

public class TaoBaoReturnTmpActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isOpen = NavigationHelper.isMainActivityOpen();
        if (!isOpen) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();

    }
}
