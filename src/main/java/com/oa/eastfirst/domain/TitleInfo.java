/*
 * Adds nothing to the current TitleInfo but its own serialVersionUID of 1, so titles cached under
 * this class name can still be deserialized.
 */
package com.oa.eastfirst.domain;

/**
 * The channel title as older versions stored it; ChannelManager converts cached ones into the
 * current TitleInfo.
 */
public class TitleInfo extends com.cyralin.eastfirst.common.domain.model.TitleInfo {
    private static final long serialVersionUID = 1L;
}
