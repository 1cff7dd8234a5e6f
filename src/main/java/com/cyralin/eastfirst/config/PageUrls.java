package com.cyralin.eastfirst.config;

/**
 * ApiUrls2 under the name BonusConfigFetcher reads it by.
 */
public class PageUrls extends ApiUrls2 {
}
