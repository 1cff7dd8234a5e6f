/*
 * TUnionJumpServiceImpl makes at most one of these calls per show, and passes its ERROR_ codes to
 * onFailure.
 */
package com.telnenor.tunion.sdk.jump;

import com.telnenor.tunion.trade.convert.TUnionJumpType;

/**
 * Result of a jump: the way the page was opened, or why it could not be.
 */
public interface TUnionJumpCallback {
    void onSuccess(TUnionJumpType type);

    void onFailure(int code, String msg);
}
