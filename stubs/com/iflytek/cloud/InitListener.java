// Stand-in for the iFlytek speech SDK (not served): speech recognition is not rebuilt, so listening ends at once with a no-service error.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
