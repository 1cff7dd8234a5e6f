/*
 * Adds only its own serialVersionUID of 1; every field is inherited from NewsInfo and is written
 * as part of it.
 */
package com.oa.eastfirst.domain.bean;

/**
 * An offline-downloaded news item as the older app (package com.oa) cached it; the same fields as
 * NewsInfo. OffLineReadActivity copies it into offdownload.data.OffLineNewsInfo.
 */
public class OffLineNewsInfo extends NewsInfo {
    private static final long serialVersionUID = 1L;
}
