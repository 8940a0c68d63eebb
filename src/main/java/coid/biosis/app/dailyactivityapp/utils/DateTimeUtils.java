package coid.biosis.app.dailyactivityapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates of the backend ("yyyy-MM-dd HH:mm:ss") for the screens, and the picked
 * dates for the backend ("yyyy-MM-dd").
 */
public class DateTimeUtils {

    private Date mDate;

    public DateTimeUtils() {
    }

    public DateTimeUtils(String dateTime) {
        try {
            mDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy-MM-dd HH:mm:ss date: " + dateTime, e);
        }
    }

    /**
     * The month is zero-based, as Calendar and DatePickerDialog give it.
     */
    public String convertToDatabaseDateFormat(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    public String getDateFormat() {
        return format("EEEE, dd MMMM yyyy", Locale.getDefault());
    }

    public String getTimeFormat() {
        return format("HH:mm", Locale.US);
    }

    public String getYear() {
        return format("yyyy", Locale.US);
    }

    /**
     * One-based and two digits, "03" for March.
     */
    public String getMonth() {
        return format("MM", Locale.US);
    }

    public String getDateDay() {
        return format("dd", Locale.US);
    }

    private String format(String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(mDate);
    }

}
