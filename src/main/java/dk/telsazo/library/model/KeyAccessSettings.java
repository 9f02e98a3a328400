/*
 * Mutable holder for key access rules: full or timed access, a date range, an all-day flag, a
 * weekday selection and a validity window. It is plain state with getters and setters and no JSON
 * or parcel support. No method checks that the fields agree with each other.
 */
package dk.telsazo.library.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings for the key configurations
 *
 */
public final class KeyAccessSettings
{
    private boolean byWeekdays;
    private boolean allDay;
    private Date startDate;
    private Date endDate;
    /**
     * Starts as an empty mutable set. getDays returns this same set, so changes made by callers
     * apply directly, and setDays replaces it, possibly with null.
     */
    private Set<Integer> days = new HashSet<>();
    private AccessType accessType;
    private Date validFrom;
    private Date validTo;
    private int firstDayOfWeek;

    public KeyAccessSettings()
    {
        accessType = AccessType.FULL;
    }

    public KeyAccessSettings(final AccessType accessType)
    {
        // Unlike the no-argument constructor, this keeps whatever type is passed, including null.
        this.accessType = accessType;
    }

    public final AccessType getAccessType()
    {
        return accessType;
    }

    public final boolean isByWeekdays()
    {
        return byWeekdays;
    }

    public final void setByWeekdays(final boolean byWeekdays)
    {
        this.byWeekdays = byWeekdays;
    }

    public final boolean isAllDay()
    {
        return allDay;
    }

    public final void setAllDay(final boolean allDay)
    {
        this.allDay = allDay;
    }

    public final Date getStartDate()
    {
        // Returns the stored Date object itself, so changing it changes these settings; the other
        // date getters behave the same way.
        return startDate;
    }

    public final void setStartDate(final Date startDate)
    {
        this.startDate = startDate;
    }

    public final Date getEndDate()
    {
        return endDate;
    }

    public final void setEndDate(final Date endDate)
    {
        this.endDate = endDate;
    }

    public final Set<Integer> getDays()
    {
        return days;
    }

    public final void setDays(final Set<Integer> days)
    {
        this.days = days;
    }

    public final Date getValidFrom()
    {
        return validFrom;
    }

    public final void setValidFrom(final Date validFrom)
    {
        this.validFrom = validFrom;
    }

    public final Date getValidTo()
    {
        return validTo;
    }

    public final void setValidTo(final Date validTo)
    {
        this.validTo = validTo;
    }

    public final void setFirstDayOfWeek(final int firstDayOfWeek)
    {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public final int getFirstDayOfWeek()
    {
        return firstDayOfWeek;
    }

    public enum AccessType
    {
        FULL, TIMED
    }
}
