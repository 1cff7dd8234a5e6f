/*
 * Draws a bottom bar that shows and controls news breakfast playback through the BreakfastPlayer
 * returned by getInstance. When created, it inflates its layout, shows the player's current
 * position and duration, applies the day or night theme and then wires its listeners, in that
 * order, because the later steps read the child views found first. Taps on the play button start,
 * pause or resume the player, the close button stops it and hides the bar, and a user drag on the
 * seek bar seeks while playing. The player pushes progress back through a ProgressListener, and
 * each update refreshes the title, time labels, seek bar and play icon, hiding the bar at 0% or
 * 100%.
 */
package com.cyralin.eastfirst.business.newsbreakfirst;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.statistics.StatisticsUtils;
import com.toutiao.yangtse.R;

/**
 * 底部新闻早班车控件
 */

public class NewsBreakfastView extends RelativeLayout {

    /**
     * Kept from construction and passed to every BreakfastPlayer.getInstance call in this class.
     */
    private Context context;
    private SeekBar seekBar;
    private TextView nameView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView closeView;
    private ImageView startView;

    public NewsBreakfastView(Context context) {
        super(context);
        initView(context);
    }

    public NewsBreakfastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout to this view; it must run first, or the findViewById calls below
        // return nothing.
        inflate(context, R.layout.bottom_news_breakfast, this);
        this.context = context;
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        nameView = (TextView) findViewById(R.id.tv_name);
        currentTimeView = (TextView) findViewById(R.id.tv_time_current);
        totalTimeView = (TextView) findViewById(R.id.tv_time_total);
        startView = (ImageView) findViewById(R.id.iv_start);
        closeView = (ImageView) findViewById(R.id.iv_close);
        // Seeds the bar from the player's current state so a bar created mid-playback shows the
        // right position; this can already hide the bar, because updateProgress hides it at 0 or
        // 100.
        updateProgress(BreakfastPlayer.getInstance(this.context).getCurrentPosition(), BreakfastPlayer.getInstance(this.context).getDuration());
        updateTheme();
        setListeners();
    }

    /**
     * Public and re-readable, so callers can run it again after the night mode setting changes; it
     * reads AppConfig.isNightMode on each call.
     */
    public void updateTheme() {
        if (AppConfig.isNightMode) {
            setBackgroundResource(R.drawable.night_listview_item_backgroud);
            nameView.setTextColor(getResources().getColor(R.color.color_6));
            currentTimeView.setTextColor(getResources().getColor(R.color.main_blue_night));
            totalTimeView.setTextColor(getResources().getColor(R.color.color_3));
            closeView.setImageResource(R.drawable.bottom_news_breakfast_close_night);
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.news_breakfast_seek_progress_night));
            seekBar.setThumb(context.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb_night));
        } else {
            setBackgroundResource(R.drawable.listview_item_backgroud_day);
            nameView.setTextColor(getResources().getColor(R.color.color_1));
            currentTimeView.setTextColor(getResources().getColor(R.color.main_red_day));
            totalTimeView.setTextColor(getResources().getColor(R.color.color_5));
            closeView.setImageResource(R.drawable.bottom_news_breakfast_close);
            seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.news_breakfast_seek_progress));
            seekBar.setThumb(context.getResources().getDrawable(R.drawable.news_breakfast_seek_thumb));
        }
        // The play icon depends on both theme and playback state, so it is reset here along with
        // the other themed resources.
        updatePlayIcon(startView);
    }

    /**
     * Chooses one of four icons from theme and isPlaying: the stop icon while playing, the start
     * icon otherwise, each in a day or night variant.
     */
    private void updatePlayIcon(ImageView view) {
        if (AppConfig.isNightMode) {
            if (BreakfastPlayer.getInstance(context).isPlaying()) {
                view.setImageResource(R.drawable.bottom_news_breakfast_stop_night);
            } else {
                view.setImageResource(R.drawable.bottom_news_breakfast_start_night);
            }
        } else {
            if (BreakfastPlayer.getInstance(context).isPlaying()) {
                view.setImageResource(R.drawable.bottom_news_breakfast_stop);
            } else {
                view.setImageResource(R.drawable.bottom_news_breakfast_start);
            }
        }
    }

    private void setListeners() {
        // An empty listener still makes the bar clickable, so taps on its background are consumed
        // by the bar and do not reach views beneath it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no media player yet, playback starts only when the view sits in an Activity
                // and canPlay allows it; otherwise the tap leaves the player untouched.
                if (BreakfastPlayer.getInstance((Context) context).getMediaPlayer() == null) {
                    if (getContext() instanceof Activity) {
                        if (BreakfastPlayer.getInstance((Context) context)
                                .canPlay((Activity) getContext())) {
                            BreakfastPlayer.getInstance((Context) context).start();
                        }
                    }
                } else {
                    // An existing player is toggled: paused if playing, resumed otherwise.
                    if (BreakfastPlayer.getInstance((Context) context).isPlaying()) {
                        BreakfastPlayer.getInstance((Context) context).pause();
                    } else {
                        BreakfastPlayer.getInstance((Context) context).resume();
                    }
                }
                // Event 166 is recorded on every tap, whichever branch ran above.
                StatisticsUtils.onEvent("166", "");
                updatePlayIcon(startView);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent("167", "");
                // The bar is hidden first, then the player is stopped.
                setVisibility(View.GONE);
                BreakfastPlayer.getInstance((Context) context).stop();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags made by the user while playing cause a seek. The setProgress calls in
                // updateProgress report fromUser as false, so they do not feed back into seekTo,
                // and drags while paused are ignored.
                if (BreakfastPlayer.getInstance((Context) context).isPlaying()
                        && fromUser) {
                    // Maps the 0–100 bar position onto the track; for example, progress 30 with a
                    // duration of 200000 gives 30 * 200000 / 100 = 60000.
                    int target = (int) (progress * BreakfastPlayer.getInstance((Context) context).getDuration() / 100L);
                    BreakfastPlayer.getInstance((Context) context).seekTo(target);
                }
            }
        });
        // Routes the player's progress callbacks into updateProgress so the title, labels, bar and
        // icon stay in step with playback.
        BreakfastPlayer.getInstance(context).setProgressListener(new BreakfastPlayer.ProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                updateProgress(current, total);
            }
        });
    }

    private void updateProgress(long current, long total) {
        // The title is read again on every update, so a change of track shows without rebuilding
        // the view.
        nameView.setText(BreakfastPlayer.getInstance(context).getTitle());
        // The slash is appended to the current time so the two labels read together as
        // current/total.
        currentTimeView.setText(TimeFormatUtils.format(current) + "/");
        totalTimeView.setText(TimeFormatUtils.format(total));
        // A total of 0 becomes 1 so the division below cannot fail; the labels above have already
        // shown the original value.
        total = total == 0 ? 1 : total;
        // For example, current 45000 and total 180000 give 100 * 45000 / 180000 = 25.
        int progress = (int) (100 * current / total);
        seekBar.setProgress(progress);
        // The bar shows only between the two ends: it is hidden before playback moves off zero and
        // again once progress reaches 100.
        if (progress == 0 || progress == 100) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Keeps the play or stop icon in step with the player on every progress tick.
        updatePlayIcon(startView);
    }

}
