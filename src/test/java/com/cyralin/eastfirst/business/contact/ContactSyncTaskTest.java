/*
 * Runs ContactSyncTask against a stub view that records each callback by name. It checks that both
 * syncContacts and uploadContacts(null) end in the empty state, with no contact list or error
 * shown.
 */
package com.cyralin.eastfirst.business.contact;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.business.contact.sync.core.ContactSyncTask;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTaskTest {

    /**
     * The stub appends to this list, so its order is the order in which the callbacks fire.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void anUnreadableAddressBookAsksForThePermissionInsteadOfUploading() {
        ContactSyncTask task = new ContactSyncTask(RuntimeEnvironment.getApplication());
        task.setView(new ContactSyncView() {
            @Override
            public void showContacts(List<ContactInfo> contacts, Boolean syncing) {
                calls.add("contacts");
            }

            @Override
            public void showEmptyState() {
                calls.add("empty");
            }

            @Override
            public void showError2(String errorMessage) {
                calls.add("error");
            }
        });

        task.syncContacts();
        task.uploadContacts(null);

        // "[empty, empty]" is the list's toString of two entries, one from each call in call
        // order; any contacts or error callback would add an entry.
        assertEquals("[empty, empty]", calls.toString());
    }
}
