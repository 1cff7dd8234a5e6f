/*
 * Wraps one private label string that callers can only read.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

public class DetailInfoHolder {
    private String label;

    public String getLabel() {
        return label;
    }
}
