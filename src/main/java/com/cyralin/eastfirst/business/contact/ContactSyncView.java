package com.cyralin.eastfirst.business.contact;

import com.cyralin.eastfirst.common.domain.model.ContactInfo;

import java.util.List;

/**
 * 通讯录同步结果回调
 */
public interface ContactSyncView {

    /**
     * @param syncing true 表示通讯录已读出、等待上传；false 表示已上传完成
     */
    void showContacts(List<ContactInfo> contacts, Boolean syncing);

    /**
     * 没有读到联系人（多为没有通讯录权限）
     */
    void showEmptyState();

    void showError2(String errorMessage);
}
