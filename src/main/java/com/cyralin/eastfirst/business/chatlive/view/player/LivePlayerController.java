/*
 * Plays a live room's recording and runs its on-screen controls. bindRoom picks the recording url,
 * and startPlayback builds a fresh IjkVideoView in the container and starts it. Player callbacks
 * (prepared, info, completion, error) become status codes, and handleStatus turns each code into
 * control visibility and timer actions. Two shared Timers post work to the UI thread: one
 * refreshes the seek bar and time labels every second, the other hides the controls after a delay.
 * Touches on the video view toggle the controls, or in landscape drive a horizontal seek drag or a
 * vertical volume drag, each shown in a floating dialog. bindRoom must run before startPlayback,
 * which otherwise returns without doing anything.
 */
package com.cyralin.eastfirst.business.chatlive.view.player;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyralin.common.util.time.TimeFormatUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.callback.CompletionCallback;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.video.view.widget.ijkplayer.IjkVideoView;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Control layer of the live room recording player:
 * drives the ijkplayer view, updates the controls and handles touch gestures.
 */
public class LivePlayerController implements View.OnTouchListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener {

    /**
     * Static, so one progress timer is shared by every instance of this controller; scheduling
     * from any instance cancels the one already running.
     */
    private static Timer progressTimer;
    /**
     * Static like progressTimer: one pending hide task at a time across all instances, replaced on
     * each scheduleHideControls call.
     */
    private static Timer hideTimer;

    private LinearLayout videoContainer;
    private ImageView playButton, fullScreenButton;
    private SeekBar seekBar;
    private TextView currentTimeText, totalTimeText;
    private IjkVideoView videoView;
    private TextView titleText, watchNumberText, reloadText;
    private LinearLayout bottomLayout, titleLayout;
    private ImageView thumbImage;

    private ImageView backButton;
    private ProgressBar loadingProgressBar, bottomProgressBar;

    private Dialog volumeDialog;
    private ProgressBar volumeProgressBar;

    private Dialog progressDialog;
    private ProgressBar durationProgressBar;
    private TextView seekCurrentText, seekDurationText;
    private ImageView seekTipImage;
    /**
     * Set on the first ACTION_MOVE that passes the 80 pixel threshold, and reset on ACTION_DOWN.
     * At most one of the two is true per gesture, and ACTION_UP reads them to choose between seek,
     * volume or a plain tap.
     */
    private boolean volumeGesture = false, seekGesture = false;
    /**
     * Where the finger went down; each ACTION_MOVE measures its deltas from this point rather than
     * from the previous move.
     */
    private float touchDownX, touchDownY;
    /**
     * Display size read once in the constructor, in the orientation active at that moment; drag
     * distances are scaled against these values.
     */
    private int screenWidth, screenHeight;
    /**
     * seekStartPosition and startVolume are captured when a gesture is locked in;
     * seekTargetPosition is rewritten on each move and applied on ACTION_UP.
     */
    private int seekStartPosition, seekTargetPosition, startVolume;
    /**
     * Counts failures since the last successful prepare: 0 means the next error triggers one
     * restart, and onPrepared resets it.
     */
    private int errorRetryCount;
    /**
     * Last position seen by the progress tick. Zero makes the play button start from scratch
     * instead of resuming, and a positive value is sought to after the player is prepared again.
     */
    private int lastPlayPosition;

    /**
     * Chosen by bindRoom; startPlayback returns without doing anything while this is empty.
     */
    private String recordingUrl;
    private LiveRoomInfo.Rooms room;

    private CompletionCallback callback;

    private AudioManager audioManager;

    /**
     * Frame captured on pause and shown in thumbImage, so the paused view keeps the last picture.
     */
    private Bitmap lastFrame;

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    private View rootView;
    private Context context;


    /**
     * Reads the audio service and screen size first, then binds the views, and only then attaches
     * listeners, because the listeners are set on the views that bindViews finds.
     */
    public LivePlayerController(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        bindViews();
        setupListeners();
    }

    public void setCallback(CompletionCallback callbackArg) {
        callback = callbackArg;
    }

