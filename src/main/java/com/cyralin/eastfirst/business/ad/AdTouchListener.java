/*
 * Records where an ad view was pressed and released, plus the view's measured size, into one
 * AdLocationInfo that click handlers can read back as the click location. It attaches itself as
 * the view's interceptor when the view is TouchInterceptable and as a plain touch listener
 * otherwise.
 */
package com.cyralin.eastfirst.business.ad;

import android.view.MotionEvent;
import android.view.View;

import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.listener.TouchInterceptable;
import com.cyralin.eastfirst.business.ad.listener.TouchListener;

/**
 * 点击数据监控器，记录点击坐标
 */
public class AdTouchListener implements View.OnTouchListener, TouchListener {

    /**
     * One instance, changed in place by press and release events and returned as is by
     * getLocationInfo, so readers see the values of the latest gesture.
     */
    private final AdLocationInfo locationInfo = new AdLocationInfo();

    public AdTouchListener(View view) {
        // A null view leaves the listener unattached; only one of the two hooks is installed,
        // never both.
        if (view != null) {
            if (view instanceof TouchInterceptable) {
                ((TouchInterceptable) view).setTouchInterceptor(this);
            } else {
                view.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        updateLocation(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    @Override
    public void onTouchEvent(View view, MotionEvent motionEvent) {
        updateLocation(view, motionEvent);
    }

    private void updateLocation(View v, MotionEvent motionEvent) {
        // getAction is matched against raw constants, so move, cancel and secondary-pointer events
        // fall to the default and are ignored.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //数据重置
                locationInfo.setDownX((int) motionEvent.getX());
                locationInfo.setDownY((int) motionEvent.getY());
                // Size is taken from the measured dimensions at press time; a release does not
                // refresh it.
                locationInfo.setWidth(v.getMeasuredWidth());
                locationInfo.setHeight(v.getMeasuredHeight());
                break;
            case MotionEvent.ACTION_UP:
                locationInfo.setUpX((int) motionEvent.getX());
                locationInfo.setUpY((int) motionEvent.getY());
                break;
            default:
                break;
        }
    }

    public AdLocationInfo getLocationInfo() {
        return locationInfo;
    }
}
