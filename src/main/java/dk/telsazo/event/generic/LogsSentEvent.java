/*
 * Carries an app status, SIGNING_OUT or ACTIVE, and a message field; the no-argument constructor
 * defaults the status to ACTIVE.
 */
package dk.telsazo.event.generic;

public final class LogsSentEvent {

    public enum AppStatus {

        SIGNING_OUT,

        ACTIVE,
    }

    private String message;
    private AppStatus status;

    public LogsSentEvent() {
        this(AppStatus.ACTIVE);
    }

    public LogsSentEvent(AppStatus status) {
        this.status = status;
    }

    public final String getMessage() {
        return this.message;
    }

    public final AppStatus getStatus() {
        return status;
    }
}
