/*
 * Part of the stand-in server (see StandInServer): the live SDK's API (http://localhost:8080/liveshow/...), its IM over ws://localhost:8080/ and the app's live and chat rooms.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

final class LiveArea implements StandInServer.Area {

    @Override
    public MockResponse answer(Call call) {
        return null;
    }
}
