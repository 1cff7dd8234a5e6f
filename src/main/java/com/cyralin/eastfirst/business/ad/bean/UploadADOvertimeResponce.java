package com.cyralin.eastfirst.business.ad.bean;

/**
 * Answer of the ad overtime report; the callers only wait for it to complete.
 */
public class UploadADOvertimeResponce {
}
