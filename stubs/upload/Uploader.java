// Stands in for Google datatransport's Uploader: its event store (the events of a batch) and its
// client health metrics store (counts of dropped events).
package upload;

import java.util.ArrayList;
import java.util.List;

import metrics.DroppedEvent;

public final class Uploader {
    public final EventStore store = new EventStore();
    public final MetricsStore metrics = new MetricsStore();

    public static final class EventStore {
        public final List<Object> events = new ArrayList<Object>();

        public synchronized void recordAll(Iterable<?> batch) {
            for (Object event : batch) {
                events.add(event);
            }
        }
    }

    public static final class MetricsStore {
        public final List<DroppedEvent> dropped = new ArrayList<DroppedEvent>();

        public synchronized void recordDropped(long count, DroppedEvent.Reason reason, String logSource) {
            dropped.add(new DroppedEvent(count, reason, logSource));
        }
    }
}
