/*
 * Declares an empty class with no fields or methods.
 */
package com.cyralin.eastfirst.common.domain.model;

public class OpenInstallModel {
}
