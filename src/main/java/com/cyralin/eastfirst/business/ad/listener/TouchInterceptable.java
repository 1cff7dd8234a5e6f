/*
 * Lets an object accept a TouchListener to be passed its touch events.
 */
package com.cyralin.eastfirst.business.ad.listener;

public interface TouchInterceptable {
    void setTouchInterceptor(TouchListener touchInterceptor);
}
