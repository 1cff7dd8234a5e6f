package com.cyralin.eastfirst.common.domain.model;

/**
 * 上传通讯录的应答
 */
public class ContactResponseInfo {
}
