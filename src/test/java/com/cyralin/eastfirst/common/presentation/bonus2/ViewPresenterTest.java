package com.cyralin.eastfirst.common.presentation.bonus2;

import static org.junit.Assert.assertEquals;

import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewPresenterTest {

    @Test
    public void contactsReadForAResultPageReachItsOnContactsRead() {
        final Map<String, String>[] received = new Map[1];
        ViewPresenter presenter = new ViewPresenter(new ContactContract.ContactsView() {
            @Override
            public void onContactsRead(Map<String, String> map) {
                received[0] = map;
            }

            @Override
            public void onReadFailed() {
            }

            @Override
            public void onPermissionDenied() {
            }
        });
        Map<String, String> contacts = new HashMap<>(Collections.singletonMap("13800000000", "Li"));

        presenter.showData(contacts);

        assertEquals(contacts, received[0]);
    }
}
