/*
 * Holds the SQLite database name and version, plus the table names, column names and CREATE TABLE
 * strings for events, their contacts, predefined events, history and a send queue. Column names
 * are shared between tables, so the event_id value ties an event row to its contact, history and
 * queue rows. All fields except DATABASE_VERSION are package-private, so only classes in this
 * package can read them. Each create statement uses IF NOT EXISTS, so running it again leaves an
 * existing table, and the columns it already has, unchanged.
 */
package com.solvimex.database;

public class DBUtils {

    public static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "solvimex.db";

    //EVENTS TABLE
    static final String TABLE_EVENTS = "events";
    static final String COLUMN_EVENT_TITLE = "event_title";
    static final String COLUMN_DESCRIPTION = "description";
    static final String COLUMN_EVENT_DATE = "event_date";
    /**
     * Under SQLite's type rules BOOL columns get NUMERIC affinity, so booleans are stored as
     * numbers such as 0 and 1.
     */
    static final String COLUMN_SCHEDULE_YEARLY = "schedule_yearly";
    static final String COLUMN_SCHEDULE_DATE = "schedule_date";
    static final String COLUMN_SCHEDULE_TIME = "schedule_time";
    static final String COLUMN_IS_PREDEFINE = "is_predefine";
    static final String COLUMN_PREDEFINE_ID = "predefine_id";
    static final String COLUMN_EVENT_ID = "event_id";

    /**
     * event_id is the only key here. AUTOINCREMENT gives each new event an id larger than any used
     * before in this table, even after deletes.
     */
    static final String DB_CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_EVENTS + " "
            + "(" + COLUMN_EVENT_TITLE + " TEXT, " + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_EVENT_DATE + " TEXT, " + COLUMN_SCHEDULE_YEARLY + " BOOL, "
            + COLUMN_SCHEDULE_DATE + " TEXT, " + COLUMN_SCHEDULE_TIME + " TEXT, "
            + COLUMN_IS_PREDEFINE + " BOOL, "
            + COLUMN_PREDEFINE_ID + " INTEGER, " + COLUMN_EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT "
            + "NOT NULL)";


    //EVENT_CONTACT TABLE
    static final String TABLE_EVENT_CONTACT = "event_contact";
    static final String COLUMN_CONTACT_NAME = "contact_name";
    static final String COLUMN_CONTACT_NUMBER = "contact_number";
    static final String COLUMN_CONTACT_IMAGE = "contact_image";
    static final String COLUMN_IS_MSG_SEND = "is_msg_send";
    static final String COLUMN_IS_MSG_DELIVERED = "is_msg_delivered";
    static final String COLUMN_MESSAGE = "message";
    static final String COLUMN_TIME_IN_MILLIS = "time_in_millis";

    /**
     * No primary key is declared, so duplicate rows are accepted. Rows link to events only through
     * the event_id value.
     */
    static final String DB_CREATE_EVENT_CONTACT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EVENT_CONTACT + " " + "(" + COLUMN_CONTACT_NAME + " TEXT, "
            + COLUMN_CONTACT_NUMBER + " TEXT, " + COLUMN_CONTACT_IMAGE + " TEXT, "
            + COLUMN_EVENT_ID + " INTEGER, " + COLUMN_IS_MSG_SEND + " BOOL, "
            + COLUMN_IS_MSG_DELIVERED + " BOOL, " + COLUMN_MESSAGE + " TEXT, "
            + COLUMN_TIME_IN_MILLIS + " TEXT" + ")";


    //PREDEFINED EVENTS TABLE
    static final String TABLE_PREDEFINED_EVENTS = "predefined_events";
    static final String COLUMN_IS_SCHEDULED = "is_scheduled";

    /**
     * Has no event_id column, so rows here are not linked to the other tables by id.
     */
    static final String DB_CREATE_PREDEFINE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_PREDEFINED_EVENTS + " " + "(" + COLUMN_EVENT_TITLE + " TEXT, "
            + COLUMN_IS_SCHEDULED + " BOOL, " + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_EVENT_DATE + " TEXT" + ")";


    //HISTORY EVENTS TABLE
    static final String TABLE_HISTORY = "history";

    /**
     * Same columns as the events table except predefine_id. Here event_id is a plain integer, so
     * values are stored as given rather than generated.
     */
    static final String DB_CREATE_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " "
            + "(" + COLUMN_EVENT_TITLE + " TEXT, " + COLUMN_DESCRIPTION + " TEXT, "
            + COLUMN_EVENT_DATE + " TEXT, " + COLUMN_SCHEDULE_YEARLY + " BOOL, "
            + COLUMN_SCHEDULE_DATE + " TEXT, " + COLUMN_SCHEDULE_TIME + " TEXT, "
            + COLUMN_IS_PREDEFINE + " BOOL, " + COLUMN_EVENT_ID + " INTEGER)";


    //HISTORY_CONTACT TABLE
    static final String TABLE_HISTORY_CONTACT = "history_contact";
    static final String COLUMN_CONTACT_ID = "contact_id";

    static final String DB_CREATE_HISTORY_CONTACT_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_HISTORY_CONTACT + " " + "(" + COLUMN_CONTACT_ID + " INTEGER, " + COLUMN_EVENT_ID
            + " INTEGER, " + COLUMN_CONTACT_NAME + " TEXT, " + COLUMN_CONTACT_NUMBER + " TEXT, "
            + COLUMN_CONTACT_IMAGE + " TEXT, " + COLUMN_IS_MSG_SEND + " BOOL, "
            + COLUMN_IS_MSG_DELIVERED + " BOOL)";


    //QUEUE TABLE
    static final String TABLE_QUEUE = "queue";
    /**
     * SQLite column names are case-insensitive, so Status also matches status in queries.
     */
    static final String COLUMN_STATUS = "Status";

    /**
     * The composite key allows one queue row per phone number per event. A second insert with the
     * same pair fails with a constraint error unless the insert names a conflict strategy.
     */
    static final String DB_CREATE_QUEUE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_QUEUE + " (" + COLUMN_CONTACT_NAME + " TEXT, "
            + COLUMN_CONTACT_NUMBER + " TEXT, " + COLUMN_CONTACT_IMAGE + " TEXT, "
            + COLUMN_MESSAGE + " TEXT, " + COLUMN_CONTACT_ID + " INTEGER, "
            + COLUMN_EVENT_ID + " INTEGER, " + COLUMN_STATUS + " BOOL, "
            + "PRIMARY KEY(" + COLUMN_CONTACT_NUMBER + ", " + COLUMN_EVENT_ID + "))";
}
