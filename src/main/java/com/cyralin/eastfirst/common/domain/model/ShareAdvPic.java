/*
 * Declares no fields; it only implements Serializable with a fixed serialVersionUID.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * 分享页广告图配置
 */
public class ShareAdvPic implements Serializable {

    private static final long serialVersionUID = 697816515871347428L;
}
