/*
 * Checks InviteChecker.isGroupInvited against the invite info stored under the group_invite_info
 * preference: nothing stored, status "0", status "1", then cleared again. save parses the JSON
 * into an InviteInfo with Gson and stores that object, or stores null when given null.
 */
package com.cyralin.eastfirst.business.invite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyralin.eastfirst.business.invite.model.InviteInfo;
import com.cyralin.eastfirst.business.invite.util.InviteChecker;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteCheckerTest {

    private void save(String json) {
        // Uses the Robolectric application as the context, the one the checker reads from in this
        // test.
        PreferenceHelper.putObject(RuntimeEnvironment.getApplication(), "group_invite_info",
                json == null ? null : new Gson().fromJson(json, InviteInfo.class));
    }

    @Test
    public void groupInviteIsOnOnlyForAStoredStatusOfOne() {
        // Before anything is stored, the checker reads as not invited.
        assertFalse(InviteChecker.isGroupInvited());
        save("{\"status\":\"0\"}");
        assertFalse(InviteChecker.isGroupInvited());
        save("{\"status\":\"1\"}");
        assertTrue(InviteChecker.isGroupInvited());
        // Storing null replaces the status "1" saved before, and the check turns off again.
        save(null);
        assertFalse(InviteChecker.isGroupInvited());
    }
}
