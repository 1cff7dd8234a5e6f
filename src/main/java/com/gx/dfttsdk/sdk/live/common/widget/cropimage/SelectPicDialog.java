/*
 * Shows a two-button dialog. The gallery button starts a GET_CONTENT pick for images, whose result
 * comes back to this fragment through onActivityResult. A picked picture is decoded, cut with
 * CropImageView.crop in the chosen mode and written to filePath; deliver then closes the dialog
 * and sends the result Bundle. The activity comes from newInstance and filePath from
 * configureDefault; onCreateDialog, show2 and save read them.
 */
package com.gx.dfttsdk.sdk.live.common.widget.cropimage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick a picture from the gallery, crops it to the crop mode and saves it as a JPEG
 * at the configured path. The listener gets a Bundle: "name_result" (whether a picture was
 * saved), "name_type" (the configured type) and "name_uri" (the saved file).
 */
public class SelectPicDialog extends DialogFragment {

    public interface PickResultListener {
        void onPickResult(Bundle result);
    }

    /**
     * Matched in onActivityResult so that only this pick's result is handled.
     */
    private static final int REQUEST_PICK = 0x5e1;

    private FragmentActivity activity;
    private CropImageView.CropMode cropMode = CropImageView.CropMode.SQUARE;
    private PickResultListener listener;
    private int type;
    private String filePath;

    public static SelectPicDialog newInstance(FragmentActivity activity) {
        SelectPicDialog dialog = new SelectPicDialog();
        dialog.activity = activity;
        return dialog;
    }

    public void setCropMode(CropImageView.CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public void setListener(PickResultListener listener) {
        this.listener = listener;
    }

    public void configureDefault(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }

    public void show2() {
        show(activity.getSupportFragmentManager(), "SelectPicDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout choices = new LinearLayout(activity);
        choices.setOrientation(LinearLayout.VERTICAL);
        Button gallery = new Button(activity);
        gallery.setText("相册");
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // Started from the fragment, so the result is routed to this fragment's
                // onActivityResult.
                startActivityForResult(pick, REQUEST_PICK);
            }
        });
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports the same as a failed pick: name_result false and a null name_uri.
                deliver(null);
            }
        });
        choices.addView(gallery);
        choices.addView(cancel);
        dialog.setContentView(choices);
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick, missing data or a failed save all leave this null, which deliver
        // reports as no result.
        Uri saved = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            saved = save(data.getData());
        }
        deliver(saved);
    }

    private Uri save(Uri picked) {
        try {
            InputStream in = activity.getContentResolver().openInputStream(picked);
            // Decodes the whole image at full size before cropping; null means the content could
            // not be decoded as an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (in != null) {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                // Creates any missing parent folders so that the output stream can open the file.
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; an existing file at the path is overwritten.
            CropImageView.crop(bitmap, cropMode).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any I/O or decoding failure, including a null filePath, ends here as null and so as
            // a negative result.
            return null;
        }
    }

    private void deliver(Uri saved) {
        // Allows state loss, so dismissing works even after the host has saved its state.
        dismissAllowingStateLoss();
        if (listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("name_result", saved != null);
            // name_type echoes the value given to configureDefault, or 0 if it was never called.
            result.putInt("name_type", type);
            result.putParcelable("name_uri", saved);
            listener.onPickResult(result);
        }
    }
}
