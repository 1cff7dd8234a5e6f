/*
 * Part of the stand-in server (see StandInServer): the ad service (splash, feed, detail and video ads, shows and clicks) and the trade SDK's service.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

final class AdArea implements StandInServer.Area {

    @Override
    public MockResponse answer(Call call) {
        return null;
    }
}
