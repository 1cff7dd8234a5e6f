/*
 * Static facade, guarded by one class lock, around a shared PushState, the current SPConfig and
 * the open Camera. init binds to the config's surface view; from then on the surface callbacks and
 * onResume/onPause open and close the camera. The camera is open only while a surface exists and,
 * when opened from a callback, only while resumed. startPushStream is gated by the licence check.
 * Every error and state report, whether made here or relayed from EventBus2, is posted to the main
 * looper before it reaches the listeners. Call init before anything that needs the context or the
 * camera.
 */
package com.pridelix.StreamPusher.sdk;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.pridelix.StreamPusher.PusherContext;
import com.pridelix.StreamPusher.Sizes.PreviewSize;
import com.pridelix.StreamPusher.camera.CameraUtils;
import com.pridelix.StreamPusher.event.Event;
import com.pridelix.StreamPusher.event.EventBus2;
import com.pridelix.StreamPusher.event.Subscriber;
import com.pridelix.StreamPusher.utils.ALog;
import com.pridelix.StreamPusher.utils.ErrorHandler;
import com.pridelix.StreamPusher.utils.ValidityChecker;

/**
 * The stream pusher's entry point: it keeps the app's push settings, shows the camera preview on
 * the configured view (switching and lighting the camera), checks the pusher's licence before a
 * push, and tells the app's listeners of errors and state changes, including those the pusher's
 * parts post on EventBus2 (HeartbeatEvent as errors, InfoEvent and StatusEvent as states).
 * <p>
 * Plain stand-in for the device part: encoding the picture and sound and sending them to the
 * RTMP server need the device's encoders and the server's far end, which this machine does not
 * have. Once the licence is granted the push is marked as running and reported (5301); the
 * preview is shown without the GL beauty filters, whose choice and level are only kept.
 */
public class SPManager {

    public static final int ERROR_AUTHORIZING = 2001;
    public static final int ERROR_AUTH_FAILED = 2105;
    public static final int ERROR_PUSH_INIT_FAILED = 3302;
    public static final int ERROR_PUSH_DISCONN = 3305;
    public static final int STATE_CHANGED = 3347;
    public static final int STATE_PUSH_SUCCEED = 5301;

    /**
     * Enum constants are single instances, so a level set on a constant is shared by every user of
     * it for the whole process.
     */
    public enum FilterType {
        NONE, BEAUTYB, BEAUTYG, SKINWHITEN, BEAUTYWHITEN;

        /**
         * Not clamped here; switchFilter only reports it.
         */
        private int level;

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    public enum VideoResolution {
        VIDEO_RESOLUTION_360P(360), VIDEO_RESOLUTION_480P(480), VIDEO_RESOLUTION_540P(540), VIDEO_RESOLUTION_720P(720);

        /**
         * init uses this as the video height, e.g. 540 for VIDEO_RESOLUTION_540P.
         */
        private final int width;

        VideoResolution(int width) {
            this.width = width;
        }

        /** The picture's short side, in pixels. */
        public int getWidth() {
            return width;
        }
    }

    public enum VideoRatio {
        RATIO_16_9, RATIO_4_3
    }

    public enum AudioSourceMode {
        AUDIORECORD_MODE, OPENSLES_MODE
    }

    public interface OnStateListener {
        void onState(int code, String message);
    }

    /**
     * What the pusher is doing now.
     */
    public static class PushState {
        /**
         * getPushState hands out this live object, not a copy, so readers see the fields change as
         * the manager acts; the manager's writes happen under the class lock.
         */
        public boolean isPushing;
        public boolean isPreviewing;
        public boolean isFlashing;
        public boolean isSupportFlash;
        public boolean isMuted;
        /**
         * switchCamera keeps this in step with SPConfig.cameraId.
         */
        public int cameraId;
        public int previewWidth;
        public int previewHeight;
        public int videoWidth;
        public int videoHeight;
        public int audioReverbLevel;
        public FilterType filterType = FilterType.NONE;
    }

    /**
     * Listeners always receive their calls through this main-looper handler, whatever thread made
     * the report.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final PushState state = new PushState();
    private static SPConfig config = new SPConfig();
    private static Context context;
    private static OnErrorListener onErrorListener;
    private static OnStateListener onStateListener;
    private static Camera camera;
    private static SurfaceHolder holder;
    /**
     * Starts true, so a surface created before any onResume still opens the camera.
     */
    private static boolean resumed = true;
    /**
     * Set once per process and never cleared by release, so the events are never subscribed twice.
     */
    private static boolean subscribed;

    private static final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            // Kept even while paused, so onResume can open the camera on it later.
            holder = surfaceHolder;
            if (resumed) {
                openCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // The camera is released before the surface it previews to goes away.
            closeCamera();
            holder = null;
        }
    };

