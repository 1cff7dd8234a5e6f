package com.cyralin.eastfirst.business.login;

/**
 * Callbacks a view implements for an action's success, error or cancellation, and for showing or
 * hiding its dialog.
 */
public interface ActionContract {

    interface ActionView {

        void onActionSuccess();

        void onActionError();

        void onActionCancel();

        void hideActionDialog();

        void showActionDialog();

    }

}
