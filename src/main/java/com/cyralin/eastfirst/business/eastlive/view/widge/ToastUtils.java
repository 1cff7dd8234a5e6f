package com.cyralin.eastfirst.business.eastlive.view.widge;

/**
 * ToastUtil under the name GoldCoinsTreeDialog calls it by.
 */
public class ToastUtils extends ToastUtil {
}
