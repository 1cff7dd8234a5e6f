package com.telnenor.tunion.sdk;

/**
 * The media's parameters for showing a trade page; the app sets none of its own.
 */
public class TUnionTradeShowParams {
}
