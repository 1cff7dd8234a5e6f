package com.telnenor.tunion.trade.convert;

/**
 * The media's own channel tracking parameters for a jump; the app sends none of its own.
 */
public class TUnionMediaParams {
}
