/*
 * Groups an event's title, description, date, schedule time and date, yearly and predefined flags
 * and id with the list of contact models for that event. Unlike EventModel, its parcel carries the
 * contact list. writeToParcel ends with writeTypedList, and the Parcel constructor rebuilds the
 * list with EventContactModel.CREATOR, so each contact goes through that class's own field order.
 */
package com.solvimex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryModel implements Parcelable {

    private String eventTitle;
    private String description;
    private String eventDate;
    private String scheduleTime;
    private boolean scheduleYearly;
    private String scheduleDate;
    private boolean isPredefine;
    private int eventId;
    /**
     * Starts empty, but an instance built from a Parcel replaces it with whatever
     * createTypedArrayList returns; a null list written by writeTypedList comes back as null
     * rather than empty.
     */
    private ArrayList<EventContactModel> arrEventContacts = new ArrayList<>();

    public HistoryModel() {
    }

    /**
     * The read order mirrors writeToParcel field by field, with the typed list last. Moving the
     * list or any field in one method without the other misaligns every later read.
     */
    protected HistoryModel(Parcel in) {
        eventTitle = in.readString();
        description = in.readString();
        eventDate = in.readString();
        scheduleTime = in.readString();
        scheduleYearly = in.readByte() != 0;
        scheduleDate = in.readString();
        isPredefine = in.readByte() != 0;
        eventId = in.readInt();
        // Reads the count and each element that writeTypedList wrote, creating each element
        // through EventContactModel's Parcel constructor.
        arrEventContacts = in.createTypedArrayList(EventContactModel.CREATOR);
    }

    public static final Creator<HistoryModel> CREATOR = new Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel in) {
            return new HistoryModel(in);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String mEventTitle) {
        eventTitle = mEventTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String mDescription) {
        description = mDescription;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String mEventDate) {
        eventDate = mEventDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String mScheduleTime) {
        scheduleTime = mScheduleTime;
    }

    public boolean isScheduleYearly() {
        return scheduleYearly;
    }

    public void setScheduleYearly(boolean mScheduleYearly) {
        scheduleYearly = mScheduleYearly;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String mScheduleDate) {
        scheduleDate = mScheduleDate;
    }

    public boolean isPredefine() {
        return isPredefine;
    }

    public void setPredefine(boolean mPredefine) {
        isPredefine = mPredefine;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int mEventId) {
        eventId = mEventId;
    }

    public ArrayList<EventContactModel> getArrEventContacts() {
        return arrEventContacts;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setArrEventContacts(ArrayList<EventContactModel> mArrEventContacts) {
        arrEventContacts = mArrEventContacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventTitle);
        dest.writeString(description);
        dest.writeString(eventDate);
        dest.writeString(scheduleTime);
        dest.writeByte((byte) (scheduleYearly ? 1 : 0));
        dest.writeString(scheduleDate);
        dest.writeByte((byte) (isPredefine ? 1 : 0));
        dest.writeInt(eventId);
        // Must stay the last write, matching the constructor's last read.
        dest.writeTypedList(arrEventContacts);
    }
}
