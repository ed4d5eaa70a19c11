/*
 * Plain mutable holder for a contact's id, the event id it belongs to, its name, number and image,
 * and message-sent and message-delivered flags, with one getter and setter per field and no
 * parcelling or comparison logic.
 */
package com.solvimex.model;

public class HistoryContactModel {

    private int contactId;
    private int eventId;
    private String contactName;
    private String contactNumber;
    /**
     * No field has an initializer, so the strings stay null and the flags stay false until their
     * setters run.
     */
    private String contactImage;
    private boolean isMessageSend;
    private boolean isMessageDelivered;

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int mContactId) {
        contactId = mContactId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int mEventId) {
        eventId = mEventId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String mContactName) {
        contactName = mContactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String mContactNumber) {
        contactNumber = mContactNumber;
    }

    public String getContactImage() {
        return contactImage;
    }

    public void setContactImage(String mContactImage) {
        contactImage = mContactImage;
    }

    public boolean isMessageSend() {
        return isMessageSend;
    }

    public void setMessageSend(boolean mMessageSend) {
        isMessageSend = mMessageSend;
    }

    public boolean isMessageDelivered() {
        return isMessageDelivered;
    }

    public void setMessageDelivered(boolean mMessageDelivered) {
        isMessageDelivered = mMessageDelivered;
    }
}