    public static synchronized void init(Context ctx, SPConfig spConfig) {
        // Stores the application context, not ctx itself, both here and in PusherContext.
        context = ctx.getApplicationContext();
        PusherContext.appContext = context;
        ErrorHandler.getInstance().attach(context);
        // Any camera from an earlier init is released before the config it was opened with is
        // replaced.
        closeCamera();
        config = spConfig == null ? new SPConfig() : spConfig;
        state.cameraId = config.getCameraId();
        state.videoWidth = CameraUtils.getCorrectWidth(context, config.getVideoResolution(), config.getVideoRatio());
        // e.g. 540P at 16:9 gives a height of 540 and a width from CameraUtils for that ratio.
        state.videoHeight = config.getVideoResolution().getWidth();
        subscribeEvents();
        if (config.getSurfaceView() != null) {
            SurfaceHolder surfaceHolder = config.getSurfaceView().getHolder();
            // Removing first keeps repeated init calls from registering the callback twice.
            surfaceHolder.removeCallback(surfaceCallback);
            surfaceHolder.addCallback(surfaceCallback);
            // A surface that already exists will not fire surfaceCreated again, so the camera is
            // opened here directly; this path does not check resumed.
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                holder = surfaceHolder;
                openCamera();
            }
        }
    }

    public static SPConfig getConfig() {
        return config;
    }

    public static void setConfig(SPConfig spConfig) {
        if (spConfig != null) {
            // Null is ignored. Unlike init, this only swaps the config and does not reopen the
            // camera or recompute the video sizes.
            config = spConfig;
        }
    }

    public static PushState getPushState() {
        return state;
    }

    public static OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public static OnStateListener getOnStateListener() {
        return onStateListener;
    }

    public static void setOnStateListener(OnStateListener listener) {
        onStateListener = listener;
    }

    public static synchronized boolean onResume() {
        resumed = true;
        // Opens only when a surface is known and no camera is open; the result says whether a
        // camera is open afterwards.
        if (holder != null && camera == null) {
            openCamera();
        }
        return camera != null;
    }

    public static synchronized boolean onPause() {
        resumed = false;
        closeCamera();
        // Always true, whether or not a camera was open.
        return true;
    }

    /**
     * Checks the licence, then starts the push; false when there is nothing to push to or the
     * licence is refused (the error listener is told why).
     */
    public static synchronized boolean startPushStream() {
        // Without init there is no context to check the licence with.
        if (context == null || config.getRtmpUrl() == null || config.getRtmpUrl().length() == 0) {
            error(ERROR_PUSH_INIT_FAILED, "push is not configured");
            return false;
        }
        ValidityChecker checker = new ValidityChecker(context, config.getAppId(), config.getAuthKey());
        // The callback stores its code in this one-slot array because locals captured by the inner
        // class must be final. Only a code delivered before validateAuthorization returns is seen
        // below.
        final int[] refused = {0};
        checker.setCallback(new ValidityChecker.ValidityCallback() {
            @Override
            public void onAuthResult(int code, String msg) {
                refused[0] = code;
            }
        });
        int auth = checker.validateAuthorization(false);
        // 1 means granted. A non-zero code from the callback gives ERROR_AUTH_FAILED with the
        // message for that code; no code gives ERROR_AUTHORIZING with its own message.
        if (auth != 1) {
            int code = refused[0] != 0 ? ERROR_AUTH_FAILED : ERROR_AUTHORIZING;
            error(code, ValidityChecker.getAuthErrorMessage(refused[0] != 0 ? refused[0] : ERROR_AUTHORIZING));
            return false;
        }
        state.isPushing = true;
        state(STATE_PUSH_SUCCEED, "push started");
        return true;
    }

    public static synchronized boolean stopPushStream() {
        boolean wasPushing = state.isPushing;
        state.isPushing = false;
        // Reports only a real transition, so repeated stops stay silent; the return value says
        // whether a push was running.
        if (wasPushing) {
            state(STATE_CHANGED, "push stopped");
        }
        return wasPushing;
    }

    public static synchronized void release() {
        // Event subscriptions and listeners stay in place, and once the callback is removed only
        // another init brings the preview back.
        stopPushStream();
        closeCamera();
        if (config.getSurfaceView() != null) {
            config.getSurfaceView().getHolder().removeCallback(surfaceCallback);
        }
        holder = null;
    }

    public static synchronized boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return false;
        }
        // Toggles 1 to 0 and 0 to 1; any other id becomes 1.
        state.cameraId = state.cameraId == 1 ? 0 : 1;
        config.setCameraId(state.cameraId);
        // A closed camera is not opened here; the new id is used at the next openCamera.
        if (camera != null) {
            closeCamera();
            openCamera();
        }
        state(STATE_CHANGED, "camera switched");
        return true;
    }

    /** Mirrors the preview. */
    public static synchronized boolean flipCamera() {
        if (config.getSurfaceView() == null) {
            return false;
        }
        // Negating the scale mirrors the view, and a second call restores it.
        config.getSurfaceView().setScaleX(-config.getSurfaceView().getScaleX());
        return true;
    }

    /** 1 turns the camera light on, 0 off. */
    public static synchronized boolean flashCamera(int open) {
        // openCamera sets isSupportFlash from the camera's torch support, so this fails when no
        // camera is open or the camera has no torch.
        if (camera == null || !state.isSupportFlash) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(open == 1 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        state.isFlashing = open == 1;
        state(STATE_CHANGED, "flash " + (state.isFlashing ? "on" : "off"));
        return true;
    }

    /** 1 mutes the microphone, 0 turns it back on. */
    public static synchronized boolean muteMic(int mute) {
        state.isMuted = mute == 1;
        state(STATE_CHANGED, "mic " + (state.isMuted ? "muted" : "on"));
        return true;
    }

    /** 1 focuses where the anchor taps, 0 focuses by itself. */
    public static synchronized boolean cameraManualFocusMode(int on) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // 1 selects FOCUS_MODE_AUTO and anything else selects continuous video focus; the call
        // returns false when the camera does not list the chosen mode.
        String mode = on == 1 ? Camera.Parameters.FOCUS_MODE_AUTO : Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        if (parameters.getSupportedFocusModes() == null || !parameters.getSupportedFocusModes().contains(mode)) {
            return false;
        }
        parameters.setFocusMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    /** The echo room level (0 off, up to 5). */
    public static synchronized boolean switchAudioLoop(int level) {
        // Clamped, e.g. 7 becomes 5 and -1 becomes 0; here the level is only recorded in the
        // state.
        state.audioReverbLevel = Math.max(0, Math.min(5, level));
        return true;
    }

    public static synchronized void switchFilter(FilterType filterType) {
        // Null means NONE; the report carries the constant's shared level.
        state.filterType = filterType == null ? FilterType.NONE : filterType;
        state(STATE_CHANGED, "filter " + state.filterType + " " + state.filterType.getLevel());
    }

    private static void openCamera() {
        // Does nothing without a surface or when a camera is already open, so repeated calls keep
        // a single camera.
        if (holder == null || camera != null) {
            return;
        }
        try {
            // An id beyond the device's camera count falls back to camera 0.
            camera = Camera.open(state.cameraId < Camera.getNumberOfCameras() ? state.cameraId : 0);
            if (camera == null) {
                error(ERROR_PUSH_INIT_FAILED, "no camera");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            PreviewSize size = CameraUtils.getSuitableResolution(context, parameters, config.getVideoResolution(), config.getVideoRatio());
            // Without a suitable size, the camera keeps its default preview size and the recorded
            // preview size is left as it was.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                state.previewWidth = size.width;
                state.previewHeight = size.height;
            }
            state.isSupportFlash = parameters.getSupportedFlashModes() != null
                    && parameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
            // The display is set before startPreview so the preview has somewhere to draw.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            state.isPreviewing = true;
        } catch (Exception e) {
            ALog.e("SPManager", "open camera failed", e);
            // Releases whatever was opened, so the next attempt starts from scratch.
            closeCamera();
            error(ERROR_PUSH_INIT_FAILED, "open camera failed");
        }
    }

    private static void closeCamera() {
        if (camera != null) {
            try {
                // A failing stopPreview is only logged, so the release below still happens.
                camera.stopPreview();
            } catch (Exception e) {
                ALog.e("SPManager", "stop preview failed", e);
            }
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open, since both flags depend on an open camera.
        state.isPreviewing = false;
        state.isFlashing = false;
    }

    private static void subscribeEvents() {
        if (subscribed) {
            return;
        }
        subscribed = true;
        EventBus2 bus = EventBus2.getDefault();
        bus.register(new Subscriber() {
            @Override
            public void onEvent(Event event) {
                error(event.code, event.message);
            }
        }.setEventType("HeartbeatEvent"));
        Subscriber states = new Subscriber() {
            @Override
            public void onEvent(Event event) {
                state(event.code, event.message);
            }
        };
        bus.register(states.setEventType("InfoEvent"));
        bus.register(new Subscriber() {
            @Override
            public void onEvent(Event event) {
                state(event.code, event.message);
            }
        }.setEventType("StatusEvent"));
    }

    private static void error(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so a listener set after the report but
                // before then still receives it.
                if (onErrorListener != null) {
                    onErrorListener.onError(code, message);
                }
            }
        });
    }

    private static void state(final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The report is dropped when no state listener is set at run time.
                if (onStateListener != null) {
                    onStateListener.onState(code, message);
                }
            }
        });
    }
}
