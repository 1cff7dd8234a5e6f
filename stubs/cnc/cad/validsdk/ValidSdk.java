// Stand-in for the stream pusher's licence-check SDK (cnc.cad.validsdk, not served): a licence server stand-in always refuses.
package cnc.cad.validsdk;

import android.content.Context;

public final class ValidSdk {
    /** Authorization refused. */
    public static final int REFUSED = -1;

    private ValidSdk() {
    }

    public static void valid(ValidParam param, Context context, ValidListener listener, int mode, boolean force) {
        if (listener != null) {
            listener.onError(2101, "authorization refused");
            listener.onComplete(REFUSED, "authorization refused");
        }
    }

    public static int checkValid(ValidParam param, Context context, ValidListener listener) {
        return REFUSED;
    }
}
