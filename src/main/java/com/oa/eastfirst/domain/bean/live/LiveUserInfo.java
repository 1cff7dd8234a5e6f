/*
 * Adds nothing to the current LiveUserInfo but a serialVersionUID of 1, so records stored under
 * this class name can still be deserialized.
 */
package com.oa.eastfirst.domain.bean.live;

/**
 * The live user record as older versions stored it inside LiveAnchorInfo and LiveCenterInfo.
 */
public class LiveUserInfo extends com.cyralin.eastfirst.business.live.data.model.LiveUserInfo {
    private static final long serialVersionUID = 1L;
}
