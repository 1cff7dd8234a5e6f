/*
 * Queues gifts and shows them one at a time in a FrameLayout, driven by three Handler message
 * codes. Message 0 polls every 300 ms: it removes the previous gift view and, unless paused, turns
 * the next queued gift into message 1. Message 1 adds a new or reused view and binds it after the
 * next layout pass. A GIF gift is fetched with Fresco and played in the view's SimpleDraweeView;
 * after the GIF's duration, message 2 hides it, reports it to any AnimFinishCallBack and resumes
 * polling. Other types poll again after 300 ms. Polling starts only with scheduleNext, and stop
 * ends it for good.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gx.dfttsdk.live.core_framework.utils.DisplayUtils;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.R;

import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * @function: 管理礼物的显示与隐藏
 */

public class GiftShowManager {


    private Timer timer;
    /**
     * Read only by message 0, so a gift already on screen still finishes while paused.
     */
    private boolean paused;
    /**
     * Delay in ms before message 2 hides a GIF. It is reset to 0 for each GIF, so failures hide at
     * once, and is then set from the decoded animation's duration.
     */
    private int gifDuration;
    /**
     * Views back from the window; the detach listener in obtainView fills it and views are reused
     * head first.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private AnimFinishCallBack animFinishCallBack;//动画消失的回调
    private final int interval = 300;//view依次显示的间隔时间
    private Context context;
    /**
     * Once true, handleMessage drops every message, pending ones included; nothing sets it back.
     */
    private boolean stopped = false;
    private GiftMessage2 currentGift;
    private int screenWidth, screenHeight;
    /**
     * Drawee of the most recently bound view; message 2 hides whichever view that is.
     */
    private SimpleDraweeView bigGifView;
    /**
     * enqueue refuses gifts once this many are waiting.
     */
    private final int queueCapacity = 1000;
    private FrameLayout container;
    private ArrayBlockingQueue<GiftMessage2> giftQueue;//用来存放目标
    private GiftQueueListener msgQueueCallBack;
    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the manager,
     * where all view changes happen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopped)
                return;
            switch (msg.what) {
                case 0:
                    //每隔一段时间判断queue里是否还有消息，有则显示，无则等待下次
                    if (container != null && container.getChildCount() > 0) {
                        // Only one gift view is present at a time, so index 0 is the previous
                        // gift's view; it is removed even while paused.
                        View giftView = container.getChildAt(0);
                        container.removeView(giftView);
                        if (recycledViews.size() > 0) {
                            recycledViews.removeFirst();
                        }
                    }
                    // A dequeued gift goes to message 1 with no delay; an empty queue or a pause
                    // just polls again in 300 ms.
                    if (!paused && !stopped) {
                        GiftMessage2 gift = giftQueue.poll();
                        if (gift != null) {
                            Message message = new Message();
                            message.obj = gift;
                            message.what = 1;
                            handler.sendMessage(message);
                        } else//没有消息推送
                            handler.sendEmptyMessageDelayed(0, interval);
                    } else {
                        handler.sendEmptyMessageDelayed(0, interval);
                    }
                    break;
                // Showing does not reschedule 0; the loop resumes from message 2, from bindView for a
                // non-GIF gift, or right away if showGift rejects the gift.
                case 1:
                    GiftMessage2 gift = (GiftMessage2) msg.obj;

                    Logger.logObject(gift);
                    currentGift = gift;
                    showGift(gift);

                    break;
                case 2:
                    //gif播放完毕，隐藏并回调
                    bigGifView.setVisibility(View.GONE);
                    GiftMessage2 gift2 = (GiftMessage2) msg.obj;
                    if (gift2 != null && animFinishCallBack != null)
                        animFinishCallBack.onFinish(gift2);
                    // Dropping any pending poll before posting a new one keeps a single poll loop
                    // running.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, interval);
                    break;
            }
        }
    };


    public GiftShowManager(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;
        this.giftQueue = new ArrayBlockingQueue<>(queueCapacity);
        initScreenSize();
    }

    private void showGift(final GiftMessage2 gift) {
        // A null gift or type skips binding and polls again after 300 ms.
        if (gift != null && gift.getGiftEnum() != null) {
            final View giftView = obtainView();
            giftView.setTag(gift.getTagId());
            container.addView(giftView);
            // Binding waits for the container's next layout pass so the view is laid out first.
            // The listener removes itself so it runs once per gift; that removal call needs API
            // 16, hence TargetApi.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bindView(giftView, gift);
                }
            });

        } else {
            handler.sendEmptyMessageDelayed(0, interval);
        }
    }

    /**
     * Reuses the head of recycledViews when there is one. Otherwise it inflates the item layout to
     * fill the container and registers a detach listener that returns the view to recycledViews
     * when it leaves the window.
     */
    private View obtainView() {
        View giftView;
        if (recycledViews.size() <= 0) {
            System.out.println("obtainView");
            giftView = LayoutInflater.from(context).inflate(R.layout.shds_live_layout_gift_frame_item, null);
            giftView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            giftView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledViews.add(v);
                }
            });
        } else {
            giftView = recycledViews.getFirst();
            recycledViews.remove(giftView);
        }
        return giftView;
    }


    public void scheduleNext() {
        // Posts the first poll; enqueue never starts the loop, so nothing shows until this is
        // called.
        handler.sendEmptyMessageDelayed(0, interval);

    }

    /**
     * Returns false and drops the gift when 1000 are already queued. The queue listener hears
     * after every call, whether or not the gift was added. ArrayBlockingQueue rejects null, so a
     * null gift throws NullPointerException.
     */
    public boolean enqueue(GiftMessage2 gift) {
        boolean add = false;
        if (giftQueue.size() < queueCapacity) {
            add = giftQueue.add(gift);
        }
        if (msgQueueCallBack != null) {
            msgQueueCallBack.onQueueChanged(giftQueue, giftQueue.isEmpty());
        }
        return add;
    }

    public void stop() {
        // Pending messages stay queued, but handleMessage ignores them from now on.
        stopped = true;
        if (timer != null)
            timer.cancel();
    }

    public void destroy() {
        stop();
        if (!ObjectUtils.isEmpty(container)) {
            giftQueue.clear();
            // removeAllViewsInLayout removes the children without requesting a new layout.
            container.removeAllViewsInLayout();
            recycledViews.clear();
        }
    }

    private void initScreenSize() {
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
    }


    /**
     * Each bind repoints bigGifView at this view's drawee and hides it. Only GIF shows it and
     * loads; any other type polls again after 300 ms, and its view stays until that poll removes
     * it.
     */
    private void bindView(View iconView, final GiftMessage2 gift) {
        bigGifView = (SimpleDraweeView) iconView.findViewById(R.id.iv_big_gif);
        bigGifView.setVisibility(View.GONE);
        Logger.logValue(gift.getGiftEnum());
        switch (gift.getGiftEnum()) {
            case GIF:
                bigGifView.setVisibility(View.VISIBLE);
                loadGif(gift);
                break;
            default:
                handler.sendEmptyMessageDelayed(0, interval);
                break;
        }
    }

    /**
     * Fetches the decoded GIF through the image pipeline first. Callbacks run on whichever thread
     * delivers them, so when progress reports 1 the drawee load is posted to the handler. A fetch
     * failure hides the gift at once, since gifDuration is still 0.
     */
    private void loadGif(final GiftMessage2 gift) {
        gifDuration = 0;
        ImageRequest firstFullRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(gift.getGiftGifPicUrl()))
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(firstFullRequest, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Logger.logMessage("onFailureImpl");
                scheduleHide(gift);
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Logger.logMessage("onProgressUpdate>>" + dataSource.getProgress());
                if (dataSource.getProgress() == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadImage(gift);
                        }
                    });
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Binds bigGifView to a controller for the same URL. Each failure callback schedules the hide
     * so polling resumes, and the final image drives playback.
     */
    public void loadImage(final GiftMessage2 gift) {
        ControllerListener listener = new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                handleFinalImage(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                Logger.logMessage("onIntermediateImageFailed");
                scheduleHide(gift);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Logger.logMessage("onFailure");
                scheduleHide(gift);
            }

            @Override
            public void onRelease(String id) {

            }

            // A missing animatable or image hides at once with gifDuration 0. Otherwise the
            // animation restarts from its beginning, and for a CloseableAnimatedImage its duration
            // sets the hide delay: a 2400 ms GIF hides 2400 ms later, and the next poll follows
            // 300 ms after that.
            public void handleFinalImage(String id, ImageInfo image, Animatable animatable) {
                Logger.logMessage("onFinalImageSet");
                if (animatable == null) {
                    scheduleHide(gift);
                    return;
                }
                if (image == null) {
                    scheduleHide(gift);
                    return;
                }
                if (animatable.isRunning()) {
                    animatable.stop();
                }
                animatable.start();

                if (image instanceof CloseableAnimatedImage) {
                    CloseableAnimatedImage animated = (CloseableAnimatedImage) image;
                    gifDuration = animated.getImageResult().getImage().getDuration();
                    // Posting keeps the hide scheduling on the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logWithTag(EventBus.TAG, "onFinalImageSet>>" + gifDuration);
                            scheduleHide(gift);
                        }
                    });
                }
            }

            public void handleIntermediateImage(String id, ImageInfo image) {
                Logger.logMessage("onIntermediateImageSet");

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(gift.getGiftGifPicUrl()))
                .setControllerListener(listener)
                .build();
        bigGifView.setController(controller);
    }


    /**
     * Removes any pending message 2 first, so repeated failure callbacks for one gift report it
     * only once. The delay is the current gifDuration, which is 0 for failures.
     */
    private void scheduleHide(GiftMessage2 obj) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = obj;
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, gifDuration);
    }



    public void setAnimFinishCallBack(AnimFinishCallBack animFinishListener) {
        this.animFinishCallBack = animFinishListener;
    }

    public void setMsgQueueCallBack(GiftQueueListener msgQueueCallBack) {
        this.msgQueueCallBack = msgQueueCallBack;
    }

    public void pause() {
        // Only stops dequeuing; the current gift's GIF, hide and callback still run.
        paused = true;
    }

    /**
     * Same as enqueue, including the 1000-gift limit and the listener call.
     */
    public boolean addGift(GiftMessage2 gift) {
        return enqueue(gift);
    }


    /** Lets the polling loop dequeue gifts again after pause(). */
    public void resume() {
        paused = false;
    }
}
