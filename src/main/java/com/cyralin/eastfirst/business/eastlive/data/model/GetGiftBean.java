/*
 * Adds no fields; it carries only the inherited base request parameters.
 */
package com.cyralin.eastfirst.business.eastlive.data.model;

public class GetGiftBean extends BaseParamsBean{
}
