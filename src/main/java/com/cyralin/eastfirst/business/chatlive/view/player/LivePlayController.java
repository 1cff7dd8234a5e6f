/*
 * Drives a live-room video player inside a supplied layout: it finds the overlay views, places a
 * fresh IjkVideoView in the container and plays the room's stream URL. bindRoom must run before
 * play, because play does nothing until a URL is set. Player callbacks feed handleState, which
 * switches between a loading overlay, visible controls, and an error view with a reload button.
 * Touches on the video toggle the title and bottom bars and schedule them to hide. In landscape, a
 * vertical swipe instead changes the music-stream volume and shows a floating progress dialog.
 */
package com.cyralin.eastfirst.business.chatlive.view.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LivePlayController implements View.OnTouchListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener {
    /**
     * Static, so one pending hide task is shared by every instance, and scheduling or cancelling
     * it from one controller affects all of them.
     */
    private static Timer hideTimer;
    private View rootView;
    private Context context;
    /**
     * Set once a move passes the 80 px threshold during a gesture; ACTION_UP reads it to tell a
     * volume swipe from a tap.
     */
    private boolean volumeAdjusting = false;
    private float touchStartY;
    /**
     * Music-stream volume captured when a swipe starts; each move step is applied relative to
     * this, not to the previous step.
     */
    private int initialVolume;
    /**
     * Read once in the constructor and not updated after rotation; adjustVolume divides by it and
     * skips the math when it is 0.
     */
    private int screenHeight;
    private AudioManager audioManager;
    private Dialog volumeDialog;
    /**
     * Counts automatic retries after an error; onPrepared resets it to 0, so each successful start
     * allows one more silent retry.
     */
    private int retryCount;
    private LiveRoomInfo.Rooms room;
    /**
     * Chosen by bindRoom; play stays a no-op while it is null or empty.
     */
    private String url;

    private LinearLayout videoContainer;
    private IjkVideoView videoView;
    private ProgressBar loadingProgress;
    private LinearLayout titleLayout;
    private RelativeLayout bottomLayout;
    private TextView reloadText;
    private TextView liveText;
    private TextView watchNumberText;
    private TextView titleText;
    private ImageView fullButton;
    private ImageView backButton;
    private ProgressBar volumeProgress;

    /**
     * Context and rootView must be set before initViews runs, since every lookup goes through
     * rootView.
     */
    public LivePlayController(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        initViews();
        initListeners();
    }

    /**
     * Looks up the overlay views, styles the live badge and watch-count label, then builds the
     * first player view.
     */
    public void initViews() {
        videoContainer = ((LinearLayout) rootView.findViewById(R.id.ijkVideoView_contain));
        loadingProgress = ((ProgressBar) rootView.findViewById(R.id.loading_progressbar));
        bottomLayout = ((RelativeLayout) rootView.findViewById(R.id.layout_bottom));
        titleLayout = ((LinearLayout) rootView.findViewById(R.id.title_layout));
        fullButton = ((ImageView) rootView.findViewById(R.id.full));
        backButton = ((ImageView) rootView.findViewById(R.id.back));
        reloadText = ((TextView) rootView.findViewById(R.id.tv_reload));
        liveText = ((TextView) rootView.findViewById(R.id.tv_live));
        watchNumberText = ((TextView) rootView.findViewById(R.id.tv_watch_number));
        titleText = ((TextView) rootView.findViewById(com.facebook.stetho.R.id.title));
        liveText.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.chat_live_icon), null, null, null);
        // The badge background colour comes from AppState.nightMode, read only here, so switching
        // mode later does not restyle an existing controller.
        if (AppState.nightMode) {
            liveText.setBackgroundDrawable(DrawableUtils.createRoundDrawableWithAlpha(AppUtils.getColor2(R.color.main_blue_night),
                    4, 240));
        } else {
            liveText.setBackgroundDrawable(DrawableUtils.createRoundDrawableWithAlpha(AppUtils.getColor2(R.color.main_red_day),
                    4, 255));
        }
        watchNumberText.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.chat_live_watch_number), null, null, null);
        initPlayer();
    }

    /**
     * Each call replaces whatever is in the container with a new IjkVideoView and wires this
     * controller as its touch and player listener.
     */
    private void initPlayer() {
        videoView = new IjkVideoView(context);
        // Every existing child is cast to IjkVideoView and released before removal, so the
        // container must hold only such views or the cast throws.
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            ((IjkVideoView) videoContainer.getChildAt(i)).release();
        }
        videoContainer.removeAllViews();
        videoContainer.addView(videoView);
        videoView.setOnTouchListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    /**
     * Wires the back, fullscreen and reload buttons; the orientation buttons act only when the
     * context is an Activity.
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    int orientation = getScreenOrientation(activity);
                    // Back in landscape returns to portrait and keeps the activity; in any other
                    // orientation, reverse landscape included, it finishes the activity.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.finish();
                    }
                }
            }
        });
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    int orientation = getScreenOrientation(activity);
                    // Fullscreen toggles between portrait and landscape, based on what
                    // getScreenOrientation reports for the current display.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        ClickLogger.reportClick("",null);
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        });
        // Reload restarts playback through play, which builds a new player view after
        // showErrorState has emptied the container.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("",null);
                play();
            }
        });
    }

    /**
     * URL priority is FLV, then RTMP, then HLS; the HLS value is taken even if empty, in which
     * case play does nothing.
     */
    public void bindRoom(LiveRoomInfo.Rooms room) {
        this.room = room;
        if (!TextUtils.isEmpty(this.room.getFlvurl())) {
            url = this.room.getFlvurl();
        } else if (!TextUtils.isEmpty(this.room.getRtmpurl())) {
            url = this.room.getRtmpurl();
        } else {
            url = this.room.getHlsurl();
        }
        watchNumberText.setText(this.room.getAll() + "");
        titleText.setText(this.room.getTitle());
    }

    public void setWatchNumber(int number) {
        watchNumberText.setText(number + "");
    }

    /**
     * Every start, including the automatic retry from onError and the reload button, tears down
     * the old view and builds a new one.
     */
    public void play() {
        if (!TextUtils.isEmpty(url)) {
            initPlayer();
            // State 1 cancels any pending hide, shows both bars and the loading spinner until
            // onPrepared hides it.
            handleState(1);
            Uri uri = Uri.parse(url);
            videoView.setVideoURI(uri);
            videoView.start();
            setScreenKeepOn(true);
        }
    }

    /**
     * Releases the current player and clears keep-screen-on but leaves the timer and dialog alone;
     * release handles those.
     */
    public void stop() {
        videoView.release();
        setScreenKeepOn(false);
    }

    /**
     * Cancels the pending hide task and dismisses the volume dialog, without touching the player.
     */
    public void release() {
        cancelHideTimer();
        dismissVolumeDialog();
    }

    /**
     * Maps display rotation to an ActivityInfo constant by first deciding the device's natural
     * orientation from rotation plus current width and height. Example: a portrait-natural phone
     * at ROTATION_90 reporting 1920x1080 has width > height, so the first branch applies and
     * returns LANDSCAPE. A landscape-natural tablet at ROTATION_0 with width > height takes the
     * second branch and also gets LANDSCAPE.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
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
            // Reached when the device's natural orientation is landscape, so each rotation maps
            // one quarter turn away from the portrait-natural table.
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
     * Returning true consumes every event, so this view keeps receiving MOVE and UP for the whole
     * gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts as a tap candidate, measured from this Y.
                touchStartY = y;
                volumeAdjusting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (context != null && (context instanceof Activity)) {
                    float moveLength = y - touchStartY;
                    float absM = Math.abs(moveLength);
                    Activity activity = (Activity) context;
                    int orientation = getScreenOrientation(activity);
                    // Volume swiping works only when getScreenOrientation returns LANDSCAPE
                    // exactly; reverse landscape and portrait ignore vertical moves.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        if (!volumeAdjusting) {
                            // An 80 px dead zone keeps small finger drift during a tap from
                            // changing volume; the start volume is sampled only when the swipe
                            // begins.
                            if (absM > 80) {
                                volumeAdjusting = true;
                                initialVolume = audioManager
                                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                        if (volumeAdjusting) {
                            // Y grows downward, so negating makes an upward swipe positive and
                            // raises the volume.
                            adjustVolume(-moveLength);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The dialog is only dismissed here, not cleared, so adjustVolume reuses the same
                // instance on the next swipe.
                if (volumeDialog != null) {
                    volumeDialog.dismiss();
                }
                if (!volumeAdjusting) {
                    toggleControls();
                }
                // Every touch release, swipe or tap, restarts the 2.5 s auto-hide countdown.
                hideControlsDelayed(2500);
                break;
        }
        return true;
    }

    private void setScreenKeepOn(boolean keep) {
        videoView.setKeepScreenOn(keep);
    }

    private void dismissVolumeDialog() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }

    /**
     * Runs only for a BaseActivity that is not destroyed, so no dialog is shown on a dead window.
     */
    private void adjustVolume(float moveLength) {
        if (context != null && (context instanceof BaseActivity) && !((BaseActivity) context).wasDestroyed()) {
            // The dialog is built lazily on the first swipe and kept afterwards.
            if (volumeDialog == null) {
                View progressView = LayoutInflater.from(context).inflate(R.layout.jc_volume_dialog, null);
                volumeProgress = (ProgressBar) progressView.findViewById(R.id.volume_progressbar);
                //生成对话框
                volumeDialog = new Dialog(context, R.style.jc_style_dialog_progress);
                volumeDialog.setContentView(progressView);
                Window window = volumeDialog.getWindow();
                // These three flags keep the dialog from taking focus or touches, so the ongoing
                // swipe keeps reaching the video view underneath.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                int margin = context.getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
                localLayoutParams.x = margin;
                window.setAttributes(localLayoutParams);
            }
            if (!volumeDialog.isShowing()) {
                volumeDialog.show();
            }
            // Both stay 0 when screenHeight is 0, which leaves the volume at its starting level.
            int current = 0;
            int position = 0;
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A swipe of a third of the screen height covers the full volume range. Example: max
            // 15, height 1920, swipe up 320 px gives 15*320*3/1920 = 7.5, truncated to a step of
            // 7.
            if (screenHeight != 0) {
                //音频流变化的数量
                float deltaV = maxVolume * moveLength * 3 / screenHeight;
                position = (int) deltaV;
                //音量进度条变化
                float deltaP = moveLength * 3 * 100;
                if (maxVolume + deltaP != 0) {
                    // Progress is a percentage: with initial volume 5 of 15, integer 500/15 = 33
                    // plus 320*3*100/1920 = 50 gives 83.
                    current = (int) (initialVolume * 100 / maxVolume + moveLength * 3 * 100 / screenHeight);
                } else {
                    current = 0;
                }
            }
            // The new level is always relative to the level at swipe start; flag 0 shows no system
            // volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, initialVolume + position, 0);
            volumeProgress.setProgress(current);
        }
    }

    /**
     * Toggles the bars only for player statuses 1 and 3; taps in any other status change nothing.
     */
    private void toggleControls() {
        if (videoView.getCurrentStatue() == 1) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        } else if (videoView.getCurrentStatue() == 3) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideControlsAlt();
            } else {
                showControlsAlt();
            }
        }
    }

    /**
     * Any earlier hide is cancelled first, so only the latest delay takes effect.
     */
    private void hideControlsDelayed(int delay) {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer fires on its own thread, so the visibility change is posted back to
                // the UI thread, and only when the context is an Activity.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bars are left as they are when the player reports status 0, -1
                            // or 5, so the error and finished views keep their layout.
                            if (videoView.getCurrentStatue() != 0
                                    && videoView.getCurrentStatue() != -1
                                    && videoView.getCurrentStatue() != 5) {
                                bottomLayout.setVisibility(View.INVISIBLE);
                                titleLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    private void showControls() {
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void hideControls() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void showControlsAlt() {
        titleLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    private void hideControlsAlt() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.GONE);
    }

    /**
     * Hides both bars, shows reload and removes the player view, so only play can bring video
     * back.
     */
    private void showErrorState() {
        titleLayout.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        reloadText.setVisibility(View.VISIBLE);
        videoView.release();
        videoContainer.removeAllViews();
    }

    /**
     * Maps the codes used here to overlays: -1 is the error view, 1 is loading, 3 shows controls
     * with a 0.5 s hide, and 5 is the error view plus a return to portrait.
     */
    private void handleState(int state) {
        switch (state) {
            case -1:
                cancelHideTimer();
                showErrorState();
                break;
            case 1:
                cancelHideTimer();
                showControls();
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 3:
                hideControlsDelayed(500);
                showControlsAlt();
                break;
            case 5:
                cancelHideTimer();
                showErrorState();
                lockPortrait();
                break;
        }
    }

    /**
     * Only the LANDSCAPE result triggers the switch; reverse landscape is left unchanged.
     */
    private void lockPortrait() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        handleState(3);
        // A successful start re-arms the single automatic retry in onError.
        retryCount = 0;
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Playback end shows the reload view and lets the screen sleep again.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handleState(5);
        dismissVolumeDialog();
        setScreenKeepOn(false);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The first error silently restarts playback; a second one before any successful
        // onPrepared shows the reload view and stops the spinner.
        if (retryCount == 0) {
            play();
            retryCount++;
        } else {
            handleState(-1);
            dismissVolumeDialog();
            setScreenKeepOn(false);
            loadingProgress.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Info code 701 shows the loading spinner and 702 hides it; other codes are ignored.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case 701:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 702:
                loadingProgress.setVisibility(View.GONE);
                break;
        }
        return false;
    }
}
