/*
 * Shows the device contacts in a checkable list and sends one SMS invitation to every checked
 * contact. contacts mirrors the adapter's rows by position, and checked holds the selection.
 * onResume rebuilds both from the contact store, and the send button is enabled only while
 * something is checked.
 */
package com.cyralin.eastfirst.common.view.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.utils.ContactLoader;
import com.cyralin.eastfirst.common.domain.model.ContactInfo;
import com.cyralin.eastfirst.common.presentation.adapter.ContactAdapter;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录邀请页：勾选联系人后发短信邀请
 */
public class InviteContactView extends LinearLayout {
    private final ContactAdapter adapter;
    private final TextView emptyView;
    private final TextView sendButton;
    /**
     * Row order matches the adapter, because this same list is passed to setContacts; the adapter
     * position indexes straight into it.
     */
    private final List<ContactInfo> contacts = new ArrayList<>();
    private final List<ContactInfo> checked = new ArrayList<>();

    public InviteContactView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_invite_contact, this, true);
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        emptyView = (TextView) findViewById(R.id.tv_contacts_empty);
        sendButton = (TextView) findViewById(R.id.tv_contacts_send);
        adapter = new ContactAdapter(context);
        adapter.setOnContactCheckedListener(new ContactAdapter.OnContactCheckedListener() {
            @Override
            public void onContactChecked(int position, boolean isChecked) {
                ContactInfo contact = contacts.get(position);
                if (isChecked) {
                    checked.add(contact);
                } else {
                    // Removes the first entry equal to this contact.
                    checked.remove(contact);
                }
                sendButton.setEnabled(!checked.isEmpty());
            }
        });
        listView.setAdapter(adapter);
        // Starts disabled because nothing is checked yet.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvite();
            }
        });
        updateTheme();
    }

    /**
     * 每次显示时重读通讯录(用户可能刚授予权限)
     */
    public void onResume() {
        contacts.clear();
        // Clearing checked as well means a selection never outlives a reload, when positions may
        // no longer match.
        checked.clear();
        try {
            contacts.addAll(ContactLoader.getAllContactsWithPhones());
        } catch (SecurityException e) {
            // 没有读通讯录权限时显示空列表
        }
        adapter.setContacts(contacts);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(contacts.isEmpty() ? VISIBLE : GONE);
        // Disabled again because the selection was just cleared.
        sendButton.setEnabled(false);
    }

    private void sendInvite() {
        StringBuilder numbers = new StringBuilder();
        for (ContactInfo contact : checked) {
            if (numbers.length() > 0) {
                numbers.append(',');
            }
            // Each contact's getPhoneNumbers text is joined with commas; for example, two checked
            // contacts give their two texts separated by one comma.
            numbers.append(contact.getPhoneNumbers());
        }
        // Sends only when there is at least one number and the view's context is an Activity;
        // otherwise the tap does nothing.
        if (numbers.length() > 0 && getContext() instanceof Activity) {
            ShareUtils.sendWakeUpSms((Activity) getContext(), numbers.toString());
        }
    }

    public void updateTheme() {
        // Repaints the background for night mode and has the adapter redraw its rows.
        setBackgroundColor(AppState.isNightMode ? 0xff1e1e1e : 0xffffffff);
        adapter.notifyDataSetChanged();
    }
}
