package dk.telsazo.library.model;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;


public final class AccessDate {

    @SerializedName("fromDate")
    private Long fromDate;

    @SerializedName("toDate")
    private Long toDate;

    @SerializedName("weekdays")
    private String weekdays = "";

    @SerializedName("fromTime")
    private Integer fromTime;

    @SerializedName("toTime")
    private Integer toTime;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("filter")
    private String accessFilter;

    public AccessDate() {
    }

    public AccessDate(KeyAccessSettings accessSettings) {
        // Non-TIMED settings leave every field unset with weekdays "". isUnrestricted then returns
        // true.
        if (!KeyAccessSettings.AccessType.TIMED.equals(accessSettings.getAccessType())) return;
        if (accessSettings.isByWeekdays()) {
            // One character per weekday; 'X' marks an allowed day
            StringBuilder weekdays = new StringBuilder("xxxxxxx");
            // With first day 1 (the Sunday row), days count from 1 and day 0 wraps to the last slot:
            // 1 → index 0, 0 → index 6. Otherwise days are used directly as 0-based indices. A value
            // outside 0..6 throws.
            if (accessSettings.getFirstDayOfWeek() == 1) {
                for (Integer weekday : accessSettings.getDays()) {
                    int index = weekday - 1;
                    if (index == -1) {
                        index = 6;
                    }
                    weekdays.setCharAt(index, 'X');
                }
            } else {
                for (Integer weekday : accessSettings.getDays()) {
                    weekdays.setCharAt(weekday, 'X');
                }
            }
            this.weekdays = weekdays.toString();
        } else {
            // Not by weekdays: a date range is used instead of a weekday mask, and weekdays stays "".
            this.fromDate = accessSettings.getStartDate().getTime();
            this.toDate = accessSettings.getEndDate().getTime();
        }
        // Both branches record the device's default zone.
        this.timezone = TimeZone.getDefault().getID();

        if (!accessSettings.isAllDay()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(accessSettings.getValidFrom());
            // Minutes since midnight, e.g. 08:30 → 510. These are filled only when allDay is
            // false.
            this.fromTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            calendar.setTime(accessSettings.getValidTo());
            this.toTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        }
    }

    public final Date getFromDate() {
        // Each call returns a new Date, so callers cannot alter the stored millis.
        return fromDate == null ? null : new Date(fromDate);
    }

    public final Date getToDate() {
        return toDate == null ? null : new Date(toDate);
    }

    public final Integer getFromTime() {
        return fromTime;
    }

    public final Integer getToTime() {
        return toTime;
    }

    public final String getWeekdays() {
        return weekdays;
    }

    /**
     * An all-lowercase mask such as "xxxxxxx" or "" means no weekday limit. A single 'X' makes the
     * date restricted.
     */
    public final boolean isUnrestricted() {
        return fromDate == null && toDate == null
                && fromTime == null && toTime == null
                && weekdays.equals(weekdays.toLowerCase());
    }

    public final String getTimezone() {
        return timezone;
    }
}
