/*
 * Common entry point that every platform login manager implements to begin authorization.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import com.cyralin.eastfirst.common.net.http.ActionListener;

public interface LoginStrategy {
    void login(boolean force, ActionListener callback);
}
