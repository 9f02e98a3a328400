/*
 * Wraps one LogEntry, stored as given (null included) and returned unchanged by getLogEntry.
 */
package dk.telsazo.action;

import dk.telsazo.library.model.log.LogEntry;

public final class LogEntryAction {

    private LogEntry logEntry;

    public LogEntryAction(LogEntry logEntry) {
        this.logEntry = logEntry;
    }

    public final LogEntry getLogEntry() {
        return logEntry;
    }
}
