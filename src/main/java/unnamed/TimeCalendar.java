package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar wrapper that shifts dates by offsetMillis going in and out.
 */
public final class TimeCalendar {
    /** Calendar used to account for offset */
    private Calendar calendar;
    /** Time zone offset milliseconds */
    private int offsetMillis = 0;

    /**
     * Time calendar.
     *
     * @param timeZoneId the time zone id
     */
    public TimeCalendar(final String timeZoneId) {
        calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // Only ids other than "UTC" get an offset; "UTC" keeps 0. The offset is the hour the epoch
        // shows in this zone: a zone at -5 h shows 19:00 on the previous day, giving (19 - 24) h =
        // -18,000,000 ms.
        if (!timeZoneId.equals("UTC")) {
            calendar.setTime(new Date(0)); // January 1, 1970, 00:00:00.000 GMT
            // Calculate offset
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int year = calendar.get(Calendar.YEAR);
            if (year < 1970) {
                hour = hour - 24; // the epoch falls on the previous day
            }
            offsetMillis = hour * 60 * 60 * 1000;
        }
        // Runs after the offset is computed, so the epoch used above is not kept.
        calendar.setTime(new Date());
    }

    /**
     * Sets calendar date.
     *
     * @param date the date
     */
    public final void setDate(final Date date) {
        // setDate subtracts offsetMillis and getDate adds it back, so a date passed through both
        // comes out unchanged.
        calendar.setTime(new Date(date.getTime() - offsetMillis));
    }

    /**
     * Gets the date.
     *
     * @return the date
     */
    public final Date getDate() {
        return new Date(calendar.getTime().getTime() + offsetMillis);
    }

    /**
     * Gets calendar field.
     *
     * @param field the field
     * @return the field
     */
    public final int getField(final int field) {
        return calendar.get(field);
    }

    /**
     * Sets calendar field.
     *
     * @param field the field
     * @param value the value
     */
    public final void setField(final int field, final int value) {
        calendar.set(field, value);
    }
}
