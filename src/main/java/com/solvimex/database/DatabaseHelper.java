package com.solvimex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvimex.model.EventContactModel;
import com.solvimex.model.EventModel;
import com.solvimex.model.HistoryContactModel;
import com.solvimex.model.HistoryModel;
import com.solvimex.model.QueueModel;
import com.solvimex.util.DateUtils;
import com.solvimex.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * This class is used to store all the data in sqlite database and also used for fetch data from sqlite
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Handle shared by every method. It stays null until onCreate, onUpgrade or openDataBase
     * assigns it, and each data method closes it again in its finally block, so it is open only
     * for the length of one call.
     */
    private SQLiteDatabase database;
    /**
     * Kept only so setAlarmForScheduledEvent can pass it to Utils.setAlarm; the constructor also
     * hands it to the base helper.
     */
    private Context context;

    public DatabaseHelper(Context context) {
        // Schema version 2 with the default cursor factory. SQLiteOpenHelper calls onCreate for a
        // new database file and onUpgrade for a file stored at a lower version.
        super(context, DBUtils.DATABASE_NAME, null, 2);
        this.context = context;
    }

    /**
     * Runs the six table definitions from DBUtils the first time the database file is opened. It
     * also stores db in the field, so a method that triggered the open through openDataBase
     * already holds this handle.
     */
    @Override public void onCreate(SQLiteDatabase db) {

        db.execSQL(DBUtils.DB_CREATE_EVENT_CONTACT_TABLE);
        db.execSQL(DBUtils.DB_CREATE_EVENTS_TABLE);
        db.execSQL(DBUtils.DB_CREATE_HISTORY_TABLE);
        db.execSQL(DBUtils.DB_CREATE_HISTORY_CONTACT_TABLE);
        db.execSQL(DBUtils.DB_CREATE_PREDEFINE_EVENTS_TABLE);
        db.execSQL(DBUtils.DB_CREATE_QUEUE_TABLE);
        database = db;
    }

    /**
     * Ignores both version numbers and runs the same six statements as onCreate. No table is
     * dropped or altered here, so rows already stored stay in place.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(DBUtils.DB_CREATE_EVENT_CONTACT_TABLE);
        db.execSQL(DBUtils.DB_CREATE_EVENTS_TABLE);
        db.execSQL(DBUtils.DB_CREATE_HISTORY_TABLE);
        db.execSQL(DBUtils.DB_CREATE_HISTORY_CONTACT_TABLE);
        db.execSQL(DBUtils.DB_CREATE_PREDEFINE_EVENTS_TABLE);
        db.execSQL(DBUtils.DB_CREATE_QUEUE_TABLE);
        database = db;
    }


    /**
     * Method is called to open database for further operations.
     * 
     * @throws SQLException
     */
    public void openDataBase() throws SQLException {

        // getWritableDatabase opens the helper's database, or returns the one it already holds,
        // and triggers onCreate or onUpgrade on the first open. If the file can't be opened for
        // writing it throws instead of returning, and none of the callers catch that, because they
        // make this call before their try block.
        database = getWritableDatabase();
    }

    /**
     * Synchronized on the helper. The isOpen check closes the field's handle only when it is still
     * open, so a second call skips that step; releaseMemory then asks SQLite to free spare memory,
     * and super.close closes the database the base class holds.
     */
    @Override public synchronized void close() {

        if (database != null && database.isOpen()) {
            database.close();
        }
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    /**
     * This method is to insert contacts for the events
     *
     * @param mEventContactModel
     * 		EventContactModel class's object to get contact information
     */
    private void insertEventContact(EventContactModel mEventContactModel) {

        // Reopens the shared handle, since the previous call on this helper closed it. The field
        // must not be null here, or isOpen throws before any insert happens.
        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();

            values.put(DBUtils.COLUMN_CONTACT_NAME, mEventContactModel.getContactName());
            values.put(DBUtils.COLUMN_CONTACT_NUMBER, mEventContactModel.getContactNumber());
            values.put(DBUtils.COLUMN_CONTACT_IMAGE, mEventContactModel.getContactImage());
            values.put(DBUtils.COLUMN_EVENT_ID, mEventContactModel.getEventId());
            // ContentValues stores a Boolean as 1 or 0, which is why every read in this class
            // compares the flag text with "1".
            values.put(DBUtils.COLUMN_IS_MSG_SEND, mEventContactModel.isMsgSend());
            values.put(DBUtils.COLUMN_IS_MSG_DELIVERED, mEventContactModel.isMsgDelivered());
            values.put(DBUtils.COLUMN_MESSAGE, mEventContactModel.getMessage());
            // Epoch milliseconds kept per contact; fetchEventFromId reads it back with getLong.
            values.put(DBUtils.COLUMN_TIME_IN_MILLIS, mEventContactModel.getTimeInMillis());

            // insert returns -1 rather than throwing on most failures, and that result is ignored
            // here, so a failed contact insert doesn't change what updateORInsertEvents returns.
            database.insert(DBUtils.TABLE_EVENT_CONTACT, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the shared handle after every contact row, so when updateORInsertEvents loops
            // over several contacts, each insertEventContact call reopens the database through the
            // isOpen check above.
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     *This method is to delete the event contacts
     *
     * @param eventId is the event id of the records to be deleted
     */
    private void deleteEventContact(int eventId) {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            // Removes every contact row whose event id equals the given id; when no row matches,
            // delete just returns 0 and nothing else happens.
            database.delete(DBUtils.TABLE_EVENT_CONTACT, DBUtils.COLUMN_EVENT_ID + "=?",
                new String[] { String.valueOf(eventId) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * This method is used to insert or update the events
     *
     * @param mEventModel
     * 		EventModel class's object to get information about events
     *         return true if records are inserted or updated else returns false
     */
    public boolean updateORInsertEvents(EventModel mEventModel) {

        // Starts as false, so an exception thrown before either branch sets it makes the method
        // return false.
        boolean isSuccess = false;

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();

            values.put(DBUtils.COLUMN_EVENT_TITLE, mEventModel.getEventTitle());
            values.put(DBUtils.COLUMN_DESCRIPTION, mEventModel.getEventDescription());
            values.put(DBUtils.COLUMN_EVENT_DATE, mEventModel.getEventDate());
            values.put(DBUtils.COLUMN_SCHEDULE_YEARLY, mEventModel.isScheduledYearly());
            values.put(DBUtils.COLUMN_SCHEDULE_DATE, mEventModel.getScheduleDate());
            values.put(DBUtils.COLUMN_SCHEDULE_TIME, mEventModel.getScheduleTime());
            values.put(DBUtils.COLUMN_IS_PREDEFINE, mEventModel.isPredefined());
            values.put(DBUtils.COLUMN_PREDEFINE_ID, mEventModel.getPredefinedId());
            // An id of 0 means the event has not been stored yet and takes the insert branch; any
            // other id is updated in place. For example, id 5 runs an update with the where
            // argument "5".
            if (mEventModel.getEventId() != 0) {
                // update returns the number of rows changed. When no events row has this id it
                // returns 0, and the method returns false without inserting a new row or touching
                // contacts or alarms.
                if (database.update(DBUtils.TABLE_EVENTS, values, DBUtils.COLUMN_EVENT_ID + "=?",
                    new String[] { String.valueOf(mEventModel.getEventId()) }) != 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }

                if (isSuccess) {
                    // Contacts are replaced, not merged: every stored row for the event is deleted
                    // and the model's current list is inserted again. The delete closes the
                    // database, and the first insertEventContact reopens it. The contact list must
                    // not be null, because size() is called on it.
                    deleteEventContact(mEventModel.getEventId());
                    for (int i = 0; i < mEventModel.getEventContactModels().size(); i++) {
                        // Stamps the event's id on each contact model before it is inserted, so
                        // the contact rows match the event in the joins and lookups below.
                        mEventModel.getEventContactModels().get(i).setEventId(mEventModel.getEventId());
                        insertEventContact(mEventModel.getEventContactModels().get(i));
                    }
                    // The alarm is set only after the update succeeded and the contacts were
                    // rewritten, and it uses the same event id.
                    setAlarmForScheduledEvent(mEventModel);
                }
            } else {

                // insert returns the new row id, or -1 when the row could not be stored.
                long eventId = database.insert(DBUtils.TABLE_EVENTS, null, values);

                if (eventId != -1) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }

                // A row id larger than Integer.MAX_VALUE would make the parse below throw
                // NumberFormatException; the catch then ends the method with isSuccess already
                // true and no contacts inserted.
                if (isSuccess) {
                    // The row id is a long. It is written into the model as an int so the
                    // contacts and the alarm use the stored id.
                    mEventModel.setEventId(Integer.parseInt(String.valueOf(eventId)));
                    // Same contact insertion as the update branch, but without a delete, since a
                    // new event has no stored contacts yet.
                    for (int i = 0; i < mEventModel.getEventContactModels().size(); i++) {
                        mEventModel.getEventContactModels().get(i).setEventId(mEventModel.getEventId());
                        insertEventContact(mEventModel.getEventContactModels().get(i));
                    }
                    // Runs on the insert path too, so every successfully saved event has an alarm
                    // requested for its schedule.
                    setAlarmForScheduledEvent(mEventModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This close runs after the helpers have already closed the handle; the isOpen check
            // in close skips the second database close.
            close();
            SQLiteDatabase.releaseMemory();
        }
        return isSuccess;
    }

    /**
     * This method is used to set or update alarm for the events
     * @param mEventModel is EventModel object to get information of events
     */
    private void setAlarmForScheduledEvent(EventModel mEventModel) {

        // DateUtils merges the stored schedule date and schedule time strings into one Calendar;
        // its epoch milliseconds become the alarm time.
        Calendar mCalendar = DateUtils.formatDateAndTimeStringToCalendar(mEventModel.getScheduleDate(),
            mEventModel.getScheduleTime());
        // Passes the event id with the instant, so an updated event asks for an alarm under the
        // same id it had when it was first saved.
        Utils.setAlarm(context, mEventModel.getEventId(), mCalendar.getTimeInMillis());
    }

    /**
     * This method is used to delete events
     * @param eventId is the id of the records of events table
     * @return true if records are deleted else false
     */
    public boolean deleteEvents(int eventId) {

        boolean isSuccess = false;

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            // Deletes only rows of the events table with this id; contact, queue and history rows
            // for the id are not touched here. It returns true when at least one row was removed.
            if (database.delete(DBUtils.TABLE_EVENTS, DBUtils.COLUMN_EVENT_ID + "=?",
                    new String[] { String.valueOf(eventId) }) != 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return isSuccess;
    }

    /**
     * This is used to insert history data
     *
     * @param mHistoryModel
     * 		is object of class HistoryModel to get information
     */
    public void insertHistory(HistoryModel mHistoryModel) {

        // Each history write opens the database again, since the previous call closed it.
        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();

            values.put(DBUtils.COLUMN_EVENT_TITLE, mHistoryModel.getEventTitle());
            values.put(DBUtils.COLUMN_DESCRIPTION, mHistoryModel.getDescription());
            values.put(DBUtils.COLUMN_EVENT_DATE, mHistoryModel.getEventDate());
            values.put(DBUtils.COLUMN_SCHEDULE_YEARLY, mHistoryModel.isScheduleYearly());
            values.put(DBUtils.COLUMN_SCHEDULE_DATE, mHistoryModel.getScheduleDate());
            values.put(DBUtils.COLUMN_SCHEDULE_TIME, mHistoryModel.getScheduleTime());
            values.put(DBUtils.COLUMN_IS_PREDEFINE, mHistoryModel.isPredefine());
            // The event id is what fetchHistory later passes to fetchHistoryContact to find this
            // entry's contacts in the history contact table.
            values.put(DBUtils.COLUMN_EVENT_ID, mHistoryModel.getEventId());

            // The row id returned by insert is ignored, so the caller gets no signal when the row
            // could not be stored.
            database.insert(DBUtils.TABLE_HISTORY, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to delete history
     */
    public void deleteHistory() {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            // A null where clause removes every history row, and with them every history_contact
            // row.
            database.delete(DBUtils.TABLE_HISTORY, null, null);
            // Runs after the history table is emptied; an exception in the first delete skips this
            // one, because both deletes share one try block.
            database.delete(DBUtils.TABLE_HISTORY_CONTACT, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * This is used to insert information about history contacts
     *
     * @param mHistoryContactModel
     * 		is object of class HistoryContactModel
     */
    public void insertHistoryContact(HistoryContactModel mHistoryContactModel) {
        // Same reopen step as the other writers; the field must already be set.
        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();

            // The contact id column is the key updateHistoryContact matches on when it later
            // changes the sent or delivered flag.
            values.put(DBUtils.COLUMN_CONTACT_ID, mHistoryContactModel.getContactId());
            values.put(DBUtils.COLUMN_EVENT_ID, mHistoryContactModel.getEventId());
            values.put(DBUtils.COLUMN_CONTACT_NAME, mHistoryContactModel.getContactName());
            values.put(DBUtils.COLUMN_CONTACT_NUMBER, mHistoryContactModel.getContactNumber());
            values.put(DBUtils.COLUMN_CONTACT_IMAGE, mHistoryContactModel.getContactImage());
            values.put(DBUtils.COLUMN_IS_MSG_SEND, mHistoryContactModel.isMessageSend());
            values.put(DBUtils.COLUMN_IS_MSG_DELIVERED, mHistoryContactModel.isMessageDelivered());

            database.insert(DBUtils.TABLE_HISTORY_CONTACT, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to update history contacts
     *
     * @param mHistoryContactModel
     * 		is object of History contacts model to get information
     * @param isSend
     * 		true to update the sent flag, false to update the delivered flag
     */
    public void updateHistoryContact(HistoryContactModel mHistoryContactModel, boolean isSend) {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();
            // Only one flag column is written per call and the other keeps its stored value. For
            // example, isSend true writes the model's sent flag, so a later call with isSend false
            // is needed to record delivery.
            if (isSend) {
                values.put(DBUtils.COLUMN_IS_MSG_SEND, mHistoryContactModel.isMessageSend());
            } else {
                values.put(DBUtils.COLUMN_IS_MSG_DELIVERED, mHistoryContactModel.isMessageDelivered());
            }

            // Updates every history contact row carrying this contact id; if several rows share
            // the id, all of them get the same flag.
            database.update(DBUtils.TABLE_HISTORY_CONTACT, values, DBUtils.COLUMN_CONTACT_ID + "=?",
                new String[] { String.valueOf(mHistoryContactModel.getContactId()) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to insert queue items in sqlite
     *
     * @param mQueueModel
     * 		is object of queue class to get all items
     */
    public void insertQueue(QueueModel mQueueModel) {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();

            values.put(DBUtils.COLUMN_CONTACT_NAME, mQueueModel.getContactName());
            values.put(DBUtils.COLUMN_CONTACT_NUMBER, mQueueModel.getContactNumber());
            values.put(DBUtils.COLUMN_CONTACT_IMAGE, mQueueModel.getContactImage());
            values.put(DBUtils.COLUMN_MESSAGE, mQueueModel.getMessage());
            // The event contact id is stored in the contact id column, which is the column
            // updateQueue matches on and fetchQueue reads back into the event contact id.
            values.put(DBUtils.COLUMN_CONTACT_ID, mQueueModel.getEventContactId());
            values.put(DBUtils.COLUMN_EVENT_ID, mQueueModel.getEventId());
            // A status of false is stored as 0, and fetchQueue returns only rows whose status is
            // 0.
            values.put(DBUtils.COLUMN_STATUS, mQueueModel.isStatus());

            database.insert(DBUtils.TABLE_QUEUE, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to update queue for updating its status
     *
     * @param mQueueModel
     * 		is QueueModel object to compare with eventContactId
     */
    public void updateQueue(QueueModel mQueueModel) {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            ContentValues values = new ContentValues();
            // Only the status column is rewritten; name, number, message and ids keep their stored
            // values.
            values.put(DBUtils.COLUMN_STATUS, mQueueModel.isStatus());

            // Matches on the contact id column, so every queue row for that event contact gets the
            // new status, whatever its event id.
            database.update(DBUtils.TABLE_QUEUE, values, DBUtils.COLUMN_CONTACT_ID + "=?",
                new String[] { String.valueOf(mQueueModel.getEventContactId()) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to insert pre-defined events in database
     *
     * @param predefineTitle
     * 		to set in sqlite
     * @param predefineDate
     * 		to set in sqlite
     * @param description
     * 		to set in sqlite
     */
    public void insertPredefinedEvents(String predefineTitle, String predefineDate, String description) {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            // DateUtils converts the given date into the stored text form.
            // fetchPredefineEventForSpecificMonth finds rows only when that text ends with a
            // slash, the month, a slash and the year.
            String modifiedPredefineDate = DateUtils.getFormattedDate(predefineDate);

            ContentValues values = new ContentValues();
            values.put(DBUtils.COLUMN_EVENT_TITLE, predefineTitle);
            values.put(DBUtils.COLUMN_EVENT_DATE, modifiedPredefineDate);
            values.put(DBUtils.COLUMN_DESCRIPTION, description);
            // Predefined rows are always written with this flag set to true.
            values.put(DBUtils.COLUMN_IS_SCHEDULED, true);

            database.insert(DBUtils.TABLE_PREDEFINED_EVENTS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * this method is to delete pre-defined events from sqlite
     */
    public void deletePredefinedEvents() {

        if (!database.isOpen()) {
            openDataBase();
        }

        try {
            // A null where clause empties the whole predefined events table in one statement.
            database.delete(DBUtils.TABLE_PREDEFINED_EVENTS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
            SQLiteDatabase.releaseMemory();
        }
    }

    /**
     * This method is to check whether an custom event is available in sqlite
     *
     * @param month
     * 		month to search event in sqlite
     * @param year
     * 		year to search event in sqlite
     * @return
     * 		true if there is event else returns false
     */
    public boolean fetchHasCustomEvent(int month, int year) {

        boolean hasCustomEvent = false;
        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEvent = null;

        try {
            // The pattern matches dates whose text ends with "/month/year", with the month printed
            // as Java prints an int. For month 3 the pattern ends in "/3/" and the year, so a
            // stored month written as "03" would not match; the leading % accepts any day part.
            String query = "select * from "
                    + DBUtils.TABLE_EVENTS
                    + " where "
                    + DBUtils.COLUMN_EVENT_DATE
                    + " LIKE '%"
                    + "/"
                    + month
                    + "/"
                    + year + "'";
            cursorEvent = database.rawQuery(query, null);
            // Only the row count is used; no column is read, and any error leaves the result
            // false.
            if (cursorEvent != null && cursorEvent.getCount() > 0) {
                hasCustomEvent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the cursor, and releaseMemory runs here only when a
            // cursor was created.
            close();

            if (cursorEvent != null) {
                cursorEvent.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return hasCustomEvent;
    }

    /**
     * This method is to fetch custom event for a specific month
     *
     * @param month
     * 		to fetch its event
     * @param year
     * 		to fetch its event
     * @return
     * 		arraylist of custom events of that month
     */
    public ArrayList<EventModel> fetchCustomEventForSpecificMonth(int month, int year) {

        ArrayList<EventModel> arrEvents = new ArrayList<EventModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEvent = null;

        try {
            String query = "select * from "
                    + DBUtils.TABLE_EVENTS
                    + " where "
                    + DBUtils.COLUMN_EVENT_DATE
                    + " LIKE '%"
                    + "/"
                    + month
                    + "/"
                    + year + "'";
            cursorEvent = database.rawQuery(query, null);
            // The loop runs once per row counted here, moving forward one row each pass.
            if (cursorEvent != null && cursorEvent.getCount() > 0) {
                cursorEvent.moveToFirst();
                for (int i = 0; i < cursorEvent.getCount(); i++) {

                    EventModel mEventModel = new EventModel();
                    mEventModel.setEventTitle(cursorEvent
                            .getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                    mEventModel.setEventDescription(cursorEvent
                            .getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                    mEventModel.setEventDate(cursorEvent
                            .getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                    mEventModel.setScheduleDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE)));
                    mEventModel.setScheduleTime(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME)));
                    mEventModel.setEventId(cursorEvent.getInt(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    // Rows from the events table are always returned as not predefined, whatever
                    // their stored predefine column holds.
                    mEventModel.setPredefined(false);
                    // A null yearly flag makes equalsIgnoreCase throw; the catch below then
                    // returns only the events built before that row.
                    mEventModel.setScheduledYearly(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_YEARLY))
                            .equalsIgnoreCase("1"));

                    arrEvents.add(mEventModel);
                    // Advances after each model is added, so the count-bounded loop ends on the
                    // last row.
                    cursorEvent.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEvent != null) {
                cursorEvent.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrEvents;
    }

    /**
     * This method is to fetch predefined event for a specific month
     *
     * @param month
     * 		to fetch
     * @param year
     * 		to fetch
     * @return
     * 		arraylist of predefined event which is available on particular month
     */
    public ArrayList<EventModel> fetchPredefineEventForSpecificMonth(int month, int year) {

        ArrayList<EventModel> arrEvents = new ArrayList<EventModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEvent = null;
        try {
            // Same month and year text match as fetchCustomEventForSpecificMonth, but run against
            // the predefined events table.
            String query = "select * from "
                    + DBUtils.TABLE_PREDEFINED_EVENTS
                    + " where "
                    + DBUtils.COLUMN_EVENT_DATE
                    + " LIKE '%"
                    + "/"
                    + month
                    + "/"
                    + year + "'";
            cursorEvent = database.rawQuery(query, null);
            if (cursorEvent != null && cursorEvent.getCount() > 0) {
                cursorEvent.moveToFirst();
                for (int i = 0; i < cursorEvent.getCount(); i++) {

                    EventModel mEventModel = new EventModel();

                    mEventModel.setEventTitle(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                    mEventModel.setEventDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                    mEventModel.setEventDescription(cursorEvent
                            .getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                    // Predefined models carry only title, date and description plus this flag; no
                    // id, schedule or contacts are set.
                    mEventModel.setPredefined(true);
                    arrEvents.add(mEventModel);
                    cursorEvent.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEvent != null) {
                cursorEvent.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrEvents;
    }

    /**
     * This is used to fetch events from sqlite.
     *
     * @param eventId
     * 		to match with event_id which is primary key and to fetch events from sqlite
     * @return
     * 		Event model object which will return by matching event id with event_id
     */
    public EventModel fetchEventFromId(int eventId) {

        EventModel mEventModel = new EventModel();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEvent = null;

        try {
            // The LEFT JOIN yields one row per contact of the event, or one row with null contact
            // columns when it has none. The id is concatenated as an int, so it can't carry any
            // text into the query.
            String query = "select * from "
                    + DBUtils.TABLE_EVENTS
                    + " LEFT JOIN "
                    + DBUtils.TABLE_EVENT_CONTACT
                    + " on "
                    + DBUtils.TABLE_EVENTS
                    + "."
                    + DBUtils.COLUMN_EVENT_ID
                    + "="
                    + DBUtils.TABLE_EVENT_CONTACT
                    + "."
                    + DBUtils.COLUMN_EVENT_ID + " where " + DBUtils.TABLE_EVENTS + "." + DBUtils.COLUMN_EVENT_ID + "=" + eventId;
            cursorEvent = database.rawQuery(query, null);
            // When no events row has the id, the untouched new EventModel is returned rather than
            // null, with its fields at their defaults.
            if (cursorEvent != null && cursorEvent.getCount() > 0) {
                cursorEvent.moveToFirst();
                // The where clause fixes the id. A read of "event_id" would find event_contact's
                // column, which is null when the event has no contacts.
                mEventModel.setEventId(eventId);
                mEventModel.setEventTitle(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                mEventModel.setEventDescription(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                mEventModel.setEventDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                mEventModel.setScheduleDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE)));
                mEventModel.setScheduleTime(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME)));
                // Unlike the month lookups, this read keeps the stored predefine flag and
                // predefine id.
                mEventModel.setPredefined(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_IS_PREDEFINE))
                        .equalsIgnoreCase("1"));
                mEventModel.setPredefinedId(cursorEvent.getInt(cursorEvent.getColumnIndex(DBUtils.COLUMN_PREDEFINE_ID)));
                mEventModel.setScheduledYearly(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_YEARLY))
                        .equalsIgnoreCase("1"));
                ArrayList<EventContactModel> arrEventContacts = new ArrayList<EventContactModel>();
                // Each joined row is one contact; the event's own columns repeat on every row and
                // were read once above, from the first row.
                for (int i = 0; i < cursorEvent.getCount(); i++) {
                    // The single row of an event without contacts holds no contact.
                    if (cursorEvent.isNull(cursorEvent.getColumnIndex(DBUtils.COLUMN_IS_MSG_SEND))) {
                        break;
                    }
                    EventContactModel mEventContactModel = new EventContactModel();
                    mEventContactModel.setContactName(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_CONTACT_NAME)));
                    mEventContactModel.setContactNumber(cursorEvent.getString(cursorEvent
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NUMBER)));
                    mEventContactModel.setContactImage(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_CONTACT_IMAGE)));
                    // This id comes from the contact side of the join, which matches the requested
                    // event id for every row this loop reads.
                    mEventContactModel.setEventId(cursorEvent.getInt(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    mEventContactModel.setMsgSend(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_IS_MSG_SEND))
                            .equalsIgnoreCase("1"));
                    mEventContactModel.setMsgDelivered(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_IS_MSG_DELIVERED))
                            .equalsIgnoreCase("1"));
                    mEventContactModel.setMessage(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_MESSAGE)));
                    mEventContactModel.setTimeInMillis(cursorEvent.getLong(cursorEvent
                            .getColumnIndex(DBUtils.COLUMN_TIME_IN_MILLIS)));
                    arrEventContacts.add(mEventContactModel);
                    cursorEvent.moveToNext();
                }
                // Set only when the event was found, so a missing event keeps whatever contact
                // list a new EventModel starts with.
                mEventModel.setEventContactModels(arrEventContacts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEvent != null) {
                cursorEvent.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return mEventModel;
    }

    /**
     * This method is to fetch history.
     *
     * @return
     * 		arraylist of history entries scheduled in the current year
     */
    public ArrayList<HistoryModel> fetchHistory() {

        ArrayList<HistoryModel> arrHistory = new ArrayList<HistoryModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorHistory = null;

        try {
            // Reads every history row; the year filter is applied in Java further down, not in
            // SQL.
            cursorHistory = database.query(DBUtils.TABLE_HISTORY, null, null, null, null, null, null, null);
            if (cursorHistory != null && cursorHistory.getCount() > 0) {
                cursorHistory.moveToFirst();
                for (int i = 0; i < cursorHistory.getCount(); i++) {
                    HistoryModel mHistoryModel = new HistoryModel();
                    mHistoryModel.setEventTitle(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                    mHistoryModel
                            .setDescription(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                    mHistoryModel.setEventDate(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                    mHistoryModel.setScheduleTime(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME)));
                    mHistoryModel.setScheduleYearly(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_YEARLY))
                            .equalsIgnoreCase("1"));
                    mHistoryModel.setScheduleDate(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE)));
                    mHistoryModel.setPredefine(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_IS_PREDEFINE))
                            .equalsIgnoreCase("1"));
                    mHistoryModel.setEventId(cursorHistory.getInt(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    // fetchHistoryContact runs its own query for this entry and closes the shared
                    // database in its finally before this loop moves on to the next row.
                    mHistoryModel.setArrEventContacts(fetchHistoryContact(mHistoryModel.getEventId()));

                    Calendar mCalendarForScheduleDate =
                            DateUtils.formatDateAndTimeStringToCalendar(mHistoryModel.getScheduleDate(),
                                    mHistoryModel.getScheduleTime());
                    // Taken fresh for each row, so the current year is read again on every pass.
                    Calendar mCalendarForCurrentDate = Calendar.getInstance();

                    // Keeps an entry only when its schedule falls in the same calendar year as the
                    // device clock. An entry scheduled in the previous year is still read, with
                    // its contacts, but is not returned.
                    if (mCalendarForScheduleDate.get(Calendar.YEAR) == mCalendarForCurrentDate.get(Calendar.YEAR)) {
                        arrHistory.add(mHistoryModel);
                    }
                    cursorHistory.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorHistory != null) {
                cursorHistory.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrHistory;
    }

    /**
     * This method is to fetch history contacts
     *
     * @param mEventId
     * 		event id of history contact to fetch records of particular contact
     * @return
     * 		arraylist of history contact available for particular event id
     */
    private ArrayList<EventContactModel> fetchHistoryContact(int mEventId) {

        // Each history contact row of the event becomes one EventContactModel; an event with no
        // such rows gives an empty list.
        ArrayList<EventContactModel> arrEventContacts = new ArrayList<EventContactModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorHistoryContacts = null;

        try {
            cursorHistoryContacts =
                    database.query(DBUtils.TABLE_HISTORY_CONTACT, null, DBUtils.COLUMN_EVENT_ID + "=?",
                            new String[] { String.valueOf(mEventId) }, null, null, null, null);
            if (cursorHistoryContacts != null && cursorHistoryContacts.getCount() > 0) {
                cursorHistoryContacts.moveToFirst();
                for (int i = 0; i < cursorHistoryContacts.getCount(); i++) {
                    EventContactModel mEventContactModel = new EventContactModel();
                    // Only the event id, name, number, image and the two flags are copied; the
                    // stored contact id is not put into the model.
                    mEventContactModel.setEventId(cursorHistoryContacts.getInt(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    mEventContactModel.setContactName(cursorHistoryContacts.getString(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NAME)));
                    mEventContactModel.setContactNumber(cursorHistoryContacts.getString(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NUMBER)));
                    mEventContactModel.setContactImage(cursorHistoryContacts.getString(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_IMAGE)));
                    mEventContactModel.setMsgSend(cursorHistoryContacts.getString(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_IS_MSG_SEND)).equalsIgnoreCase("1"));
                    mEventContactModel.setMsgDelivered(cursorHistoryContacts.getString(cursorHistoryContacts
                            .getColumnIndex(DBUtils.COLUMN_IS_MSG_DELIVERED)).equalsIgnoreCase("1"));
                    arrEventContacts.add(mEventContactModel);
                    cursorHistoryContacts.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorHistoryContacts != null) {
                cursorHistoryContacts.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrEventContacts;
    }

    /**
     * This method is to count the events scheduled within the next seven days
     *
     * @return
     * 		number of such events
     */
    public int fetchTotalCounts() {

        int count = 0;

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorCount = null;

        try {

            // Rows come ordered by the schedule date text; the order does not change the count,
            // since every row is checked.
            cursorCount = database.query(DBUtils.TABLE_EVENTS, null, null, null, null, null, DBUtils.COLUMN_SCHEDULE_DATE, null);
            if (cursorCount != null && cursorCount.getCount() > 0) {
                cursorCount.moveToFirst();

                for (int i = 0; i < cursorCount.getCount(); i++) {
                    String scheduleDate = cursorCount.getString(cursorCount.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE));
                    String scheduleTime = cursorCount.getString(cursorCount.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME));
                    // Rows with a null or empty schedule date are skipped and never counted.
                    if (scheduleDate != null && scheduleDate.length() > 0) {
                        Calendar currentDate = Calendar.getInstance();
                        Calendar scheduledDate = DateUtils.formatDateAndTimeStringToCalendar(scheduleDate, scheduleTime);
                        // Positive when the schedule is still ahead of now, in milliseconds.
                        long diff = scheduledDate.getTimeInMillis() - currentDate.getTimeInMillis();
                        // The window runs from now up to exactly seven days ahead. Past schedules
                        // are never counted.
                        if (diff > 0 && diff <= TimeUnit.DAYS.toMillis(7)) {
                            ++count;
                        }
                    }

                    cursorCount.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorCount != null) {
                cursorCount.close();
                SQLiteDatabase.releaseMemory();
            }
        }

        return count;
    }

    /**
     * This method is to fetch events for contacts which will be displayed on queue screen for sending message
     *
     * @param eventId
     * 		to fetch contacts for particular event
     * @return
     * 		all contact available on particular id
     */
    public ArrayList<QueueModel> fetchEventContactsForSend(int eventId) {

        // One queue model is built per contact row; no queue table row is written here.
        ArrayList<QueueModel> arrQueue = new ArrayList<QueueModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEventContact = null;

        try {
            // This gives one queue model per event_contact row of the event, in table order. The
            // row id is each contact's own id, which the sent and delivered results match on.
            cursorEventContact =
                    database.query(DBUtils.TABLE_EVENT_CONTACT, new String[] { "rowid AS contact_id", "*" }, DBUtils.COLUMN_EVENT_ID + "=?",
                            new String[] { String.valueOf(eventId) }, null, null, null);
            if (cursorEventContact != null && cursorEventContact.getCount() > 0) {
                cursorEventContact.moveToFirst();
                for (int i = 0; i < cursorEventContact.getCount(); i++) {
                    QueueModel mQueueModel = new QueueModel();
                    // Reads the value selected as contact_id by the column list above, which holds
                    // the contact row's rowid.
                    mQueueModel.setEventContactId(cursorEventContact.getInt(cursorEventContact.getColumnIndex(DBUtils.COLUMN_CONTACT_ID)));
                    mQueueModel
                            .setContactName(cursorEventContact.getString(cursorEventContact.getColumnIndex(DBUtils.COLUMN_CONTACT_NAME)));
                    mQueueModel.setContactNumber(cursorEventContact.getString(cursorEventContact
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NUMBER)));
                    mQueueModel.setContactImage(cursorEventContact.getString(cursorEventContact
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_IMAGE)));
                    // The message is the event's description, read by a separate query for each
                    // contact row; that helper closes the shared database in its finally.
                    mQueueModel.setMessage(fetchMessageForEvent(eventId));
                    // Every model gets the requested event id, since the query matched only that
                    // id.
                    mQueueModel.setEventId(cursorEventContact.getInt(cursorEventContact.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));

                    arrQueue.add(mQueueModel);
                    cursorEventContact.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEventContact != null) {
                cursorEventContact.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrQueue;
    }

    /**
     * This method is to fetch sms for particular event
     *
     * @param mEventId
     * 		is id of events table
     * @return
     * 		sms in string format
     */
    private String fetchMessageForEvent(int mEventId) {

        // Stays empty when no events row has this id, so callers get "" rather than null in that
        // case.
        String message = "";

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEventMessage = null;

        try {
            cursorEventMessage =
                    database.query(DBUtils.TABLE_EVENTS, new String[] { DBUtils.COLUMN_DESCRIPTION }, DBUtils.COLUMN_EVENT_ID
                            + "=?", new String[] { String.valueOf(mEventId) }, null, null, null);

            if (cursorEventMessage != null && cursorEventMessage.getCount() > 0) {
                cursorEventMessage.moveToFirst();
                // Only the description column is selected, and only the first matching row is
                // read.
                message = cursorEventMessage.getString(cursorEventMessage.getColumnIndex(DBUtils.COLUMN_DESCRIPTION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEventMessage != null) {
                cursorEventMessage.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return message;
    }

    /**
     * This method is to fetch event Contact
     *
     * @param eventId
     * 		is id of event table
     * @return
     * 		all the contacts in arraylist which are available in sqlite
     */
    public ArrayList<EventContactModel> fetchEventContacts(int eventId) {

        // The models carry only name, number and image; event id, flags, message and time are left
        // at their defaults.
        ArrayList<EventContactModel> arrEventContacts = new ArrayList<EventContactModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEventContact = null;

        try {
            // All columns are selected, though only three of them are read below.
            cursorEventContact =
                    database.query(DBUtils.TABLE_EVENT_CONTACT, null, DBUtils.COLUMN_EVENT_ID + "=?",
                            new String[] { String.valueOf(eventId) }, null, null, null);
            if (cursorEventContact != null && cursorEventContact.getCount() > 0) {
                cursorEventContact.moveToFirst();
                for (int i = 0; i < cursorEventContact.getCount(); i++) {
                    EventContactModel mEventContactModel = new EventContactModel();
                    mEventContactModel.setContactName(cursorEventContact.getString(cursorEventContact
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NAME)));
                    mEventContactModel.setContactNumber(cursorEventContact.getString(cursorEventContact
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_NUMBER)));
                    mEventContactModel.setContactImage(cursorEventContact.getString(cursorEventContact
                            .getColumnIndex(DBUtils.COLUMN_CONTACT_IMAGE)));

                    arrEventContacts.add(mEventContactModel);
                    cursorEventContact.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorEventContact != null) {
                cursorEventContact.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrEventContacts;
    }

    /**
     * This method is to fetch queue from sqlite
     *
     * @param eventId
     * 		is to compare with event id of queue table and fetch event according to it
     * @return arraylist of queue items
     */
    public ArrayList<QueueModel> fetchQueue(int eventId) {

        ArrayList<QueueModel> arrQueue = new ArrayList<QueueModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorQueue = null;

        try {
            // Status 0 is what insertQueue stores for false, so only rows not yet marked with a
            // true status for this event are returned.
            cursorQueue =
                    database.query(DBUtils.TABLE_QUEUE, null, DBUtils.COLUMN_STATUS + "=? and " + DBUtils.COLUMN_EVENT_ID
                            + " =?", new String[] { String.valueOf(0),
                            String.valueOf(eventId) }, null, null, null);
            if (cursorQueue != null && cursorQueue.getCount() > 0) {
                cursorQueue.moveToFirst();
                for (int i = 0; i < cursorQueue.getCount(); i++) {
                    QueueModel mQueueModel = new QueueModel();
                    mQueueModel.setContactName(cursorQueue.getString(cursorQueue.getColumnIndex(DBUtils.COLUMN_CONTACT_NAME)));
                    mQueueModel.setContactNumber(cursorQueue.getString(cursorQueue.getColumnIndex(DBUtils.COLUMN_CONTACT_NUMBER)));
                    mQueueModel.setContactImage(cursorQueue.getString(cursorQueue.getColumnIndex(DBUtils.COLUMN_CONTACT_IMAGE)));
                    mQueueModel.setMessage(cursorQueue.getString(cursorQueue.getColumnIndex(DBUtils.COLUMN_MESSAGE)));
                    // Read back from the contact id column, where insertQueue stored the event
                    // contact id.
                    mQueueModel.setEventContactId(cursorQueue.getInt(cursorQueue.getColumnIndex(DBUtils.COLUMN_CONTACT_ID)));
                    mQueueModel.setEventId(cursorQueue.getInt(cursorQueue.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    // Every row returned here matched status 0, so this flag is always false
                    // unless the stored text differs from the written value.
                    mQueueModel.setStatus(cursorQueue.getString(cursorQueue.getColumnIndex(DBUtils.COLUMN_STATUS))
                            .equalsIgnoreCase("1"));

                    arrQueue.add(mQueueModel);
                    cursorQueue.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorQueue != null) {
                cursorQueue.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrQueue;
    }

    /**
     * This method is to fetch events for particular id and show it in history if msg is send
     *
     * @param eventId
     * 		is used to find event from events table to fetch information about event
     * @return
     * 		arraylist of event history
     */
    public ArrayList<HistoryModel> fetchEventForHistory(int eventId) {

        ArrayList<HistoryModel> arrHistory = new ArrayList<HistoryModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorHistory = null;

        try {
            // Builds one HistoryModel per events row with this id, using the events table's
            // columns rather than the history table's.
            cursorHistory =
                    database.query(DBUtils.TABLE_EVENTS, null, DBUtils.COLUMN_EVENT_ID + "=?",
                            new String[] { String.valueOf(eventId) }, null, null, null);
            if (cursorHistory != null && cursorHistory.getCount() > 0) {
                cursorHistory.moveToFirst();
                for (int i = 0; i < cursorHistory.getCount(); i++) {
                    HistoryModel mHistoryModel = new HistoryModel();
                    mHistoryModel.setEventTitle(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                    mHistoryModel
                            .setDescription(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                    mHistoryModel.setEventDate(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                    mHistoryModel.setScheduleTime(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME)));
                    mHistoryModel.setScheduleYearly(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_YEARLY))
                            .equalsIgnoreCase("1"));
                    mHistoryModel.setScheduleDate(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE)));
                    mHistoryModel.setPredefine(cursorHistory.getString(cursorHistory.getColumnIndex(DBUtils.COLUMN_IS_PREDEFINE))
                            .equalsIgnoreCase("1"));
                    mHistoryModel.setEventId(cursorHistory.getInt(cursorHistory.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                    // Contacts come from the history contact table, not the event contact table,
                    // so an event with no history contacts gets an empty list.
                    mHistoryModel.setArrEventContacts(fetchHistoryContact(mHistoryModel.getEventId()));

                    arrHistory.add(mHistoryModel);
                    cursorHistory.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();

            if (cursorHistory != null) {
                cursorHistory.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrHistory;
    }

    /**
     * This method is to fetch a list of events and show in my list
     *
     * @return
     * 		events whose scheduled time is still ahead and falls in the current year
     */
    public ArrayList<EventModel> fetchMyList() {

        ArrayList<EventModel> arrEvents = new ArrayList<EventModel>();

        if (!database.isOpen()) {
            openDataBase();
        }

        Cursor cursorEvent = null;

        try {

            // Rows come ordered by the event date text, and the returned list keeps that order for
            // the rows that pass the filter.
            cursorEvent = database.query(DBUtils.TABLE_EVENTS, null, null, null, null, null, DBUtils.COLUMN_EVENT_DATE, null);
            if (cursorEvent != null && cursorEvent.getCount() > 0) {
                cursorEvent.moveToFirst();

                for (int i = 0; i < cursorEvent.getCount(); i++) {
                    String scheduleDate = cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE));
                    String scheduleTime = cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME));
                    Calendar scheduledDateCalendar =
                            DateUtils.formatDateAndTimeStringToCalendar(scheduleDate, scheduleTime);
                    // Compares the schedule with the wall clock; a schedule at or before now gives
                    // zero or less.
                    long diff = scheduledDateCalendar.getTimeInMillis() - System.currentTimeMillis();
                    Calendar mCalendar = Calendar.getInstance();

                    // Both tests must hold: a schedule one hour ahead in this year is listed,
                    // while one falling in the next calendar year is left out however soon it is.
                    if (diff > 0 && scheduledDateCalendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {

                        EventModel mEventModel = new EventModel();

                        mEventModel.setEventTitle(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_TITLE)));
                        mEventModel.setEventDescription(cursorEvent
                                .getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_DESCRIPTION)));
                        mEventModel.setEventDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_DATE)));
                        mEventModel.setScheduleDate(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_DATE)));
                        mEventModel.setScheduleTime(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_TIME)));
                        mEventModel.setEventId(cursorEvent.getInt(cursorEvent.getColumnIndex(DBUtils.COLUMN_EVENT_ID)));
                        mEventModel.setPredefined(false);
                        mEventModel.setScheduledYearly(cursorEvent.getString(cursorEvent.getColumnIndex(DBUtils.COLUMN_SCHEDULE_YEARLY))
                                .equalsIgnoreCase("1"));
                        // fetchEventContacts supplies only name, number and image for each
                        // contact, and it closes the shared database before the loop continues.
                        mEventModel.setEventContactModels(fetchEventContacts(mEventModel.getEventId()));

                        arrEvents.add(mEventModel);
                    }
                    cursorEvent.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in the other readers, the database is closed first and the cursor after it.
            close();

            if (cursorEvent != null) {
                cursorEvent.close();
                SQLiteDatabase.releaseMemory();
            }
        }
        return arrEvents;
    }
}
