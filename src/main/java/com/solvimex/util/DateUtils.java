/*
 * Converts between the app's date strings and epoch milliseconds using fixed SimpleDateFormat
 * patterns in the US locale. Stored dates use d/M/yyyy, while the yearly-reschedule helper parses
 * dd-MM-yyyy hh:mm aa and adds one calendar year. Each helper catches parse errors and falls back
 * to a default value instead of throwing.
 */
package com.solvimex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_DD_MM_YYYY_ACTUAL = "dd/MM/yyyy";
    private static final String DATE_FORMAT_MMM_DD_YYYY = "dd MMM yyyy";
    private static final String DATE_FORMAT_D_M_YYYY = "d/M/yyyy";
    private static final String DATE_FORMAT_D_M_YYYY_WITH_TIME = "d/M/yyyy hh:mm aa";
    /**
     * Used only by getTimeInMillisAfterYear in this class. QueueService turns slashes into dashes
     * before calling it so the input fits this pattern.
     */
    private static final String DATE_FORMAT_DD_MM_YYYY = "dd-MM-yyyy hh:mm aa";

    /**
     * Parses the date and time joined by a space, so "5/3/2024" and "09:30 PM" give 5 March 2024
     * at 21:30. On a parse failure the calendar stays at the current time.
     */
    public static Calendar formatDateAndTimeStringToCalendar(String date, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_D_M_YYYY_WITH_TIME, Locale.US);
        Calendar mCalendar = Calendar.getInstance();
        try {
            Date scheduledDate = simpleDateFormat.parse(String.format("%s %s", date, time));
            mCalendar.setTime(scheduledDate);
        } catch (ParseException mE) {
            mE.printStackTrace();
        }
        return mCalendar;
    }

    /**
     * Reformats dd/MM/yyyy as dd MMM yyyy, so 05/03/2024 becomes 05 Mar 2024. Unparseable input is
     * returned unchanged, which means the declared ParseException never escapes.
     */
    public static String TimeStampConverter(String inputTimeStamp) throws ParseException {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DD_MM_YYYY_ACTUAL, Locale.US);
        SimpleDateFormat inputFormat = new SimpleDateFormat(DATE_FORMAT_MMM_DD_YYYY, Locale.US);
        try {
            Date currentDate = mSimpleDateFormat.parse(inputTimeStamp);
            inputTimeStamp = inputFormat.format(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputTimeStamp;
    }

    /**
     * Formats in the default time zone, so 5 March 2024 gives 5/3/2024. The empty-string default
     * is returned only if formatting throws.
     */
    public static String formatDateForDatabase(long timeInMillis) {
        SimpleDateFormat reqFormat;
        String resultFormat = "";
        try {
            reqFormat = new SimpleDateFormat(DATE_FORMAT_D_M_YYYY, Locale.US);
            resultFormat = reqFormat.format(new Date(timeInMillis));
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return resultFormat;
    }

    /**
     * Parses input such as 05-03-2024 09:30 PM and returns the same local time one year later.
     * Calendar.add moves 29 February to 28 February in a non-leap year. Any failure, including
     * null input, returns 0.
     */
    public static long getTimeInMillisAfterYear(String date) {
        SimpleDateFormat simpleDateFormat;
        Date resultDate = null;
        Calendar cal = null;
        long time = 0;
        try {
            simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DD_MM_YYYY, Locale.US);
            resultDate = simpleDateFormat.parse(date);
            cal = Calendar.getInstance();
            cal.setTime(new Date(resultDate.getTime()));
            cal.add(Calendar.YEAR, 1);
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        if (resultDate != null) {
            if (cal != null) {
                time = cal.getTimeInMillis();
            }
        } else {
            time = 0;
        }
        return time;
    }

    /**
     * Turns yyyy-MM-dd into d/M/yyyy, so 2024-03-05 becomes 5/3/2024. If parsing fails, today's
     * date is formatted instead.
     */
    public static String getFormattedDate(String predefineDate) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(DATE_FORMAT_D_M_YYYY, Locale.US);
        Date mDate = new Date();
        try {
            mDate = mSimpleDateFormat.parse(predefineDate);
        } catch (ParseException mE) {
            mE.printStackTrace();
        }
        return outputFormat.format(mDate);

    }
}
