// Stand-in for the stream pusher's licence-check SDK (cnc.cad.validsdk, not served): a licence server stand-in always refuses.
package cnc.cad.validsdk;

public interface ValidListener {
    void onInfo(int code, String msg);

    void onError(int code, String msg);

    void onComplete(int code, String msg);
}
