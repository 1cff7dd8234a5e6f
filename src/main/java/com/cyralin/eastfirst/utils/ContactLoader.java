package com.cyralin.eastfirst.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.cyralin.eastfirst.common.domain.model.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts that have phone numbers (numbers of one contact joined with ",").
 */
public class ContactLoader {

    public static List<ContactInfo> getAllContactsWithPhones() {
        Map<Long, ContactInfo> contacts = new LinkedHashMap<Long, ContactInfo>();
        ContentResolver resolver = AppUtils.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String number = cursor.getString(2);
                if (number == null) {
                    continue;
                }
                number = number.replace(" ", "").replace("-", "");
                ContactInfo info = contacts.get(id);
                if (info == null) {
                    info = new ContactInfo();
                    info.setContactId(id);
                    info.setPeopleName(cursor.getString(1));
                    info.setPhoneNumbers(number);
                    contacts.put(id, info);
                } else {
                    info.setPhoneNumbers(info.getPhoneNumbers() + "," + number);
                }
            }
        } catch (SecurityException e) {
            // no permission to read the contacts
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<ContactInfo>(contacts.values());
    }
}
