/*
 * Empty marker interface with no methods; types implement it only as a tag.
 */
package com.cyralin.eastfirst.common.view;

public interface Marker {
}
