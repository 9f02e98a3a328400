package dk.telsazo.library.rest.request;

import unnamed.hq;

public final class DateRangeRequest {
    /**
     * Boxed Long fields, so either one stays null when not given.
     */
    @hq(a = "date")
    private Long date;
    @hq(a = "maxCount")
    private Long maxCount;

    public DateRangeRequest() {
    }

    public DateRangeRequest(Long maxCount, Long date) {
        this.maxCount = maxCount;
        this.date = date;
    }

    /**
     * Sets only date; maxCount stays null.
     */
    public DateRangeRequest(long date) {
        this.date = date;
    }
}
