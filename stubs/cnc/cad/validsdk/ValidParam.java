// Stand-in for the stream pusher's licence-check SDK (cnc.cad.validsdk, not served): a licence server stand-in always refuses.
package cnc.cad.validsdk;

public class ValidParam {
    public ValidParam(String sdkName, int version, String appId, String appKey) {
    }
}
