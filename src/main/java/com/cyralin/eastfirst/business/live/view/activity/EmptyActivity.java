/*
 * Obtains an image from either the gallery or the camera and hands it to CropImageActivity for
 * cropping. The isAlbum extra picks the source: the gallery picker starts from onCreate, and the
 * camera starts from onResume. The static ImageEncoder.pending flag is set before either launch,
 * so the source is not opened again when the activity resumes while the flag stays true. Results
 * flow through onActivityResult by request code (1 gallery, 2 camera, 3 crop), and any non-OK
 * result or missing image ends the activity.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cyralin.eastfirst.utils.ImageEncoder;
import com.toutiao.yangtse.R;

import java.io.File;

public class EmptyActivity extends Activity {

    public boolean fromAlbum = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_live_item);
        // The extra defaults to false, so an intent without isAlbum overwrites the field's initial
        // true and takes the camera path.
        fromAlbum = getIntent().getBooleanExtra("isAlbum", false);
        pickFromAlbum();
    }


    public synchronized void pickFromAlbum() {
        if (fromAlbum && !ImageEncoder.pending) {
            ImageEncoder.pending = true;
            try {
                Intent picker = new Intent(Intent.ACTION_PICK, null);
                picker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picker, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!ImageEncoder.pending) {

        }
    }


    @Override
    protected void onResume() {

        if (!ImageEncoder.pending && !fromAlbum) {
            ImageEncoder.pending = true;
            try {
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes straight to temp/temp.png, and onActivityResult rebuilds the
                // same path for request 2 to read the file there instead of reading the result
                // intent.
                File file = ImageEncoder.getTempDir(this, "temp");
                File out = new File(file, "temp.png");
                Uri uri = Uri.fromFile(out);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(camera, 2);
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the flag on failure lets a later launch try the camera again.
                ImageEncoder.pending = false;
                finish();
            }
        }
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        if (requestCode == 2) {
            File file = ImageEncoder.getTempDir(this, "temp");
            File out = new File(file, "temp.png");
            // A missing file means the capture produced nothing, so the flow ends without
            // cropping.
            if (out.exists()) {
                Uri uri = Uri.fromFile(out);
                startCrop(uri);
            } else {
                finish();
            }
        } else if (requestCode == 1) {
            if (data == null) {
                finish();
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    startCrop(uri);
                } else {
                    finish();
                }
            }
        } else if (requestCode == 3) {
            // Passes the crop screen's success on to whatever started this activity.
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }


    public void startCrop(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent startCrop = new Intent(EmptyActivity.this, CropImageActivity.class);
                startCrop.setData(uri);
                startActivityForResult(startCrop, 3);
            }
        }).start();

    }

}
