/*
 * Groups the contact-reading callbacks: read results, permission loss, and a View, Model and
 * Presenter set whose methods all default to no-ops, so each side overrides only what it uses.
 */
package com.cyralin.eastfirst.common.presentation.bonus;

import java.util.Map;

public interface ContactContract {
    interface PermissionListener {
        void onPermissionRevoked();
    }


    interface ContactReadCallback {
        void onContactsRead(Map<String,String> map);

        void onReadFailed();

        void onPermissionDenied();

        void onStartRead();


    }


    /**
     * Same results as ContactReadCallback but without onStartRead; ContactsView builds on this
     * one.
     */
    interface ContactSyncListener {
        void onContactsRead(Map<String,String> map);

        void onReadFailed();

        void onPermissionDenied();

    }

    /**
     * 读通讯录的各方共用的回调：发起读取(loadData)、收到号码->联系人名(showData)、读取中
     */
    interface View {
        default void loadData() {}

        default void showData(Map<String,String> data) {}

        default void showLoading() {}

        default void hideLoading() {}
    }

    /**
     * 读出通讯录的一方
     */
    interface Model extends View {
    }

    interface ContactsReader {
        void readContacts();
    }

    /**
     * 在读取方和接收方之间转发
     */
    interface Presenter extends View, ContactsReader {
        /**
         * Any Presenter satisfies ContactsReader by passing readContacts on to loadData, so
         * overriding loadData is enough to start a read.
         */
        @Override
        default void readContacts() {
            loadData();
        }
    }

    /**
     * 显示识别结果的页面
     */
    interface ContactsView extends ContactSyncListener {
    }
}
