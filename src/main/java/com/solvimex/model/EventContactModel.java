/*
 * Holds one contact's link to an event, together with the message sent to them, its send and
 * delivery flags, a timestamp and a selection flag. Instances cross Android component boundaries
 * as Parcels. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. compareTo takes a whole list rather
 * than a single model and acts as a membership test against it.
 */
package com.solvimex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class EventContactModel implements Parcelable, Comparable<ArrayList<EventContactModel>> {

    private String contactName;
    private String contactNumber;
    /**
     * Starts as an empty string rather than null, so the image and message values are non-null
     * until a setter replaces them.
     */
    private String contactImage = "";
    private int eventId;
    private boolean isMsgSend;
    private boolean isMsgDelivered;
    private String message = "";
    private long timeInMillis;
    private boolean isSelected = false;

    public EventContactModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together; otherwise every later value is read from the
     * wrong bytes.
     */
    protected EventContactModel(Parcel in) {
        contactName = in.readString();
        contactNumber = in.readString();
        contactImage = in.readString();
        eventId = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte is read back as true.
        isMsgSend = in.readByte() != 0;
        isMsgDelivered = in.readByte() != 0;
        message = in.readString();
        timeInMillis = in.readLong();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<EventContactModel> CREATOR = new Creator<EventContactModel>() {
        @Override
        public EventContactModel createFromParcel(Parcel in) {
            return new EventContactModel(in);
        }

        @Override
        public EventContactModel[] newArray(int size) {
            return new EventContactModel[size];
        }
    };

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

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int mEventId) {
        eventId = mEventId;
    }

    public boolean isMsgSend() {
        return isMsgSend;
    }

    public void setMsgSend(boolean mMsgSend) {
        isMsgSend = mMsgSend;
    }

    public boolean isMsgDelivered() {
        return isMsgDelivered;
    }

    public void setMsgDelivered(boolean mMsgDelivered) {
        isMsgDelivered = mMsgDelivered;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String mMessage) {
        message = mMessage;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long mTimeInMillis) {
        timeInMillis = mTimeInMillis;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean mSelected) {
        isSelected = mSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(contactNumber);
        dest.writeString(contactImage);
        dest.writeInt(eventId);
        dest.writeByte((byte) (isMsgSend ? 1 : 0));
        dest.writeByte((byte) (isMsgDelivered ? 1 : 0));
        dest.writeString(message);
        dest.writeLong(timeInMillis);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Returns 0 as soon as one element of the list matches this model on name, number, event id,
     * both message flags and timestamp, and -1 otherwise. It never returns a positive value, and
     * image, message and selection are not compared. For example, a model that differs from an
     * element only in its message still returns 0. An empty list gives -1. A null contactName,
     * here or in a visited element, throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull ArrayList<EventContactModel> o) {
        boolean isEqual = false;
        for (int i = 0; i < o.size(); i++) {
            if (contactName.compareTo(o.get(i).contactName) == 0 &&
                    contactNumber.compareTo(o.get(i).contactNumber) == 0 &&
                    eventId == o.get(i).eventId &&
                    isMsgSend == o.get(i).isMsgSend &&
                    isMsgDelivered == o.get(i).isMsgDelivered &&
                    timeInMillis == o.get(i).timeInMillis) {
                isEqual = true;
                break;
            }
        }
        return (isEqual ? 0 : -1);
    }
}
