package com.cyralin.eastfirst.common.presentation.bonus;

import java.util.Map;

/**
 * Callback contracts for reading contacts, split by whether the caller started the read.
 */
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
     * Same results as ContactReadCallback but with no start notification.
     */
    interface ContactSyncListener {
        void onContactsRead(Map<String,String> map);

        void onReadFailed();

        void onPermissionDenied();

    }
}
