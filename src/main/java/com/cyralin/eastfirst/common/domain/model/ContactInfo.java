/*
 * Mutable record for one address-book contact, filled through setters: id, optional photo id,
 * name, a single phone-number string, sort letters and a checked flag used for selection.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 通讯录中的一个联系人
 */
public class ContactInfo {

    private long contactId;
    /**
     * Boxed Long, unlike the primitive contactId, so null is a possible value; assigning
     * getPhotoId() to a long while it is null throws NullPointerException.
     */
    private Long photoId;
    private String peopleName;
    private String phoneNumbers;
    private String sortLetters;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Selection state, false until setChecked(true); it is kept apart from the contact data set by
     * the other setters.
     */
    private boolean checked;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