    /**
     * Finds every control under rootView and then creates the player view. Calling it again
     * rebinds the fields and replaces the player in the container.
     */
    public void bindViews() {
        this.videoContainer = (LinearLayout) rootView.findViewById(R.id.ijkVideoView_contain);
        this.titleText = (TextView) rootView.findViewById(com.facebook.stetho.R.id.title);
        this.watchNumberText = (TextView) rootView.findViewById(R.id.tv_watch_number);
        this.loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        this.bottomProgressBar = (ProgressBar) rootView.findViewById(R.id.bottom_progressbar);
        this.bottomLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        this.titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        this.seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        this.totalTimeText = (TextView) rootView.findViewById(R.id.all_time);
        this.currentTimeText = (TextView) rootView.findViewById(com.facebook.stetho.R.id.time);
        this.fullScreenButton = (ImageView) rootView.findViewById(R.id.full);
        this.playButton = (ImageView) rootView.findViewById(R.id.player_btn);
        this.backButton = (ImageView) rootView.findViewById(R.id.back);
        this.thumbImage = (ImageView) rootView.findViewById(R.id.iv_video_thumb);
        this.reloadText = (TextView) rootView.findViewById(R.id.tv_reload);

        initVideoView();
        setupProgressStyles();
    }

    /**
     * Creates a new player view on every call, from the constructor and from every startPlayback,
     * so each start gets a fresh player with this controller attached as its touch and media
     * listener.
     */
    private void initVideoView() {
        this.videoView = new IjkVideoView(context);
        // release any player views left in the container before replacing them
        int childCountView = videoContainer.getChildCount();
        // Every child is cast to IjkVideoView, so the container is expected to hold nothing else.
        for (int i = 0; i < childCountView; i++) {
            ((IjkVideoView) videoContainer.getChildAt(i)).release();
        }
        videoContainer.removeAllViews();
        videoContainer.addView(this.videoView);
        this.videoView.setOnTouchListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setOnInfoListener(this);
    }

