package com.cyralin.eastfirst.business.eastlive.view.widge;

/**
 * LogUtil under the name HuoDongActivity calls it by.
 */
public class LiveLogger extends LogUtil {
}
