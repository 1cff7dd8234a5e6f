/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.cyralin.eastfirst.common.domain.model;

public class RecommendImagesBean {
}
