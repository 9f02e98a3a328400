/*
 * Holds a date and an optional maximum count for a ranged query.
 */
package dk.telsazo.library.rest.request;

import com.google.gson.annotations.SerializedName;


public final class DateRangeRequest {
    @SerializedName("date")
    private Long date;
    @SerializedName("maxCount")
    private Long maxCount;

    public DateRangeRequest() {
    }

    /**
     * Note the argument order: maxCount comes first, then date.
     */
    public DateRangeRequest(Long maxCount, Long date) {
        this.maxCount = maxCount;
        this.date = date;
    }

    /**
     * The long is boxed into date; maxCount stays null.
     */
    public DateRangeRequest(long date) {
        this.date = date;
    }
}
