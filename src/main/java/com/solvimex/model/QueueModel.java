/*
 * Mutable holder for one queued message entry: the contact's name, number and image, the message
 * text, the event id and event-contact id it refers to, and a boolean status, each with a getter
 * and setter and no other logic.
 */
package com.solvimex.model;

public class QueueModel {
    private String contactName;
    private String contactNumber;
    private String contactImage;
    /**
     * Unlike EventContactModel, the strings here have no initializer, so the message and the other
     * strings are null until set.
     */
    private String message;
    private int eventId;
    private int eventContactId;
    private boolean status;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String mMessage) {
        message = mMessage;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int mEventId) {
        eventId = mEventId;
    }

    public int getEventContactId() {
        return eventContactId;
    }

    public void setEventContactId(int mEventContactId) {
        eventContactId = mEventContactId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean mStatus) {
        status = mStatus;
    }
}