    /**
     * The thumb drawable follows AppState.nightMode at bind time; a later change of mode does not
     * restyle the bar.
     */
    private void setupProgressStyles() {
        bottomProgressBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.jc_progress));
        seekBar.setProgressDrawable(AppUtils.getDrawable2(R.drawable.jc_seek_progress));
        if (AppState.nightMode) {
            seekBar.setThumb(AppUtils.getDrawable2(R.drawable.jc_seek_thumb_night));
        } else {
            seekBar.setThumb(AppUtils.getDrawable2(R.drawable.jc_seek_thumb_day));
        }
    }

    private void setupListeners() {
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seek only while playing or paused
                int currStatus = videoView.getCurrentStatue();
                // Example: with a duration of 200000 and the bar released at 25, the player seeks
                // to 200000 * 25 / 100 = 50000. In any other status the drag only moves the bar.
                if (currStatus == 3
                        || currStatus == 4) {
                    int progress = LivePlayerController.this.seekBar.getProgress();
                    int all = videoView.getDuration();
                    int time = all * progress / 100;
                    videoView.seekTo(time);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

        });
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape here, so in reverse landscape or
        // portrait the button finishes the activity.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // leave landscape first, otherwise close the page
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    int currentOrientation = LivePlayerController.this.computeOrientation(activity);
                    if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    } else {
                        activity.finish();
                    }
                }
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null || context == null || !(context instanceof Activity)) {
                    return;
                }
                // Checks isPlaying first. A paused player with a recorded position resumes; one
                // with position 0 (never ticked, or reset by onCompletion) starts over through
                // startPlayback.
                if (videoView.isPlaying()) {
                    // Reports a click through ClickLogger only on the pause path.
                    ClickLogger.reportClick("", null);
                    LivePlayerController.this.pausePlayback();
                } else if (lastPlayPosition == 0) {
                    startPlayback();
                } else {
                    resumePlayback();
                }
            }
        });
        this.fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle between portrait and landscape
                if (context == null || !(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                int currentOrientation = LivePlayerController.this.computeOrientation(activity);
                // Only the landscape-bound switch is reported through ClickLogger.
                if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ClickLogger.reportClick("", null);
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
            }
        });
        // Shown by showErrorView after the player has been released; startPlayback builds a new
        // player view in the emptied container.
        this.reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.reportClick("", null);
                startPlayback();
            }
        });
    }

    /**
     * Binds the room, picks its recording url and shows its title and watch count.
     */
    public void bindRoom(final LiveRoomInfo.Rooms room) {
        // Picks the first non-empty url ending in ".flv", else the first entry even if that one is
        // empty. Example: ["a.m3u8", "b.flv"] gives "b.flv", and ["a.m3u8"] gives "a.m3u8". With a
        // null or empty list, recordingUrl keeps the value from any earlier bind.
        this.room = room;
        List<String> recordingUrls = this.room.getRecordingurl();
        if (recordingUrls != null && recordingUrls.size() > 0) {
            for (String item : recordingUrls) {
                if (!TextUtils.isEmpty(item) && item.endsWith(".flv")) {
                    this.recordingUrl = item;
                    break;
                }
            }
            if (TextUtils.isEmpty(this.recordingUrl)) {
                this.recordingUrl = recordingUrls.get(0);
            }
        }
        this.titleText.setText(this.room.getTitle());
        // Appending "" turns the count into a String, so setText does not treat the number as a
        // resource id.
        this.watchNumberText.setText(this.room.getAll() + "");
    }

    /**
     * Updates the watch count.
     */
    public void setWatchNumber(int watchNumber) {
        this.watchNumberText.setText(watchNumber + "");
    }

    /**
     * Sets status 1 before the player has loaded, which clears the progress and shows the spinner.
     * onPrepared later moves to status 3 and, when lastPlayPosition is positive, seeks back to it.
     */
    public void startPlayback() {
        if (TextUtils.isEmpty(this.recordingUrl)) {
            return;
        }
        initVideoView();
        handleStatus(1);
        final Uri videoUrl = Uri.parse(this.recordingUrl);
        this.videoView.setVideoURI(videoUrl);
        this.videoView.start();
        setKeepScreenOn(true);
    }

    /**
     * Restarts the existing player without rebuilding it. Status 3 restarts the one-second
     * progress tick and hides the controls after 500.
     */
    public void resumePlayback() {
        this.videoView.start();
        handleStatus(3);
        playButton.setImageResource(R.drawable.video_stop);
        setKeepScreenOn(true);
    }

    /**
     * Stops the progress and hide timers through status 4, so the controls stay up until the next
     * touch.
     */
    public void pausePlayback() {
        this.videoView.pause();
        handleStatus(4);
        playButton.setImageResource(R.drawable.video_start);

        // show the current frame while paused
        this.lastFrame = this.videoView.getBitmap();
        if (lastFrame != null) {
            thumbImage.setImageBitmap(lastFrame);
            thumbImage.setVisibility(View.VISIBLE);
        }
        setKeepScreenOn(false);
    }

    /**
     * Releases the player but leaves the timers and dialogs alone; release() handles those and
     * does not touch the player.
     */
    public void stopPlayback() {
        this.videoView.release();
        setKeepScreenOn(false);
    }

    public void release() {
        cancelProgressTimer();
        cancelHideTimer();
        dismissDialogs();
    }

    /**
     * Works out the orientation from both the display rotation and the current width and height,
     * so devices whose natural orientation is landscape are mapped correctly.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    private int computeOrientation(Activity activity) {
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
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // A square display fails both tests above and is treated as naturally landscape, so
            // ROTATION_0 maps to LANDSCAPE.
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

    // In landscape a horizontal drag seeks and a vertical drag changes the volume; a tap toggles the controls.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to the video view. Always returning true keeps the view
        // receiving the rest of the gesture after ACTION_DOWN.
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchDownY = y;
                volumeGesture = false;
                seekGesture = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (context != null && context instanceof Activity) {
                    float absDeltaX = Math.abs(x - touchDownX);
                    float absDeltaY = Math.abs(y - touchDownY);
                    float deltaX = x - touchDownX;
                    float deltaY = y - touchDownY;
                    if (computeOrientation((Activity) context) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        // The gesture type is fixed once, on the first move beyond 80 pixels on
                        // either axis. Horizontal is tested first, so a move of dx 90, dy 120
                        // becomes a seek.
                        if (!seekGesture && !volumeGesture && (absDeltaX > 80 || absDeltaY > 80)) {
                            if (absDeltaX >= 80) {
                                seekGesture = true;
                                seekStartPosition = videoView.getCurrentPosition();
                            } else {
                                volumeGesture = true;
                                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                        if (seekGesture) {
                            adjustSeek(deltaX);
                        }
                        if (volumeGesture) {
                            // Screen y grows downward, so the delta is negated: dragging up raises
                            // the volume.
                            adjustVolume(-deltaY);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both dialogs are dismissed on every release, whatever the gesture, but they are
                // kept for reuse.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (volumeDialog != null) {
                    volumeDialog.dismiss();
                }
                // Applies the target only on release. Example: a target of 150000 in a duration of
                // 600000 moves both bars to 150000 * 100 / 600000 = 25. A duration of 0 is
                // replaced by 1 to avoid dividing by zero.
                if (seekGesture) {
                    videoView.seekTo(seekTargetPosition);
                    int duration = videoView.getDuration();
                    int progress = seekTargetPosition * 100 / (duration == 0 ? 1 : duration);
                    seekBar.setProgress(progress);
                    bottomProgressBar.setProgress(progress);
                }
                if (!seekGesture && !volumeGesture) {
                    toggleControls();
                }
                // After any touch the tick restarts and the controls hide after 2500, so a tap
                // that shows the controls leaves them up for that long.
                scheduleProgressUpdate();
                scheduleHideControls(2500);
                break;
        }
        return true;
    }

    private void setKeepScreenOn(boolean screenStatus) {
        this.videoView.setKeepScreenOn(screenStatus);
    }

    /**
     * A dialog that exists but is not showing is kept and reused by the next gesture; only showing
     * ones are dropped and rebuilt later.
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
     * Changes the volume by a vertical drag.
     */
    private void adjustVolume(float deltaY) {
        // Needs a BaseActivity that is not destroyed; otherwise neither the dialog nor the volume
        // changes.
        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (activity.wasDestroyed()) {
            return;
        }
        if (volumeDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.jc_volume_dialog, null);
            volumeProgressBar = (ProgressBar) view.findViewById(R.id.volume_progressbar);
            volumeDialog = new Dialog(context, R.style.jc_style_dialog_progress);
            volumeDialog.setContentView(view);
            Window window = volumeDialog.getWindow();
            // Not focusable and not touchable, so the floating dialog never takes the touch stream
            // away from the video view during the drag.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.x = context.getResources().getDimensionPixelOffset(R.dimen.jc_volume_dialog_margin_left);
            window.setAttributes(params);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // Both values scale three times the drag against the screen height. Example: max 15,
        // screenHeight 1920, a 320 pixel upward drag and a start volume of 5: deltaVolume =
        // (int)(15 * 320 * 3 / 1920) = 7, so the stream is set to 12, and the bar shows 5 * 100 /
        // 15 = 33 plus 320 * 3 * 100 / 1920 = 50, giving 83.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int deltaVolume = 0, targetVolume = 0;
        if (screenHeight != 0) {
            deltaVolume = (int) (maxVolume * deltaY * 3 / screenHeight);
            float calCount = (maxVolume + deltaY * 3 * 100);
            if (calCount != 0) {
                // progress in percent: start volume plus the dragged share of the screen height
                targetVolume = (int) (startVolume * 100 / maxVolume + deltaY * 3 * 100 / screenHeight);
            }
        }
        // Flag 0 changes the stream without showing the system volume panel; the dialog's bar is
        // the only feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + deltaVolume, 0);
        volumeProgressBar.setProgress(targetVolume);
    }


    /**
     * Same guards and floating, non-touchable dialog as adjustVolume, but placed top-centre; it
     * shows the target time and direction while the finger moves.
     */
    private void adjustSeek(float deltaX) {
        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }
        BaseActivity activity = (BaseActivity) context;
        if (activity.wasDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.jc_progress_dialog, null);
            durationProgressBar = (ProgressBar) localView.findViewById(R.id.duration_progressbar);
            seekCurrentText = (TextView) localView.findViewById(R.id.tv_current);
            seekDurationText = (TextView) localView.findViewById(R.id.tv_duration);
            seekTipImage = (ImageView) localView.findViewById(R.id.duration_image_tip);
            progressDialog = new Dialog(context, R.style.jc_style_dialog_progress);
            progressDialog.setContentView(localView);
            Window localWindow = progressDialog.getWindow();
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            localWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = localWindow.getAttributes();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.y = context.getResources().getDimensionPixelOffset(R.dimen.jc_progress_dialog_margin_top);
            localWindow.setAttributes(params);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A full screen-width drag covers the whole duration. Example: duration 600000,
        // screenWidth 1920, start 60000 and deltaX 480 give 60000 + 600000 * 480 / 1920 = 210000,
        // shown as 35 percent. The target is capped at the duration.
        int duration = videoView.getDuration();
        seekTargetPosition = (int) (seekStartPosition + duration * deltaX / screenWidth);
        if (seekTargetPosition > duration) {
            seekTargetPosition = duration;
        }
        seekCurrentText.setText(TimeFormatUtils.formatTime(seekTargetPosition));
        seekDurationText.setText(" / " + TimeFormatUtils.formatTime(duration));
        durationProgressBar.setProgress(seekTargetPosition * 100 / (duration == 0 ? 1 : duration));
        // A drag of zero or less shows the backward icon.
        if (deltaX > 0) {
            seekTipImage.setBackgroundResource(R.drawable.jc_forward_icon);
        } else {
            seekTipImage.setBackgroundResource(R.drawable.jc_backward_icon);
        }
    }

    /**
     * Chooses the show or hide layout for the current status, using bottomLayout's visibility as
     * the single flag for whether the controls are up. Any other status, such as 0 or -1, leaves
     * the layouts unchanged.
     */
    private void toggleControls() {
        if (this.videoView.getCurrentStatue() == 1) {
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                hidePreparingControls();
            } else {
                showPreparingControls();
            }
        } else if (this.videoView.getCurrentStatue() == 3) {
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                hidePlayingControls();
            } else {
                showPlayingControls();
            }
        } else if (this.videoView.getCurrentStatue() == 4) {
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                hidePausedControls();
            } else {
                showPausedControls();
            }
        } else if (this.videoView.getCurrentStatue() == 5) {
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                hideCompletedControls();
            } else {
                showCompletedControls();
            }
        }

        // Applied after every branch, so the play button never covers the loading spinner.
        if (this.loadingProgressBar.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks right away and then every 1000 on the Timer thread; each tick hops to the UI thread
     * before touching views or the player.
     */
    private void scheduleProgressUpdate() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only playing or paused players are read. Secondary progress is
                            // always passed as 0, so updateProgressViews leaves the buffered bar
                            // as it is.
                            if (videoView.getCurrentStatue() == 3
                                    || videoView.getCurrentStatue() == 4) {
                                int secondProgress = 0;
                                updateProgress(secondProgress);
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * One-shot: after the delay it hides the controls and shows the thin bottom bar, except in
     * status 0, -1 or 5, where the controls must stay available.
     */
    private void scheduleHideControls(int delay) {
        cancelHideTimer();
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoView.getCurrentStatue() != 0
                                    && videoView.getCurrentStatue() != -1
                                    && videoView.getCurrentStatue() != 5) {
                                LivePlayerController.this.bottomLayout.setVisibility(View.INVISIBLE);
                                LivePlayerController.this.titleLayout.setVisibility(View.INVISIBLE);
                                LivePlayerController.this.bottomProgressBar.setVisibility(View.VISIBLE);
                                playButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * Timer.cancel stops any further ticks; clearing the field lets the next schedule create a new
     * Timer, since a cancelled one cannot be scheduled again.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Stores the position for the play button and for the seek after a restart, then converts it
     * to percent. Example: 45000 of 180000 gives 25.
     */
    private void updateProgress(int secProgress) {
        lastPlayPosition = videoView.getCurrentPosition();
        int currentPosition = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        int progress = currentPosition * 100 / (duration == 0 ? 1 : duration);
        updateProgressViews(progress, secProgress, currentPosition, duration);
    }

    private void updateProgressViews(int progress, int secProgress, int currentTime, int totalTime) {
        // A progress of 0 is skipped, so the bars keep their last value during the first percent
        // of a video.
        if (progress != 0) {
            seekBar.setProgress(progress);
            bottomProgressBar.setProgress(progress);
        }
        if (secProgress != 0) {
            seekBar.setSecondaryProgress(secProgress);
            bottomProgressBar.setSecondaryProgress(secProgress);
        }
        currentTimeText.setText(TimeFormatUtils.formatTime(currentTime));
        totalTimeText.setText(TimeFormatUtils.formatTime(totalTime));
    }

    /**
     * Also clears the secondary progress, the only place where it is reset.
     */
    private void resetProgressViews() {
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.bottomProgressBar.setProgress(0);
        this.bottomProgressBar.setSecondaryProgress(0);
        this.currentTimeText.setText(TimeFormatUtils.formatTime(0));
        this.totalTimeText.setText(TimeFormatUtils.formatTime(0));
    }

    /**
     * Each show or hide method sets the same six views, so switching between them never leaves a
     * control visible from an earlier state. reloadText is hidden in all of them and only
     * showErrorView shows it.
     */
    private void showPreparingControls() {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.INVISIBLE);
        this.thumbImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    private void hidePreparingControls() {
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        this.thumbImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    private void showPlayingControls() {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_stop);
        playButton.setVisibility(View.VISIBLE);
        this.thumbImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    /**
     * The bottom bar is set invisible and then visible, so it ends up visible as the thin progress
     * line while the controls are hidden.
     */
    private void hidePlayingControls() {
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        this.thumbImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.VISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    private void showPausedControls() {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        this.thumbImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    /**
     * The paused thumbnail stays visible with the controls hidden, so the frame captured in
     * pausePlayback remains on screen.
     */
    private void hidePausedControls() {
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        this.thumbImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.VISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    private void showCompletedControls() {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        this.thumbImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    /**
     * Even with the controls hidden, a completed video keeps the play button and thumbnail
     * visible.
     */
    private void hideCompletedControls() {
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.VISIBLE);
        this.thumbImage.setVisibility(View.VISIBLE);
        this.bottomProgressBar.setVisibility(View.VISIBLE);
        this.reloadText.setVisibility(View.GONE);
    }

    /**
     * Releases the player and empties the container, so only the reload text is left; tapping it
     * rebuilds the player through startPlayback.
     */
    private void showErrorView() {
        this.titleLayout.setVisibility(View.INVISIBLE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        playButton.setImageResource(R.drawable.video_start);
        playButton.setVisibility(View.INVISIBLE);
        this.thumbImage.setVisibility(View.INVISIBLE);
        this.bottomProgressBar.setVisibility(View.INVISIBLE);

        this.reloadText.setVisibility(View.VISIBLE);
        this.videoView.release();
        videoContainer.removeAllViews();
    }

    // State codes of the video view: -1 error, 1 preparing, 3 playing, 4 paused, 5 completed.
    private void handleStatus(int code) {
        // Preparing, paused, completed and error stop both timers; only playing starts them, so
        // the progress tick runs only while the player is playing.
        switch (code) {
            case -1:
                cancelProgressTimer();
                cancelHideTimer();
                showErrorView();
                break;
            case 1:
                this.resetProgressViews();
                cancelProgressTimer();
                cancelHideTimer();
                this.showPreparingControls();
                // Repeats the zero progress set by resetProgressViews above.
                this.seekBar.setProgress(0);
                this.bottomProgressBar.setProgress(0);
                loadingProgressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                scheduleProgressUpdate();
                // The short 500 delay makes the controls fade soon after playback starts, compared
                // with 2500 after a touch.
                scheduleHideControls(500);
                showPlayingControls();
                break;
            case 4:
                cancelProgressTimer();
                cancelHideTimer();
                showPausedControls();
                break;
            case 5:
                cancelProgressTimer();
                cancelHideTimer();
                showCompletedControls();
                lockPortrait();
                // Completion forces both bars to 100 and copies the total time into the current
                // time label, so the end state reads full even if the last tick came early.
                this.seekBar.setProgress(100);
                this.bottomProgressBar.setProgress(100);
                this.currentTimeText.setText(this.totalTimeText.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Only exact LANDSCAPE is reverted; reverse landscape stays as it is.
     */
    private void lockPortrait() {
        // return to portrait when playback ends in landscape
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            int currentOrientation = LivePlayerController.this.computeOrientation(activity);
            if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Status 3 runs before the spinner is hidden and the retry count is reset, so a later
        // error gets one more restart.
        handleStatus(3);
        loadingProgressBar.setVisibility(View.GONE);
        errorRetryCount = 0;
        // After an error restart, this makes playback continue near where the last progress tick
        // saw it.
        if (lastPlayPosition > 0) {
            this.videoView.seekTo(lastPlayPosition);
        }
        // The callback fires on every prepare, including prepares that follow an error restart.
        if (callback != null) {
            callback.onDone();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        handleStatus(5);
        dismissDialogs();
        setKeepScreenOn(false);
        // Clearing the position makes the next play tap call startPlayback for a fresh player
        // instead of resuming the finished one.
        lastPlayPosition = 0;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int j) {
        // The first error rebuilds the player with startPlayback. A second error before any
        // successful prepare shows the error view and stops the spinner.
        if (errorRetryCount == 0) {// retry once before showing the error view
            startPlayback();
            errorRetryCount++;
        } else {
            handleStatus(-1);
            dismissDialogs();
            setKeepScreenOn(false);
            loadingProgressBar.setVisibility(View.GONE);
        }
        // Returns false for both paths.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int j) {
        // Only buffering start and end are handled. During buffering the spinner replaces the play
        // button, and when buffering ends the spinner hides but the play button is not shown again
        // here.
        switch (i) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingProgressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }
}
