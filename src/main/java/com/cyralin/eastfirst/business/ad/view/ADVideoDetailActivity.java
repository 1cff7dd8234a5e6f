package com.cyralin.eastfirst.business.ad.view;

import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;

/**
 * 广告视频的详情页：与视频详情页相同，另带 "adNewsEntity" 广告数据
 */
public class ADVideoDetailActivity extends VideoDetailActivity {
}
