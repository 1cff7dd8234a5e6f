/*
 * Fills one list row for a search result shown with three pictures, creating the row and its view
 * holder on first use and reusing the holder stored as the tag on recycled rows. The three picture
 * boxes are sized only when a row is created, as equal thirds of the screen width less a 36dp
 * margin. After that, every bind applies the day or night theme, then title, source and time, then
 * the pictures. Each picture's URL is kept as a keyed tag on its ImageView, so a recycled row does
 * not load the same image again. An optional picture-count badge is shown only when the item is
 * flagged for it.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.newsstream.util.ResourceUtils;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class ThreeImageItem {

    /**
     * View references looked up once at inflation and reused for every item bound to this row.
     */
    public LinearLayout itemLayout;
    public RelativeLayout imageLayout;
    public TextView topic;
    public TextView source;
    public TextView time;
    public TextView newTime;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    /**
     * Containers for the three pictures; their sizes are set only when a row is created.
     */
    private RelativeLayout imageLayoutOne;
    private RelativeLayout imageLayoutTwo;
    private RelativeLayout imageLayoutThree;
    public TextView imageCount;
    public View line;
    public LinearLayout timeLayout;
    ImageView closeButton;

    /**
     * Returns the row for data at position, reusing convertView when it is not null. When data is
     * null, only the theme, close-button state and picture visibility are refreshed, so the text
     * and pictures from the previous binding stay on a recycled row.
     */
    public static View getView(Activity activity, final int position, NewsSearchInfo.NewsData data, View convertView, List<String> mSearchWordList) {
        ThreeImageItem viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout attributes are not resolved
            // against any list parent.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_topnews3_item, null);
            viewHolder = new ThreeImageItem();
            viewHolder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_item);
            viewHolder.imageLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_iv_three);
            viewHolder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
            viewHolder.source = (TextView) convertView
                    .findViewById(R.id.tv_source);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.newTime = (TextView) convertView.findViewById(R.id.tv_new_time);
            viewHolder.timeLayout=(LinearLayout) convertView.findViewById(R.id.ll_time);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.iv1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.iv2);
            viewHolder.image3 = (ImageView) convertView.findViewById(R.id.iv3);
            viewHolder.closeButton = (ImageView) convertView.findViewById(R.id.iv_close);

            viewHolder.imageLayoutOne = (RelativeLayout) convertView
                    .findViewById(R.id.rl_iv_one);
            viewHolder.imageLayoutTwo = (RelativeLayout) convertView
                    .findViewById(R.id.rl_iv_two);
            viewHolder.imageLayoutThree = (RelativeLayout) convertView
                    .findViewById(R.id.rl_iv_three);
            viewHolder.imageCount=(TextView)(convertView.findViewById(R.id.tv_image_news_number));
            // Sizes are computed only at creation; recycled rows keep the sizes they were given
            // when first inflated.
            float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            int imageHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams mImageParamsOne = viewHolder.imageLayoutOne.getLayoutParams();
            // Each box gets a third of the width left after the 36dp margin. For example, with
            // 1080px at density 3: (1080 - 108) / 3 = 324px wide, and 324 * 2 / 3 = 216px high.
            mImageParamsOne.width = (screenWidth - (int) (36 * density)) / 3;
            mImageParamsOne.height = mImageParamsOne.width * 2 / 3;
            viewHolder.imageLayoutOne.setLayoutParams(mImageParamsOne);
            ViewGroup.LayoutParams mImageParamsTwo = viewHolder.imageLayoutTwo.getLayoutParams();
            mImageParamsTwo.width = (screenWidth - (int) (36 * density)) / 3;
            mImageParamsTwo.height = mImageParamsOne.width * 2 / 3;
            viewHolder.imageLayoutTwo.setLayoutParams(mImageParamsTwo);
            ViewGroup.LayoutParams mImageParamsThree = viewHolder.imageLayoutThree.getLayoutParams();
            mImageParamsThree.width = (screenWidth - (int) (36 * density)) / 3;
            mImageParamsThree.height = mImageParamsOne.width * 2 / 3;
            viewHolder.imageLayoutThree.setLayoutParams(mImageParamsThree);

            viewHolder.line = convertView.findViewById(R.id.line);
            // Storing the holder as the tag lets the else branch recover it from a recycled row.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThreeImageItem) convertView.getTag();
        }
        // The close button stays INVISIBLE, hidden but still taking its space in the row.
        viewHolder.closeButton.setVisibility(View.INVISIBLE);

        // Theme colors, frames and picture alpha are reapplied on every bind, because a recycled
        // row may carry the other mode's styling.
        if (AppConfig.isNightMode) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            viewHolder.source.setTextColor(AppUtils.getContext()
                    .getResources().getColor(R.color.night_source));
            viewHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
            viewHolder.imageLayoutOne.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            viewHolder.imageLayoutTwo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            viewHolder.imageLayoutThree.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_night));
            ViewHelper.setAlpha(viewHolder.image1, 0.7f);
            ViewHelper.setAlpha(viewHolder.image2, 0.7f);
            ViewHelper.setAlpha(viewHolder.image3, 0.7f);
        } else {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            viewHolder.source.setTextColor(AppUtils.getContext()
                    .getResources().getColor(R.color.day_source));
            viewHolder.line.setBackgroundResource(R.drawable.line_backgroud);
            viewHolder.imageLayoutOne.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            viewHolder.imageLayoutTwo.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            viewHolder.imageLayoutThree.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.imageview_frame_shape_day));
            ViewHelper.setAlpha(viewHolder.image1, 1.0f);
            ViewHelper.setAlpha(viewHolder.image2, 1.0f);
            ViewHelper.setAlpha(viewHolder.image3, 1.0f);
        }


        if (AppConfig.isNightMode) {
            viewHolder.topic.setTextColor(AppUtils.getContext()
                    .getResources().getColor(R.color.news_source_night));

        } else {
            viewHolder.topic.setTextColor(ResourceUtils.getColor(R.color.news_source_day));
        }
        // All three pictures are made visible again on every bind, in case a recycled row had any
        // of them hidden.
        viewHolder.image1.setVisibility(View.VISIBLE);
        viewHolder.image2.setVisibility(View.VISIBLE);
        viewHolder.image3.setVisibility(View.VISIBLE);

        if (data != null) {

            // The size returned for the current text-size setting is applied in raw pixels.
            float newsFontSize = DensityUtils.getFontSize(AppUtils.getContext(), AppUtils.currentTextSize);
            viewHolder.topic.setTextSize(TypedValue.COMPLEX_UNIT_PX, newsFontSize);
            viewHolder.topic.setText(NewsItemUtils.highlightKeywords(position, data.getTitle(), mSearchWordList));

            viewHolder.source.setText(data.getSource());

            // The time view and its container are handed to the shared helper used by the other
            // row types.
            NewsItemUtils.bindTime(data, viewHolder.timeLayout, viewHolder.newTime);

            // Pictures are bound only when there are at least three; with fewer, the ImageViews
            // keep whatever they showed before.
            if (data.getImgstr().size() >= 3) {
                String imgurl1 = data.getImgstr().get(0).getSrc();
                // The tag keyed by the view's own id holds the URL last loaded into it. The load
                // runs only when the new URL differs, which avoids reloading, and flicker, when a
                // recycled row gets the same item again.
                Object imageLabelOne = viewHolder.image1
                        .getTag(R.id.iv1);
                if (!imgurl1.equals(imageLabelOne)) {
                    viewHolder.image1.setTag(R.id.iv1, imgurl1);
                    if (AppConfig.isNightMode) {
                        ViewHelper.setAlpha(viewHolder.image1, 0.7f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image1, imgurl1, R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(viewHolder.image1, 1.0f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image1, imgurl1, R.drawable.detail_backgroud);
                    }

                }

                // The second and third pictures follow the same tag check, using their own id
                // keys.
                String imgurl2 = data.getImgstr().get(1).getSrc();
                Object imageLabelTwo = viewHolder.image2
                        .getTag(R.id.iv2);
                if (!imgurl2.equals(imageLabelTwo)) {
                    viewHolder.image2.setTag(R.id.iv2, imgurl2);
                    if (AppConfig.isNightMode) {
                        ViewHelper.setAlpha(viewHolder.image2, 0.7f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image2, imgurl2, R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(viewHolder.image2, 1.0f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image2, imgurl2, R.drawable.detail_backgroud);
                    }
                }

                String imgurl3 = data.getImgstr().get(2).getSrc();
                Object imageLabelThree = viewHolder.image3
                        .getTag(R.id.iv3);
                if (!imgurl3.equals(imageLabelThree)) {
                    viewHolder.image3.setTag(R.id.iv3, imgurl3);
                    if (AppConfig.isNightMode) {
                        ViewHelper.setAlpha(viewHolder.image3, 0.7f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image3, imgurl3, R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(viewHolder.image3, 1.0f);
                        ImageLoader.displayImage(AppUtils.getContext(),
                                viewHolder.image3, imgurl3, R.drawable.detail_backgroud);
                    }
                }
            }

            // Rounded translucent background for the picture-count badge, built with the given
            // corner radius and alpha arguments.
            final GradientDrawable drawable = DrawableUtils.createRoundDrawableWithAlpha(AppUtils.getContext().getResources().getColor(R.color.black), 10, 153);
            DrawableUtils.setViewBackground(viewHolder.imageCount, drawable);

            // The badge shows only when getIstuji() returns exactly 1; its text is the picture
            // count from getPicnums() followed by a fixed suffix character. Any other value hides
            // it with GONE, so it takes no space.
            if (1 == data.getIstuji()) {
                viewHolder.imageCount.setVisibility(View.VISIBLE);
                viewHolder.imageCount.setText(data.getPicnums()+"图");
            } else {
                viewHolder.imageCount.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
