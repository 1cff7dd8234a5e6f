/*
 * TUnionJumpServiceImpl.show hands the given type back unchanged to onSuccess.
 */
package com.telnenor.tunion.trade.convert;

/**
 * How a jump opens its page: NATIVE hands it to the Taobao app.
 */
public enum TUnionJumpType {
    NATIVE
}
