/*
 * Shows incoming gifts as at most two animated rows in a LinearLayout, fed from a bounded queue.
 * addGift enqueues, and a Timer tick every two seconds removes rows that are idle and have no
 * repeats left. Each tick then sends a what=0 message that polls one gift and passes it on as
 * what=1. That message either bumps the row with the same tag id or builds a new row, which slides
 * in and sweeps its gift image across. It then plays count pulses that post what=3 updates until
 * the gift's repeat number reaches zero. Row state lives in view tags: the name view holds the
 * last update time, the gift image the remaining repeats, and the count view the count shown.
 */
package com.gx.dfttsdk.sdk.live.common.widget.giftlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.CheckUtils;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderManager;
import com.gx.dfttsdk.sdk.live.common.imageloader.config.ImageLoaderConfig;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.MagicTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

public class GiftDisplayManager {
    protected ImageLoaderConfig imageOptions;
    /**
     * Set by pause and cleared by resume; while true, what=0 leaves gifts in the queue.
     */
    private boolean paused;
    private AnimFinishCallBack showListener;
    private GiftQueueListener queueListener;
    /**
     * Gift most recently shown or updated by what=1 or what=3; handed to the show listener when
     * the next gift is polled.
     */
    private GiftMessage2 currentGift;
    /**
     * Pool of detached row views, filled by the detach listener registered in obtainItemView and
     * drained there.
     */
    private List<View> recycledViews = new ArrayList<>();
    private final int showDuration = 300;
    private final int hideDuration = 300;
    /**
     * Once true, every handler message is ignored; nothing in this class sets it back to false.
     */
    private boolean stopped = false;
    private final int queueCapacity = 1000;
    private Context context;
    private LinearLayout container;
    /**
     * Bounded to queueCapacity; addGift checks the size first, so add is never called on a full
     * queue.
     */
    private ArrayBlockingQueue<GiftMessage2> giftQueue;
    private TranslateAnimation enterAnimation;
    private TranslateAnimation exitAnimation;
    /**
     * One shared instance; bind sets the count view and gift that its next slideIn uses when it
     * ends.
     */
    private GiftMoveAnimator moveAnimator;
    /**
     * Cancelled by stop; a cancelled Timer cannot schedule again, so a stopped manager gets no
     * more ticks.
     */
    private Timer timer;
    // what: 0 = take next gift from queue, 1 = show gift, 2 = remove item at index, 3 = repeat count update
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built the manager, because the Handler is created
        // without an explicit one; every view change happens here.
        @Override
        public void handleMessage(android.os.Message msg) {
            if (stopped) return;
            switch (msg.what) {
                case 0:
                    // At most two rows are shown at once; further gifts wait in the queue until a
                    // row is removed and a later what=0 retries.
                    if (container.getChildCount() >= 2) return;
                    if (paused || stopped) return;
                    GiftMessage2 message = giftQueue.poll();
                    // Empty queue: nothing is shown until the next what=0.
                    if (message == null) return;
                    if (paused || stopped) return;
                    if (showListener != null) {
                        // Reports the gift shown before this one (null before the first), because
                        // currentGift is only replaced in what=1 and what=3.
                        showListener.onFinish(currentGift);
                    }

                    Message message1 = new Message();
                    message1.obj = message;
                    message1.what = 1;
                    handler.sendMessage(message1);
                    break;

                case 1:
                    final GiftMessage2 tmpMessage = (GiftMessage2) msg.obj;
                    currentGift = tmpMessage;
                    // Rows are tagged with the gift's tag id, so a gift whose tag id already has a
                    // row bumps that row's count instead of adding a row.
                    View existsView = container.findViewWithTag(tmpMessage.getTagId());
                    if (existsView == null) {
                        addGiftView(tmpMessage);
                    } else {
                        updateGiftCount(existsView, tmpMessage);
                    }
                    break;
                case 2:
                    int index = (int) msg.obj;
                    final View childAt = container.getChildAt(index);
                    // The view leaves the container only when the exit animation ends; that detach
                    // returns it to recycledViews.
                    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            container.removeView(childAt);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    childAt.startAnimation(exitAnimation);
                    break;
                case 3:
                    final GiftMessage2 time = (GiftMessage2) msg.obj;
                    // Sent by GiftNumAnimator for each remaining repeat; the row is found again by
                    // its tag id.
                    currentGift = time;
                    View view = container.findViewWithTag(time.getTagId());
                    updateGiftCount(view, time);
                    break;
            }
        }
    };

    public GiftDisplayManager(Context c, LinearLayout container) {
        this.context = c;
        this.container = container;
        this.giftQueue = new ArrayBlockingQueue<>(queueCapacity);
        this.enterAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(c, R.anim.shdsw_live_giftlist_gift_in);
        this.exitAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(c, R.anim.shdsw_live_giftlist_gift_out);
        moveAnimator = new GiftMoveAnimator();
        // Runs on the Timer thread every 2000 ms after a 2000 ms delay; the rows are read on the
        // handler's thread, and removals are posted as what=2 so the view changes happen there.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = container.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = container.getChildAt(i);
                            TextView userNameTv = (TextView) childAt.findViewById(R.id.name);
                            long tag = (long) System.currentTimeMillis();
                            // Every row gets a Long time tag on the name view and an Integer
                            // repeat tag on iv_gift before it is added, so these casts hold.
                            long tvTime = (long) userNameTv.getTag();
                            ImageView im = (ImageView) childAt.findViewById(R.id.iv_gift);
                            int numTag = (int) im.getTag();
                            // Example: a row last updated at 10000 ms, checked on a tick at 12100
                            // ms, gives 2100 >= 2000 with 0 repeats, so removal of index i is
                            // posted; a row with repeats left stays however old it is.
                            if ((tag - tvTime) >= 2000 && numTag < 1) {
                                Message message = new Message();
                                message.obj = i;
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    }
                });
                // This call runs on the Timer thread, so the queue listener is called there;
                // what=0 then follows 300 ms later to pull the next gift.
                onQueueUpdated();
            }
        };
        timer = new Timer();
        timer.schedule(task, 2000, 2000);
        // The same default drawable serves as both placeholder and error image.
        initImageOptions(R.drawable.shdsl_ic_default_pic_bg, R.drawable.shdsl_ic_default_pic_bg);
    }

    /**
     * Adds one to the Integer count in mtv_gift_num's tag and shows it as X<n>. It stores the
     * gift's remaining repeats on the image tag, refreshes the row's time and pulses the count.
     * Reached from what=1 for a tag id that already has a row, and from what=3 for each repeat.
     */
    private void updateGiftCount(final View view, GiftMessage2 message) {
        final MagicTextView countTextView = (MagicTextView) view.findViewById(R.id.mtv_gift_num);
        int inc = (int) countTextView.getTag();
        inc++;
        countTextView.setText("X" + inc);
        countTextView.setTag(inc);
        ImageView im = (ImageView) view.findViewById(R.id.iv_gift);
        // This repeat tag decides whether a tick may remove the row, since removal needs it below
        // 1.
        im.setTag(message.getRepeatNum());

        TextView userNameTv = (TextView) view.findViewById(R.id.name);
        // Restarts the two-second idle clock that the Timer checks.
        userNameTv.setTag((long) System.currentTimeMillis());

        GiftNumAnimator countAnimator = new GiftNumAnimator();
        countAnimator.playCountAnimation(countTextView, message);
    }

    /**
     * Builds a row for a gift with no row yet. If two rows exist, it first posts removal of the
     * older one, or gives up if both still have repeats.
     */
    private void addGiftView(final GiftMessage2 message) {
        boolean isAdd = true;
        if (container.getChildCount() >= 2) {

            View view1 = container.getChildAt(0);
            TextView userNameTv1 = (TextView) view1.findViewById(R.id.name);
            long tvTime1 = (long) userNameTv1.getTag();
            ImageView im1 = (ImageView) view1.findViewById(R.id.iv_gift);
            int numTag1 = (int) im1.getTag();

            View view2 = container.getChildAt(1);
            TextView userNameTv2 = (TextView) view2.findViewById(R.id.name);
            long tvTime2 = (long) userNameTv2.getTag();
            ImageView im2 = (ImageView) view2.findViewById(R.id.iv_gift);
            int numTag2 = (int) im2.getTag();

            Message msg = Message.obtain();
            // Both rows still have repeats pending: no row is freed and this polled gift is not
            // shown.
            if (numTag1 >= 1 && numTag2 >= 1) {
                isAdd = false;
            } else {
                // Example: row 0 was updated at 5000 ms and row 1 at 4000 ms; 5000 > 4000, so
                // index 1, the older row, is removed.
                if (tvTime1 > tvTime2)
                    msg.obj = 1;
                else
                    msg.obj = 0;
                // The new row is added right away, while the removal runs only after this message
                // is handled and its exit animation ends.
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
        Logger.debug(isAdd);
        if (isAdd) {
            final View giftItemView = obtainItemView();
            // The tag id on the row lets what=1 and what=3 find it with findViewWithTag.
            giftItemView.setTag(message.getTagId());

            final MagicTextView countTextView = (MagicTextView) giftItemView.findViewById(R.id.mtv_gift_num);
            View mLlbg = giftItemView.findViewById(R.id.ll_bg);

            final CircleImageView avatarView = (CircleImageView) giftItemView.findViewById(R.id.civ_avatar);
            final ImageView giftView = (ImageView) giftItemView.findViewById(R.id.iv_gift);
            giftView.setTag(message.getRepeatNum());
            // The count starts at 1 and each later update adds one, so a gift with repeatNum 3
            // ends at X4 after three what=3 updates.
            countTextView.setTag(1);
            countTextView.setText("X" + 1);

            TextView userNameTv = (TextView) giftItemView.findViewById(R.id.name);
            userNameTv.setText(message.getUserName() + "\n" + message.getContent());
            userNameTv.setTag((long) System.currentTimeMillis());

            container.addView(giftItemView);
            ImageLoaderManager.getInstance().loadImageWithOptions(message.getUserAvatarUrl(), avatarView, imageOptions);
            ImageLoaderManager.getInstance().loadImageWithOptions(message.getGiftPicUrl(), giftView, imageOptions);

            // When the row's slide-in ends, the shared move animator is bound to this row and
            // sweeps the gift image; the end of that sweep starts the count pulses and the next
            // dequeue.
            giftItemView.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    moveAnimator.bind(countTextView, giftView, message);
                    moveAnimator.slideIn(mLlbg, giftView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
    }

    /**
     * Returns a pooled row, or inflates one with a rounded translucent background, wrap-content
     * size and a 10 px top margin.
     */
    private View obtainItemView() {
        View itemView;
        if (recycledViews.size() <= 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.shds_live_layout_gift_item, null);
            itemView.findViewById(R.id.ll_bg).setBackgroundDrawable(new RoundRectDrawable(context.getResources().getColor(R.color.shds_live_dialog_transparent)));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = 10;
            itemView.setLayoutParams(layoutParams);
            // Registered once per inflated view and kept across reuse, so every detach puts the
            // view back in the pool.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledViews.add(v);
                }
            });
        } else {
            // Takes the first pooled view; addGiftView overwrites its old tags.
            itemView = recycledViews.get(0);
            recycledViews.remove(itemView);
        }
        return itemView;
    }

    public void scheduleNext() {
        // Asks for one dequeue attempt 300 ms later; the attempt does nothing while paused,
        // stopped, showing two rows or facing an empty queue.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Returns false when the queue already holds queueCapacity gifts; the queue listener is told
     * either way.
     */
    public boolean addGift(GiftMessage2 message) {
        boolean added = false;
        if (giftQueue.size() < queueCapacity) {
            added = giftQueue.add(message);
        }
        if (queueListener != null)
            queueListener.onQueueChanged(giftQueue, giftQueue.isEmpty());
        return added;
    }

    /**
     * Pending handler messages are not removed; the stopped flag makes handleMessage ignore them.
     */
    public void stop() {
        stopped = true;
        if (timer != null)
            timer.cancel();
    }

    /**
     * Clears the queue and the rows, then clears the pool after removal, so views the detach
     * listener has just returned are dropped too.
     */
    public void release() {
        stop();
        if (!CheckUtils.isEmpty(container)) {
            giftQueue.clear();
            container.removeAllViewsInLayout();
            recycledViews.clear();
        }
    }

    /**
     * Called from each Timer tick and at the end of each gift-image sweep.
     */
    private void onQueueUpdated() {
        if (queueListener != null) queueListener.onQueueChanged(giftQueue, giftQueue.isEmpty());
        handler.sendEmptyMessageDelayed(0, 300);
    }

    public void setShowListener(AnimFinishCallBack listener) {
        this.showListener = listener;
    }

    public void setQueueListener(GiftQueueListener queueListener) {
        this.queueListener = queueListener;
    }


    protected void initImageOptions(int placeHolder, int error) {
        imageOptions = new ImageLoaderConfig
                .Builder()
                .placeHolder(placeHolder)
                .error(error)
                .isShowPlace(false)
                .build();
    }

    /**
     * Only clears the flag; the next Timer tick or sweep end sends the what=0 that resumes
     * dequeuing.
     */
    public void resume() {
        this.paused = false;
    }

    public void pause() {
        this.paused = true;
    }

    /**
     * Pulses a count view once per call. While the gift has repeats left, it decrements them and
     * schedules a what=3 update 300 ms later, which pulses again.
     */
    public class GiftNumAnimator {
        private GiftMessage2 gift = null;
        private MagicTextView numView = null;

        public void playCountAnimation(MagicTextView countTextView,
                                       GiftMessage2 message) {
            gift = message;
            numView = countTextView;
            // Scales to double size and back while fading to 0.3 alpha and back, all over 300 ms.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(numView, "scaleX", 1.0f, 2.0f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(numView, "scaleY", 1.0f, 2.0f, 1.0f);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(numView, "alpha", 1.0f, 0.3f, 1.0f);
            AnimatorSet numAnimatorSet = new AnimatorSet();
            numAnimatorSet.setDuration(300);
            numAnimatorSet.setInterpolator(new OvershootInterpolator());
            numAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
            numAnimatorSet.start();
            numAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Example: repeatNum 2 becomes 1 and posts what=3; that update's pulse makes
                    // it 0 and posts again; at 0 the chain stops.
                    int repeatNumber = gift.getRepeatNum();
                    if (repeatNumber > 0) {
                        gift.setRepeatNum(repeatNumber - 1);
                        Message msg = Message.obtain();
                        msg.obj = gift;
                        msg.what = 3;
                        handler.sendMessageDelayed(msg, 300);

                        Logger.verbose(repeatNumber - 1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled pulse still advances the repeat chain, the same way a finished
                    // one does.
                    int repeatNumber = gift.getRepeatNum();
                    if (repeatNumber > 0) {
                        gift.setRepeatNum(repeatNumber - 1);
                        Message msg = Message.obtain();
                        msg.obj = gift;
                        msg.what = 3;
                        handler.sendMessageDelayed(msg, 300);
                        Logger.verbose(repeatNumber - 1);
                    }

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Sweeps a row's gift image sideways after the row enters, then starts the count pulses for
     * the bound gift.
     */
    public class GiftMoveAnimator {
        private Animator animator = null;
        private MagicTextView numView = null;
        private GiftMessage2 gift = null;


        public void slideIn(View container, final View giftView) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }

            Logger.debug(currentGift);

            // Example: with an image 60 px wide and a background 300 px wide, translationX runs
            // from -60 to 330.
            float startX = giftView.getWidth() * 1.0f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(giftView, "translationX", new float[]{-startX, (float) container.getWidth() + startX / 2});
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.setDuration(200);
            objectAnimator.start();
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    giftView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (numView != null) {
                        GiftNumAnimator countAnimator = new GiftNumAnimator();
                        countAnimator.playCountAnimation(numView, gift);
                    }
                    // Each finished sweep triggers another dequeue attempt, besides the Timer's.
                    onQueueUpdated();
                }
            });
        }

        /**
         * Must be called before slideIn, because the end of the sweep reads these fields; the
         * image argument is not stored.
         */
        public void bind(MagicTextView giftCountView, ImageView giftIv,
                         GiftMessage2 message) {
            numView = giftCountView;
            gift = message;
        }

    }
}
