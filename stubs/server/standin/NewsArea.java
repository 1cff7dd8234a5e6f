/*
 * Part of the stand-in server (see StandInServer): the news APIs: channels, feed, articles, topics, video, pictures, search, comments, subscriptions, self-media, rankings.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

final class NewsArea implements StandInServer.Area {

    @Override
    public MockResponse answer(Call call) {
        return null;
    }
}
