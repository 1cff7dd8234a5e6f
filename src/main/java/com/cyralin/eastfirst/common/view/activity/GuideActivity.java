/*
 * Runs the first-run guide: a ViewPager of full-screen background images above a row of grey dots,
 * with a red dot that slides between the dots as the user swipes. On the last page the dots hide
 * and a button appears that opens MainActivity. If FirstRunPreference reports no saved config,
 * showEmptyState marks "isentered", starts MainActivity and finishes, but hideLoading4 still runs,
 * because finish() does not stop onCreate. The gap between two dots is measured once after layout
 * and stored in pointsDistance, which PageChangeListener then uses to place the red dot.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.analytics.tracker.PageTracker;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    //ViewPager对象
    private ViewPager viewPager;
    //ViewPager数据源
    private ArrayList<ImageView> pageViews;

    //指引红点
    private View redPoint;
    //原点的容器
    private LinearLayout pointsLayout;
    //引导欢迎界面的布局文件
    private RelativeLayout rootLayout;

    //原点间的distance
    private int pointsDistance;
    //跳转按钮
    private ImageButton skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        showEmptyState();
        hideLoading4();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppState.currentActivity is set on every resume, so it tracks whichever activity is in
        // front.
        AppState.currentActivity = this;
        PageTracker.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }


    private void showEmptyState() {
        // When the config is not saved, the guide is skipped, and "isentered" is set so that
        // onDestroy later releases the background.
        if (!FirstRunPreference.getInstance(AppUtils.getContext()).isSaveConfig()) {
            NewsPreferences.putBoolean(getApplicationContext(), "isentered", true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void hideLoading4() {
        //初始化资源
        viewPager = (ViewPager) findViewById(R.id.vp_guide_bg);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_guide_points);
        redPoint = findViewById(R.id.guide_red_point);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_rootview);
        //体验按钮
        skipButton = (ImageButton) findViewById(R.id.bt_guide_experice);
        skipButton.setOnClickListener(this);

        // The dots must exist before the layout listener fires, because it reads the first two
        // children of pointsLayout.
        initPageViews();
        // getLeft() is 0 before layout, so the distance is read in the first global-layout
        // callback. The listener removes itself, so the distance is measured only once.
        redPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //红点移动的距离：通过获取两个原点的left值来算的
                redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With 8 dp dots and an 8 dp left margin, the distance is 16 dp. This needs at
                // least two dots, and both image lists below give three or more.
                pointsDistance = pointsLayout.getChildAt(1).getLeft() - pointsLayout.getChildAt(0).getLeft();
                System.out.println("pointsDis:" + pointsDistance);

            }
        });

        //设置VP的数据源适配器
        viewPager.setAdapter(new PointsPagerAdapter());
        //viewpager滑动事件
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 初始化VP的数据源，加载引导页图片资源和原点资源
     */
    private void initPageViews() {
        int[] imageResIds;
        // The "DFTT" and "TTKB" app types get four pages; every other type gets three, starting at
        // guide2.
        if ("DFTT".equals(AppConfig.appTypeId) || "TTKB".equals(AppConfig.appTypeId)) {
            imageResIds = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
                    R.drawable.guide4};
        } else {
            imageResIds = new int[]{R.drawable.guide2, R.drawable.guide3,
                    R.drawable.guide4};
        }


        pageViews = new ArrayList<ImageView>();

        //加载背景图片
        for (int i = 0; i < imageResIds.length; i++) {
            // Page i and dot i are made in the same pass, so the dot count always equals the page
            // count.
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setBackgroundResource(imageResIds[i]);
            pageViews.add(imageView);

            //除第一个原点外，其他均设置为margin-left:8
            View pointView = new View(getApplicationContext());
            pointView.setBackgroundResource(R.drawable.guide_nomal_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(8), AppUtils.dpToPx(8));
            // Only the first dot has no margin, so consecutive dots sit one dot width plus 8 dp
            // apart.
            if (i != 0) {
                params.leftMargin = AppUtils.dpToPx(8);
            }
            pointView.setLayoutParams(params);
            pointsLayout.addView(pointView);

        }
    }

    /**
     * 数据源适配器
     */
    class PointsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the ImageViews themselves, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The same ImageView instance from pageViews is added each time. destroyItem only
            // detaches it, so it stays in the list for reuse.
            ImageView view = pageViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

    }

    /**
     * PagerView滑动事件监听
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        //position：当前页的位置
        //positionOffset：当前页偏移的百分比
        //positionOffsetPixels：当前页偏移的像素位置
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            //leftMargin = （当前页+偏移百分比）*原点间的distance
            int leftMargin = (int) (pointsDistance * (position + positionOffset));
            // The red dot must sit in a RelativeLayout for this cast to hold. For example, a 48 px
            // distance at position 1 with offset 0.5 gives a left margin of 72 px.
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) redPoint.getLayoutParams();
            params.leftMargin = leftMargin;
            redPoint.setLayoutParams(params);

        }

        //当pageView滚动到页尾即position=pageViews.size()-1时，显示“立即体验”按钮，同时原点隐藏，
        //当页尾前时，隐藏“立即体验”按钮，同时原点显示
        @Override
        public void onPageSelected(int position) {
            // Only the last page shows skipButton; going back to any earlier page hides it and
            // restores the dots.
            if (position == pageViews.size() - 1) {
                skipButton.setVisibility(View.VISIBLE);
                pointsLayout.setVisibility(View.GONE);
                redPoint.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.GONE);
                pointsLayout.setVisibility(View.VISIBLE);
                redPoint.setVisibility(View.VISIBLE);
            }
        }

    }


    //释放背景图片资源
    public void releaseImageViewResouce(View imageView) {
        // Only a BitmapDrawable background whose bitmap is not yet recycled is recycled; any other
        // background is left alone.
        if (imageView != null) {
            Drawable drawable = imageView.getBackground();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
                Bitmap bmp = bmpDraw.getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The background is released only when "isentered" was stored as true.
        boolean isentered = NewsPreferences.getBoolean(getApplicationContext(), "isentered", false);
        if (isentered) {
            releaseImageViewResouce(rootLayout);
            rootLayout.setBackgroundDrawable(null);
            skipButton = null;
            rootLayout = null;
        }
    }

    @Override
    public void onClick(View arg0) {
        // Only skipButton is registered with this listener. A tap opens MainActivity with the
        // slide animations and removes the guide from the back stack.
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
