// Stand-in for the iFlytek speech SDK (not served): speech recognition is not rebuilt, so listening ends at once with a no-service error.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String result;

    public RecognizerResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
