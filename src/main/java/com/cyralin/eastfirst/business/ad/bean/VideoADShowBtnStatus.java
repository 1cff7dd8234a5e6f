/*
 * Declares an empty class with no fields or methods.
 */
package com.cyralin.eastfirst.business.ad.bean;

public class VideoADShowBtnStatus {
}
