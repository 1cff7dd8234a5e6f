// Stand-in for the iFlytek speech SDK (not served): speech recognition is not rebuilt, so listening ends at once with a no-service error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** The recognition service cannot be reached. */
    public static final int NO_SERVICE = 20001;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
