/*
 * Drives one embedded IjkVideoView inside a host layout: it binds the controls found under the
 * root view, starts, pauses and resumes the video link of a NewsEntity, and turns player callbacks
 * (prepared, completion, error, buffering info) into numeric UI states through setPlayerState. In
 * landscape, touches become seek gestures (horizontal) or music-volume gestures (vertical), each
 * with a floating dialog, while a plain tap toggles the control bars. Two static timers drive a
 * once-a-second progress tick and the delayed hiding of controls. The tick also adds up played
 * time, which feeds a one-time play-start log and a read report once half the duration has been
 * counted. Most paths need the context to be an Activity, and onDetach clears it so that timer
 * ticks stop posting UI work.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.video.presenter.VideoLogReporter;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ReadCountHelper;
import com.toutiao.yangtse.R;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the touch, prepared, completion, error and info listener of every IjkVideoView that
 * initPlayer creates, so each callback reaches whichever player is current.
 */
public class VideoPlayerController
        implements View.OnTouchListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private View rootView;
    private Context context;
    private NewsEntity news;
    private String category;
    private String listSource;
    private String pageSource;
    private LinearLayout videoContainer;
    private IjkVideoView videoPlayer;

    /**
     * Each touch sequence picks at most one of these two gestures; ACTION_DOWN clears both.
     */
    private boolean volumeGesture = false;
    private boolean seekGesture = false;

    /**
     * Built lazily against the current context; setContext drops them so the next gesture rebuilds
     * them with the new context.
     */
    private Dialog volumeDialog;
    private Dialog progressDialog;
    /**
     * Captured once in the constructor; gesture distances are scaled against these sizes.
     */
    private int screenWidth;
    private int screenHeight;
    private AudioManager audioManager;
    private float touchDownX;
    private float touchDownY;
    /**
     * Volume when the vertical gesture began; each move applies its total drag to this value, not
     * to the previous move's result.
     */
    private int startVolume;
    /**
     * Seek gesture start and target in player position units; ACTION_UP commits the target with
     * seekTo.
     */
    private int seekStartPosition;
    private int seekTargetPosition;

    private TextView titleText;
    private TextView reloadText;
    private ProgressBar loadingProgressBar;
    private ProgressBar bottomProgressBar;
    private LinearLayout bottomLayout;
    private LinearLayout topLayout;

    private SeekBar seekBar;
    private TextView allTimeText;
    private TextView timeText;
    private ImageView fullscreenButton;
    private ImageView playButton;
    private ImageView backButton;

    private ImageView thumbImage;
    /**
     * Frame grabbed on pause and shown in thumbImage, so the paused screen keeps the picture
     * instead of the thumbnail.
     */
    private Bitmap lastFrame;

    private VideoAdView videoAdView;
    /**
     * Static, so these timers are shared by all instances: starting one cancels a timer that
     * another controller scheduled.
     */
    private static Timer progressTimer;
    private static Timer hideControlsTimer;

    private VideoPlayerCallbacks.OnShareListener shareCallback;
    private VideoPlayerCallbacks.OnVideoFlowClickListener flowCallback;
    private VideoPlayerCallbacks.OnVideoPreparedListener preparedCallback;

    private TextView currentTimeText;
    private ProgressBar durationProgressBar;
    private ProgressBar volumeProgressBar;

    private TextView durationText;
    private ImageView durationImage;
    /**
     * Makes reportPlayStart log at most once per startPlay; startPlay clears it.
     */
    private boolean playStartReported = false;
    /**
     * Makes cacheNews post at most once per startPlay; startPlay clears it.
     */
    private boolean hasCachedNews = false;
    /**
     * Last position sampled by the progress tick; onPrepared seeks back to it, so a restart after
     * an error resumes where playback stopped.
     */
    private int savedPosition;
    /**
     * Allows one automatic restart on error; onPrepared and resetProgress set it back to 0.
     */
    private int errorRetryCount;
    /**
     * Grows by 1000 on each progress tick while status is 3, so it counts ticks rather than player
     * position; resetViews zeroes it.
     */
    private long playedMillis = 0;

    /**
     * Order matters: bindViews creates the player and finds the views, and bindListeners then
     * dereferences those views.
     */
    public VideoPlayerController(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        bindViews();
        bindListeners();
    }

    /**
     * The share, end-ad and flow views are found here even though their fields are declared near
     * the end; bindListeners uses all of them. initPlayer must run after videoContainer is bound.
     */
    public void bindViews() {
        videoContainer = (LinearLayout) rootView.findViewById(R.id.ijkVideoView_contain);
        titleText = (TextView) rootView.findViewById(com.facebook.stetho.R.id.title);
        reloadText = (TextView) rootView.findViewById(R.id.tv_reload);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        bottomProgressBar = (ProgressBar) rootView.findViewById(R.id.bottom_progressbar);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        topLayout = (LinearLayout) rootView.findViewById(R.id.layout_top);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        allTimeText = (TextView) rootView.findViewById(R.id.all_time);
        timeText = (TextView) rootView.findViewById(com.facebook.stetho.R.id.time);
        fullscreenButton = (ImageView) rootView.findViewById(R.id.full);
        playButton = (ImageView) rootView.findViewById(R.id.player_btn);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        thumbImage = (ImageView) rootView.findViewById(R.id.iv_video_thumb);
        videoAdView = (VideoAdView) rootView.findViewById(R.id.videoAdView);
        videoEndAdView = (VideoEndAdView) rootView.findViewById(R.id.videoEndAdView);
        videoShareView = (VideoShareView) rootView.findViewById(R.id.videoShareView);
        videoFlowView = (VideoFlowOptimiView) rootView.findViewById(R.id.video_flow);
        // updateBackButton casts context to Activity, so a non-Activity context fails here.
        initPlayer();
        initSeekBarStyle();
        updateBackButton();
    }

    /**
     * Creates a fresh IjkVideoView on every call (bindViews and each startPlay), so the container
     * always ends up holding exactly one player with this controller's listeners attached.
     */
    private void initPlayer() {
        videoPlayer = new IjkVideoView(context);
        // Every existing child is cast to IjkVideoView and released before removal; the container
        // must hold nothing but players.
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            ((IjkVideoView) videoContainer.getChildAt(i)).release();
        }
        videoContainer.removeAllViews();
        videoContainer.addView(videoPlayer);
        videoPlayer.setOnTouchListener(this);
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setOnCompletionListener(this);
        videoPlayer.setOnErrorListener(this);
        videoPlayer.setOnInfoListener(this);
    }

    /**
     * The thumb drawable follows AppState.nightMode as read at bind time; a later change of mode
     * is not picked up unless this runs again.
     */
    private void initSeekBarStyle() {
        bottomProgressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.jc_progress));
        seekBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.jc_seek_progress));
        if (AppState.nightMode) {
            seekBar.setThumb(AppUtils.getDrawable2(R.drawable.jc_seek_thumb_night));
        } else {
            seekBar.setThumb(AppUtils.getDrawable2(R.drawable.jc_seek_thumb_day));
        }
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking only happens in statuses 3 and 4, the numbers setPlayerState uses for
                // playing and paused. Progress is a 0–100 percentage, so progress 25 with a
                // duration of 200000 seeks to 50000.
                if (videoPlayer.getCurrentStatue() == 3 || videoPlayer.getCurrentStatue() == 4) {
                    int progress = VideoPlayerController.this.seekBar.getProgress();
                    videoPlayer.seekTo(progress * videoPlayer.getDuration() / 100);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the context is an Activity, which includes the state
                // after onDetach.
                if (null == context || !(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                if (getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // onTouch swallows all touches while auto-play is on, so clearing it here lets
                // gestures work again.
                VideoPlayManager.getInstance(activity).setAutoPlay(false);
                videoAdView.setVisibility(View.GONE);
            }
        });
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's own isPlaying rather than on the controller state, then
                // logs the matching operation.
                if (null == videoPlayer || null == context || !(context instanceof Activity)) {
                    return;
                }
                if (videoPlayer.isPlaying()) {
                    pausePlay();
                    reportPlayEvent("pause");
                    // The pause ad is shown only in landscape and only for news that NewsAdHelper
                    // does not mark as an ad.
                    if (getScreenOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && null != news && !NewsAdHelper.isAd(news)) {
                        videoAdView.showPauseAd();
                    }
                } else {
                    resumePlay();
                    reportPlayEvent("play");
                }
            }
        });
        // Flips between portrait and landscape; entering landscape also asks the ad view to load
        // an ad for this news and category.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == context || !(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                if (getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Needs setNews to have run; news is dereferenced here without a check.
                    videoAdView.setAdParams(news.getType(), news.getUrl(), category);
                    videoAdView.getAdFromServer();
                }
                VideoPlayManager.getInstance(activity).setAutoPlay(false);
                videoAdView.setVisibility(View.GONE);
            }
        });
        // Share taps are forwarded only if a share callback has been set.
        videoShareView.setOnShareListener(new VideoShareView.ShareListener() {
            @Override
            public void onShare() {
                if (shareCallback != null) {
                    shareCallback.onShareClick();
                }
            }
        });
        // Replay rebuilds the player through startPlay; news must already be set.
        videoShareView.setOnReplayListener(new VideoShareView.ReplayListener() {
            @Override
            public void onReplay() {
                if (videoPlayer != null && !TextUtils.isEmpty(news.getVideo_link())) {
                    startPlay();
                    reportPlayEvent("play");
                }
            }
        });
        videoFlowView.setVideoFlowClickListerer(new VideoFlowOptimiView.VideoFlowClickListener() {
            @Override
            public void onClickVideoFlow(View v) {
                if (flowCallback != null) {
                    flowCallback.onVideoFlowClick();
                }
            }
        });
    }

    /**
     * Delegates to the current player; after initPlayer this is the newly created instance.
     */
    public boolean isPlaying() {
        return videoPlayer.isPlaying();
    }

    /**
     * Only sets the thumbnail; playback starts with startPlay, which reads the video link. With no
     * lbimg entries, an empty URL is passed so only the placeholder shows.
     */
    public void setNews(NewsEntity news) {
        this.news = news;
        if (news.getLbimg() == null || news.getLbimg().size() == 0) {
            ImageLoader.loadImageWithPlaceholder(context, thumbImage, "", R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.loadImageWithPlaceholder(context, thumbImage, ((Image) news.getLbimg().get(0)).getSrc(), R.drawable.video_detail_backgroud_night);
        }
    }

    /**
     * Call before starting a different video so that onPrepared does not seek to the old position
     * and the error retry is available again.
     */
    public void resetProgress() {
        savedPosition = 0;
        errorRetryCount = 0;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setListSource(String listSource) {
        this.listSource = listSource;
    }

    /**
     * Widens the player's int position to long.
     */
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return videoPlayer.getDuration();
    }

    /**
     * Counted by timer ticks, so seeks do not change it; startPlay resets it through
     * setPlayerState(1).
     */
    public long getPlayedMillis() {
        return playedMillis;
    }

    /**
     * Does nothing when the video link is empty; otherwise it builds a new player, shows the
     * preparing state and starts loading. savedPosition is kept on purpose, so onPrepared can
     * resume from it.
     */
    public void startPlay() {
        if (!TextUtils.isEmpty(news.getVideo_link())) {
            initPlayer();
            // State 1 resets progress views and playedMillis and shows the spinner before the
            // player begins calling back.
            setPlayerState(1);
            playStartReported = false;
            hasCachedNews = false;
            Uri uri = Uri.parse(news.getVideo_link());
            videoPlayer.setVideoURI(uri);
            videoPlayer.start();
            setKeepScreenOn(true);
        }
    }

    /**
     * State 3 starts the progress tick and schedules the controls to hide after 500 ms.
     */
    public void resumePlay() {
        videoPlayer.start();
        setPlayerState(3);
        playButton.setImageResource(R.drawable.video_stop);
        setKeepScreenOn(true);
    }

    /**
     * State 4 stops both timers, so playedMillis stops counting while paused.
     */
    public void pausePlay() {
        videoPlayer.pause();
        setPlayerState(4);
        playButton.setImageResource(R.drawable.video_start);
        lastFrame = videoPlayer.getBitmap();
        // When no frame is available, thumbImage keeps whatever image it already had.
        if (lastFrame != null) {
            thumbImage.setImageBitmap(lastFrame);
            thumbImage.setVisibility(View.VISIBLE);
        }
        setKeepScreenOn(false);
    }

    /**
     * Only releases the player; timers and views stay as they are, and a later startPlay creates a
     * new player through initPlayer.
     */
    public void stopPlayer() {
        videoPlayer.release();
        setKeepScreenOn(false);
    }

    public void showVideoFlow(String name, String extra) {
        videoFlowView.setVisibility(View.VISIBLE);
        videoFlowView.setFlowText(name, extra);
    }

    public void hideVideoFlow() {
        videoFlowView.setVisibility(View.GONE);
    }

    /**
     * The back button is shown only when getScreenOrientation reports LANDSCAPE; the context is
     * cast without a type check.
     */
    public void updateBackButton() {
        if (null != context) {
            Activity activity = (Activity) context;
            if (getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dialogs built with the old context are dropped so the next gesture recreates them.
     */
    public void setContext(Context context) {
        this.context = context;
        volumeDialog = null;
        progressDialog = null;
    }

    public void setShareCallback(VideoPlayerCallbacks.OnShareListener callback) {
        this.shareCallback = callback;
    }

    public void setFlowCallback(VideoPlayerCallbacks.OnVideoFlowClickListener callback) {
        this.flowCallback = callback;
    }

    public void setPreparedCallback(VideoPlayerCallbacks.OnVideoPreparedListener callback) {
        this.preparedCallback = callback;
    }

    /**
     * With context null, timer ticks post no UI work and the click and gesture guards return
     * early.
     */
    public void onDetach() {
        context = null;
        dismissDialogs();
    }

    /**
     * Works out the orientation from the rotation together with the aspect ratio, so devices whose
     * natural orientation is landscape come out right. A phone at ROTATION_90 with width > height
     * takes the first branch and gives LANDSCAPE; a tablet at ROTATION_0 with width > height takes
     * the second branch and also gives LANDSCAPE, while the same tablet at ROTATION_90 (height >
     * width) gives PORTRAIT.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // True when the current rotation keeps the display in its natural shape, meaning rotation
        // 0 or 180 is portrait-shaped.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientation;
    }

    /**
     * Returns true in every path, so the player view consumes the whole touch stream. While
     * auto-play is on, events are ignored entirely.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (VideoPlayManager.getInstance((Activity) context).getAutoPlay()) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Records the origin that every later move measures its drag from.
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                volumeGesture = false;
                seekGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (null == context || !(context instanceof Activity)) {
                    return true;
                }
                float deltaX = x - touchDownX;
                float deltaY = y - touchDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Gestures run only when the orientation is exactly LANDSCAPE; reverse landscape
                // counts as not landscape here.
                if (getScreenOrientation((Activity) context) != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return true;
                }
                // The gesture is chosen once per touch, as soon as either axis passes 80 px.
                // Horizontal wins whenever abs X reaches 80, even if Y is larger: dx 90, dy 150
                // gives seek, while dx 30, dy 100 gives volume.
                if (!seekGesture && !volumeGesture) {
                    if (absDeltaY > 80 || absDeltaX > 80) {
                        if (absDeltaX >= 80) {
                            seekGesture = true;
                            // The start position is captured when the gesture is chosen, and every
                            // later move offsets from it.
                            seekStartPosition = videoPlayer.getCurrentPosition();
                        } else {
                            volumeGesture = true;
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (seekGesture) {
                    adjustProgress(deltaX);
                }
                if (volumeGesture) {
                    // The sign is flipped so that dragging upward (y decreasing) raises the
                    // volume.
                    adjustVolume(-deltaY);
                }
                break;
            // On release, both dialogs are closed and a seek gesture commits its target. For
            // example, a target of 30000 with a duration of 120000 sets both bars to 25.
            case MotionEvent.ACTION_UP:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (volumeDialog != null) {
                    volumeDialog.dismiss();
                }
                if (seekGesture) {
                    videoPlayer.seekTo(seekTargetPosition);
                    int duration = videoPlayer.getDuration();
                    // Guards against dividing by zero while the duration is still unknown.
                    if (duration == 0) {
                        duration = 1;
                    }
                    int progress = seekTargetPosition * 100 / duration;
                    seekBar.setProgress(progress);
                    bottomProgressBar.setProgress(progress);
                }
                // A touch with no gesture counts as a tap and toggles the bars; every release
                // reschedules the hide for 2.5 s.
                if (!seekGesture && !volumeGesture) {
                    toggleControls();
                }
                hideControlsDelayed(2500);
                return true;
        }
        return true;
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        videoPlayer.setKeepScreenOn(keepScreenOn);
    }

    /**
     * Only dialogs that are showing are dismissed and dropped; hidden ones stay for reuse.
     */
    private void dismissDialogs() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Skipped unless the context is a BaseActivity in the foreground. The dialog is non-focusable
     * and non-touchable, so the drag keeps reaching the video view underneath it.
     */
    private void adjustVolume(float deltaY) {
        if (context == null || !(context instanceof BaseActivity) || ((BaseActivity) context).isInBackground()) {
            return;
        }
        if (volumeDialog == null) {
            final View localView = LayoutInflater.from(context).inflate(R.layout.jc_volume_dialog, null);
            volumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            volumeDialog = new Dialog(context, R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = volumeDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            localLayoutParams.x = context.getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            volumeDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // Dragging one third of the screen height changes the volume by the full maximum. With max
        // 15, height 1080 and deltaY 180: delta = 15*180*3/1080 = 7.5, giving 7, so start 5
        // becomes 12. The bar shows 5*100/15 = 33 plus 180*300/1080 = 50, which is 83.
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = startVolume;
        int progress = 0;
        if (screenHeight != 0) {
            int delta = (int) (streamMaxVolume * deltaY * 3.0F / screenHeight);
            currentVolume = startVolume + delta;
            progress = (streamMaxVolume + deltaY * 3 * 100 == 0 ? 0 : (int) (startVolume * 100 / streamMaxVolume + deltaY * 3 * 100 / screenHeight));
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        volumeProgressBar.setProgress(progress);
    }

    /**
     * Same foreground rule and pass-through dialog as adjustVolume, placed at the top centre
     * instead of the left.
     */
    private void adjustProgress(float deltaX) {
        if (context == null || !(context instanceof BaseActivity) || ((BaseActivity) context).isInBackground()) {
            return;
        }
        if (progressDialog == null) {
            final View localView = LayoutInflater.from(context).inflate(R.layout.jc_progress_dialog, null);
            durationProgressBar = (ProgressBar) localView.findViewById(R.id.duration_progressbar);
            currentTimeText = (TextView) localView.findViewById(R.id.tv_current);
            durationText = (TextView) localView.findViewById(R.id.tv_duration);
            durationImage = (ImageView) localView.findViewById(R.id.duration_image_tip);
            progressDialog = new Dialog(context, R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams localLayoutParams = progressDialog.getWindow().getAttributes();
            localLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            localLayoutParams.y = context.getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top);
            progressDialog.getWindow().setAttributes(localLayoutParams);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Dragging the full screen width moves by one whole duration. With duration 200000 and
        // width 1920, a 480 px drag adds 50000 to the start position; the result is capped at the
        // duration.
        int duration = videoPlayer.getDuration();
        seekTargetPosition = (int) (seekStartPosition + duration * deltaX / screenWidth);
        if (seekTargetPosition > duration) {
            seekTargetPosition = duration;
        }
        currentTimeText.setText(TimeFormatUtils.formatTime(seekTargetPosition));
        durationText.setText(" / " + TimeFormatUtils.formatTime(duration));
        durationProgressBar.setProgress(seekTargetPosition * 100 / (duration == 0 ? 1 : duration));
        // The icon follows the total drag direction from the touch-down point, not the last move.
        if (deltaX > 0) {
            durationImage.setBackgroundResource(R.drawable.jc_forward_icon);
        } else {
            durationImage.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

    /**
     * Uses bottomLayout's visibility to tell whether the controls are currently shown, then calls
     * the show or hide layout that matches the player status.
     */
    private void toggleControls() {
        if (videoPlayer.getCurrentStatue() == 1) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hidePreparingLayout();
            } else {
                showPreparingLayout();
            }
        } else if (videoPlayer.getCurrentStatue() == 3) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hidePlayingLayout();
            } else {
                showPlayingLayout();
            }
        } else if (videoPlayer.getCurrentStatue() == 4) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hidePausedLayout();
            } else {
                showPausedLayout();
            }
        } else if (videoPlayer.getCurrentStatue() == 5) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideCompletedLayout();
            } else {
                showCompletedLayout();
            }
        }
        // Whatever the status, the play button stays hidden while the loading spinner is visible.
        if (View.VISIBLE == loadingProgressBar.getVisibility()) {
            playButton.setVisibility(View.GONE);
        }
    }

    //--------------------------------计时器开始和结束逻辑--------------------------------

    private void startProgressTimer() {
        // Cancelling first keeps a single tick running. The tick fires immediately and then every
        // second on the Timer thread, and hops to the UI thread before touching any view.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counting only in status 3 means that pauses and buffering (which
                            // cancels this timer) add nothing to playedMillis.
                            if (videoPlayer.getCurrentStatue() == 3) {
                                updateBufferProgress(videoPlayer.getBufferPercentage());
                                playedMillis = playedMillis + 1000;
                                reportPlayStart();
                                cacheNews();
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * A one-shot hide that replaces any pending one.
     */
    private void hideControlsDelayed(int delayMillis) {
        cancelHideTimer();
        hideControlsTimer = new Timer();
        hideControlsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Statuses 0, -1 and 5 are skipped, so the idle, error and completed
                            // screens keep their controls.
                            if (videoPlayer.getCurrentStatue() != 0 && videoPlayer.getCurrentStatue() != -1 && videoPlayer.getCurrentStatue() != 5) {
                                bottomLayout.setVisibility(View.INVISIBLE);
                                topLayout.setVisibility(View.INVISIBLE);
                                bottomProgressBar.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }, delayMillis);
    }

    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void cancelHideTimer() {
        if (hideControlsTimer != null) {
            hideControlsTimer.cancel();
            hideControlsTimer = null;
        }
    }

    //--------------------------------计时器开始和结束逻辑--------------------------------

    private void updateBufferProgress(int percent) {
        savedPosition = videoPlayer.getCurrentPosition();
        int currentPosition = videoPlayer.getCurrentPosition();
        int duration = videoPlayer.getDuration();
        int progress = currentPosition * 100 / (duration == 0 ? 1 : duration);
        updateProgressViews(progress, percent, currentPosition, duration);
    }

    private void updateProgressViews(int progress, int bufferProgress, int position, int duration) {
        // A zero value leaves the bars where they are instead of resetting them.
        if (progress != 0) {
            seekBar.setProgress(progress);
            bottomProgressBar.setProgress(progress);
        }
        if (bufferProgress != 0) {
            int displayProgress = bufferProgress >= 90 ? 100 : bufferProgress; // 缓冲到90%以上显示100%
            seekBar.setSecondaryProgress(displayProgress);
            bottomProgressBar.setSecondaryProgress(displayProgress);
        }
        timeText.setText(TimeFormatUtils.formatTime(position));
        allTimeText.setText(TimeFormatUtils.formatTime(duration));
    }

    /**
     * Called through setPlayerState(1), so each new start also zeroes the played-time counter.
     */
    private void resetViews() {
        playedMillis = 0;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        timeText.setText(TimeFormatUtils.formatTime(0));
        allTimeText.setText(TimeFormatUtils.formatTime(0));
    }

    /**
     * 准备中：顶部Bar可见，底部Bar可见，不显示播放键，不显示缩略图，底部进度Bar不可见，不显示控件
     * 播放中：顶部Bar可见，底部Bar可见，显示暂停键，不显示缩略图，底部进度Bar不可见，不显示控件
     * 暂停中：顶部Bar可见，底部Bar可见，显示播放键，显示缩略图，底部进度Bar不可见，不显示控件
     * 播放完成：顶Bar可见，底部Bar可见，显示播放键，显示缩略图，底部进度Bar不可见，不显示控件
     * 播放失败：只显示重新加载
     */
    private void showPreparingLayout() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        thumbImage.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        // Each layout also hides the share view, pause ad and reload text and closes the end ad,
        // so no overlay from an earlier state survives.
        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    private void hidePreparingLayout() {
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        // The hide variants keep the thin bottom progress bar visible in place of the full control
        // bars.
        playButton.setVisibility(View.INVISIBLE);
        thumbImage.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    private void showPlayingLayout() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_stop);
        playButton.setVisibility(View.VISIBLE);
        thumbImage.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    private void hidePlayingLayout() {
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        thumbImage.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    private void showPausedLayout() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        thumbImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    private void hidePausedLayout() {
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        // A hidden paused layout still shows the thumbnail, so the grabbed frame stays on screen.
        thumbImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
        videoEndAdView.hideAd();
    }

    /**
     * Unlike the other layouts this one leaves the end ad alone, because onCompletion shows the ad
     * just before switching to state 5.
     */
    private void showCompletedLayout() {
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        thumbImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Once playback has completed, the play button and thumbnail stay visible even when the bars
     * are hidden.
     */
    private void hideCompletedLayout() {
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        thumbImage.setVisibility(View.VISIBLE);
        bottomProgressBar.setVisibility(View.VISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Removes the player view itself; reloading works because startPlay calls initPlayer, which
     * adds a new one.
     */
    private void showErrorLayout() {
        topLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.GONE);
        thumbImage.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.INVISIBLE);

        videoShareView.setVisibility(View.GONE);
        videoAdView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        videoContainer.removeAllViews();
        videoEndAdView.hideAd();
    }

    /**
     * Nothing is sent when news is null; otherwise the log carries played time and the current
     * position next to the event type.
     */
    private void reportPlayEvent(String type) {
        if (null != news) {
            VideoLogReporter.getInstance(context).postOperationLog(listSource, news.getType(), news.getIndex() + "", news.getVideo_link(),
                    news.getVideoalltime() + "", playedMillis + "", videoPlayer.getCurrentPosition() + "", type, pageSource);
        }
    }

    /**
     * Fires once, after 3000 ms of counted play (three ticks in status 3). Ad items (isadv "1")
     * still set the flag but send nothing.
     */
    private void reportPlayStart() {
        if (null != news && !playStartReported) {
            if (playedMillis >= 3000) {
                playStartReported = true;
                if (!"1".equals(news.getIsadv())) {
                    VideoLogReporter.getInstance(context).reportVideoPlay(news, news.getUrl(), listSource, news.getIndex() + "", pageSource);
                }
            }
        }
    }

    /**
     * Only for quality "1" items that do not come from the "notify" list, once counted play
     * reaches half the duration (for example 30 ticks of a 60000 duration). hasCachedNews is set
     * only when a post goes out, so an already-marked URL is checked again on each tick.
     */
    private void cacheNews() {
        if (null != news && !hasCachedNews && !"notify".equals(listSource) && "1".equals(news.getQuality())) {
            long duration = getDuration();
            long half = duration / 2;
            if (playedMillis >= half) {
                String url = news.getUrl();
                if (!ReadCountHelper.checkAndMarkRead("read_cache_url", url) && !"1".equals(news.getIsadv())) {
                    String htmlName = StringUtils.extractHtmlName(url);
                    ReportHelper.postForUrl(ApiUrls.readNewsUrl, htmlName);
                    hasCachedNews = true;
                }
            }
        }
    }

    /**
     * Numbers follow the case comments: -1 error, 1 starting, 3 playing, 4 paused, 5 completed;
     * other values change only the auto-play flag.
     */
    public void setPlayerState(int state) {
        switch (state) {
            case -1://播放出错
                //控制栏和进度的Timer取消
                cancelProgressTimer();
                cancelHideTimer();
                showErrorLayout();
                break;
            case 1://刚开始播放
                resetViews();
                cancelProgressTimer();
                cancelHideTimer();
                showPreparingLayout();
                seekBar.setProgress(0);
                bottomProgressBar.setProgress(0);
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 3://正在播放
                startProgressTimer();
                // Controls show at once and then hide after 500 ms, unless a tap reschedules the
                // hide.
                hideControlsDelayed(500);
                showPlayingLayout();
                break;
            case 4://暂停播放
                cancelProgressTimer();
                cancelHideTimer();
                showPausedLayout();
                break;
            case 5://播放完成
                cancelProgressTimer();
                cancelHideTimer();
                showCompletedLayout();
                seekBar.setProgress(100);
                bottomProgressBar.setProgress(100);
                // Makes the current-time label match the total at the end, since the last tick may
                // have fired before the end.
                timeText.setText(allTimeText.getText().toString());
                break;
        }
        // Runs after every state change and casts context to Activity, so it needs an attached
        // Activity context.
        VideoPlayManager.getInstance((Activity) context).setAutoPlay(false);
    }

    private VideoShareView videoShareView;
    private VideoEndAdView videoEndAdView;
    private VideoFlowOptimiView videoFlowView;

    /**
     * Forces portrait before showing the share view; does nothing once detached.
     */
    private void showShareView() {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            videoShareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reaching prepared clears the retry count, and a saved position from an earlier run is
     * restored with a seek.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        setPlayerState(3);
        loadingProgressBar.setVisibility(View.GONE);
        errorRetryCount = 0;
        if (savedPosition > 0) {
            videoPlayer.seekTo(savedPosition);
        }
        if (preparedCallback != null) {
            preparedCallback.onVideoPrepared();
        }
        // For non-ad news the end ad is requested as early as prepare time, so it is ready when
        // onCompletion shows it.
        if (!"1".equals(news.getIsadv()) && videoEndAdView.isAdEnabled()) {
            videoEndAdView.setAdParams(news.getType(), news.getUrl(), news.getPgnum());
            videoEndAdView.setVideoEndAdListener(endAdListener);
            videoEndAdView.getAdFromServer();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        reportPlayEvent("playend");
        // Decides whether the end ad or the share view follows; when the ad runs, endAdListener
        // shows the share view once the ad ends.
        boolean b = !"1".equals(news.getIsadv()) && videoEndAdView.isAdEnabled();
        if (b) {
            videoEndAdView.showAd();
        }
        setPlayerState(5);
        dismissDialogs();
        setKeepScreenOn(false);
        // Zeroed so that a replay starts from the beginning instead of the final position.
        savedPosition = 0;
        if (!b) {
            showShareView();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        // The first error restarts playback silently, and savedPosition lets it resume; a second
        // error before the next prepare logs a pause and shows the reload screen.
        if (errorRetryCount == 0) {
            startPlay();
            errorRetryCount++;
        } else {
            reportPlayEvent("pause");
            setPlayerState(-1);
            dismissDialogs();
            setKeepScreenOn(false);
        }
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // A seek made while paused (status 4) resumes playback.
        if (videoPlayer.getCurrentStatue() == 4) {
            resumePlay();
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // Buffering stops the progress tick so stalls do not count as played time, and the
            // spinner replaces the play button.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                cancelProgressTimer();
                loadingProgressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                startProgressTimer();
                loadingProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Closing, finishing or skipping the end ad all lead to the share view, and the ad's
     * fullscreen tap reuses the fullscreen button's orientation logic.
     */
    private VideoEndAdView.VideoEndAdListener endAdListener = new VideoEndAdView.VideoEndAdListener() {
        @Override
        public void onAdClosed() {
            showShareView();
        }

        @Override
        public void onAdFinished() {
            showShareView();
        }

        @Override
        public void onFullScreenClick() {
            fullscreenButton.performClick();
        }

        @Override
        public void onAdSkipped() {
            showShareView();
        }
    };
}
