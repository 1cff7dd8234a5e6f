// Stand-in for a renamed ad SDK's ad tag (AdTag, imported from eight packages): ads are not rebuilt, so a tag takes no click and shows no logo.
package com.adsdk.core.tag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class AdTag {

    public boolean handleClick(View view) {
        return false;
    }

    public boolean performClick(View view) {
        return false;
    }

    public boolean checkView(View view) {
        return false;
    }

    public void setAdContainer(View view) {
    }

    public void bindAdContainer(View view) {
    }

    public void showIcon(Context context, ImageView view) {
    }

    public void showAdLogo(Context context, ImageView view) {
    }
}
