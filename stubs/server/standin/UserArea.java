/*
 * Part of the stand-in server (see StandInServer): the user APIs: account, Mine tab, messages, favourites and history sync, feedback, updates, task centre, coins, income, invites, tips.
 */
package standin;

import okhttp3.mockwebserver.MockResponse;

final class UserArea implements StandInServer.Area {

    @Override
    public MockResponse answer(Call call) {
        return null;
    }
}
