/*
 * Lets the user crop an image whose Uri arrives as the launching intent's data, and reports
 * success back to the caller. onCreate loads the image into the crop view and builds a save
 * configuration that points at ImageEncoder.imageUri. The commit button then starts the crop with
 * that configuration while a progress dialog shows. The crop view calls back into
 * onCroppedRegionSaved or onError, and both dismiss the dialog. Only a saved, non-null Uri sets
 * RESULT_OK and closes the screen.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.cropiwa.CropIwaImageView;
import com.cyralin.eastfirst.common.view.widget.cropiwa.CropIwaView;
import com.cyralin.eastfirst.common.view.widget.cropiwa.config.CropIwaSaveConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.toutiao.yangtse.R;

public class CropImageActivity extends BaseActivity implements View.OnClickListener, CropIwaView.CropSaveCompleteListener, CropIwaView.ErrorListener {

    private TextView cancelView;
    private TextView commitView;
    private CropIwaView cropView;
    private Uri imageUri;
    private CropIwaSaveConfig.Builder saveConfigBuilder;
    /**
     * Built only when the intent carries a Uri, so it stays null otherwise; the commit path checks
     * imageUri before passing this to crop.
     */
    private CropIwaSaveConfig saveConfig;

    /**
     * Created lazily by showEmptyState and set back to null by hideLoading4, so each show after a
     * dismiss builds a fresh dialog.
     */
    private WProgressDialogWithNoBg progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_crop_image);
        AppUtils.setupPlainStatusBar(CropImageActivity.this);
        cropView = (CropIwaView) findViewById(R.id.crop_view);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        commitView = (TextView) findViewById(R.id.tv_commit);

        imageUri = getIntent().getData();
        if (imageUri != null) {
            cropView.setImageUri(imageUri);
            saveConfigBuilder = new CropIwaSaveConfig.Builder(ImageEncoder.imageUri);
            saveConfig = saveConfigBuilder.build();
        }


        cancelView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        cropView.setCropSaveCompleteListener(this);
        cropView.setErrorListener(this);

    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_commit:
                // Commit does nothing unless the static CropIwaImageView.flexend flag is true;
                // otherwise the tap is ignored and no dialog appears.
                if (CropIwaImageView.flexend) {
                    showEmptyState();
                    if (imageUri != null) {
                        cropView.crop(saveConfig);
                    }
                }
                break;
            default:
        }
    }


    @Override
    public void onCroppedRegionSaved(Uri uri) {
        if (uri != null) {
            hideLoading4();
            // The caller gets RESULT_OK only here; tv_cancel finishes without setting a result, so
            // the caller sees the default cancelled result.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed but the activity stays open, so the user can tap commit again.
        hideLoading4();
    }

    public void showEmptyState() {
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    public void hideLoading4() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its window when the
        // activity is destroyed, for example if it is closed mid-crop.
        hideLoading4();
    }


    @Override
    protected boolean shouldShowAd() {
        return false;
    }

    @Override
    protected boolean shouldRunStartupTask() {
        return false;
    }

    @Override
    protected boolean needsReceiver() {
        return false;
    }
}
