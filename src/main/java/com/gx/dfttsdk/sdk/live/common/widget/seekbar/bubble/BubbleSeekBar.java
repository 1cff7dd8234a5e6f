/*
 * Wraps SeekBar in a two-event listener with a fixed 0 to 100 range. The platform listener
 * installed in the constructor forwards every progress change and every end of a touch drag. The
 * float argument always carries the same value as the int. A c_2 listener is adapted into the same
 * single slot, and the silent flag lets setProgressOnly skip the change event.
 */
package com.gx.dfttsdk.sdk.live.common.widget.seekbar.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A 0-100 slider. Its listener is told of every change the user makes and, when the user lets
 * go, of the settled value; setProgressOnly moves it without telling.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void onProgressSettled(int progress, float progressFloat);
    }

    /** The same listener as the beauty panel names it: a() when settled, b() on every change. */
    public interface c_2 {
        void a(int progress, float progressFloat);

        void b(int progress, float progressFloat);
    }

    private OnProgressChangedListener listener;
    private boolean silent;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        // Installed through super so this class receives the platform events and relays them to
        // its own listener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null && !silent) {
                    listener.onProgressChanged(progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dispatchSettled();
            }
        });
    }

    /**
     * Subclasses that handle touch themselves call this too; it reports the current progress, not
     * a value taken from the gesture.
     */
    protected void dispatchSettled() {
        if (listener != null) {
            listener.onProgressSettled(getProgress(), getProgress());
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only one listener is held, so this replaces any OnProgressChangedListener and the other
     * setter replaces this one; changes go to b and settles to a.
     */
    public void setOnProgressChangedListener(final c_2 listener) {
        this.listener = new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                listener.b(progress, progressFloat);
            }

            @Override
            public void onProgressSettled(int progress, float progressFloat) {
                listener.a(progress, progressFloat);
            }
        };
    }

    /**
     * The platform reports the change inside setProgress, so raising the flag around that call
     * alone is enough; settle events are not affected.
     */
    public void setProgressOnly(int progress) {
        silent = true;
        setProgress(progress);
        silent = false;
    }
}
