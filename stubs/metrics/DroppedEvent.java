// Stands in for Google datatransport's LogEventDropped: how many events of a log source were
// dropped, and why.
package metrics;

public final class DroppedEvent {
    public final long count;
    public final Reason reason;
    public final String logSource;

    public DroppedEvent(long count, Reason reason, String logSource) {
        this.count = count;
        this.reason = reason;
        this.logSource = logSource;
    }

    public enum Reason {
        /**
         * The library's enum has more reasons.
         */
        INVALID_PAYLOD
    }
}
