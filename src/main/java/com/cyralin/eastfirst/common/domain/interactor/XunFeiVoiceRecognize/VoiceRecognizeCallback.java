/*
 * Receives the final recognized text, then a Boolean telling whether the dialog was cancelled.
 */
package com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize;

public interface VoiceRecognizeCallback {
    void onResult(Object obj);
    void onDismiss(Object obj);
}
