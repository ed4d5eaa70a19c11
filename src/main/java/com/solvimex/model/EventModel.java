/*
 * Holds one event's title, description, date, yearly-schedule flag, schedule date and time, a
 * predefined flag and id, and a list of contact models attached to the event. Parcelling covers
 * the scalar fields only: writeToParcel and the Parcel constructor move them in the same fixed
 * order. The contact list is not written, so an instance rebuilt through CREATOR starts with the
 * empty list from the field initializer.
 */
package com.solvimex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EventModel implements Parcelable {

    private int eventId;
    private String eventTitle;
    private String eventDescription;
    private String eventDate;
    private boolean isScheduledYearly;
    private String scheduleDate;
    private String scheduleTime;
    private boolean isPredefined;
    private int predefinedId;
    /**
     * Starts as an empty list, so the getter returns a non-null list until a setter call replaces
     * it.
     */
    private ArrayList<EventContactModel> mEventContactModels = new ArrayList<>();


    public EventModel() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, title, description, date, yearly flag,
     * schedule date, schedule time, predefined flag, predefined id.
     */
    protected EventModel(Parcel in) {
        eventId = in.readInt();
        eventTitle = in.readString();
        eventDescription = in.readString();
        eventDate = in.readString();
        // Booleans are stored as one byte each, with non-zero meaning true.
        isScheduledYearly = in.readByte() != 0;
        scheduleDate = in.readString();
        scheduleTime = in.readString();
        isPredefined = in.readByte() != 0;
        predefinedId = in.readInt();
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int mEventId) {
        eventId = mEventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String mEventTitle) {
        eventTitle = mEventTitle;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String mEventDescription) {
        eventDescription = mEventDescription;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String mEventDate) {
        eventDate = mEventDate;
    }

    public boolean isScheduledYearly() {
        return isScheduledYearly;
    }

    public void setScheduledYearly(boolean mScheduledYearly) {
        isScheduledYearly = mScheduledYearly;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String mScheduleDate) {
        scheduleDate = mScheduleDate;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String mScheduleTime) {
        scheduleTime = mScheduleTime;
    }

    public boolean isPredefined() {
        return isPredefined;
    }

    public void setPredefined(boolean mPredefined) {
        isPredefined = mPredefined;
    }

    public int getPredefinedId() {
        return predefinedId;
    }

    public void setPredefinedId(int mPredefinedId) {
        predefinedId = mPredefinedId;
    }

    /**
     * Returns the stored list itself, so callers that add or remove contacts change this event's
     * list directly.
     */
    public ArrayList<EventContactModel> getEventContactModels() {
        return mEventContactModels;
    }

    /**
     * Stores the given list itself, so later changes made through either reference are seen by
     * both; passing null makes the getter return null.
     */
    public void setEventContactModels(ArrayList<EventContactModel> mEventContactModels) {
        this.mEventContactModels = mEventContactModels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        dest.writeString(eventTitle);
        dest.writeString(eventDescription);
        dest.writeString(eventDate);
        dest.writeByte((byte) (isScheduledYearly ? 1 : 0));
        dest.writeString(scheduleDate);
        dest.writeString(scheduleTime);
        dest.writeByte((byte) (isPredefined ? 1 : 0));
        dest.writeInt(predefinedId);
    }
}
