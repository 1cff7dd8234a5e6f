/*
 * Inflates a share-card layout into this LinearLayout, sizes its top image from the screen width,
 * and keeps a reference to a second image view. A caller then hands a QR bitmap to setQrcode,
 * which shows it in that view.
 */
package com.cyralin.eastfirst.common.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyralin.common.util.screen.ScreenUtils;
import com.toutiao.yangtse.R;

public class QrcodeShareOneView extends LinearLayout {
    private ImageView qrcodeImage;

    /**
     * Each constructor chains down to the three-argument one, so initView runs once per instance,
     * whichever way the view is built.
     */
    public QrcodeShareOneView(Context context) {
        this(context, null);
    }

    public QrcodeShareOneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrcodeShareOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_qrcode_share_one, this);
        ImageView imageView = (ImageView) findViewById(R.id.view_qrcode_share_one_iv_top);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        // Height is the width divided by 0.976, cut to an int. A 1080-pixel-wide screen gives
        // 1106.55, so the height is 1106.
        layoutParams.height = (int) (layoutParams.width / 0.976);
        imageView.setLayoutParams(layoutParams);
        qrcodeImage = (ImageView) findViewById(R.id.view_qrcode_share_one_iv);
    }

    public void setQrcode(Bitmap qrcode) {
        // A null bitmap is skipped, so the image view keeps whatever it already shows.
        if (qrcode != null) {
            qrcodeImage.setImageBitmap(qrcode);
        }
    }
}
