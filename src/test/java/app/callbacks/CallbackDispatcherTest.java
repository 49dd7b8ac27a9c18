/*
 * Checks that CallbackDispatcher routes work by its kind number. With kind 11 the list of events
 * is expected to go whole into the uploader's store, with nothing dropped. With another kind (12
 * here), each entry of a name-to-count map becomes one dropped-event record, in the map's order,
 * and nothing is stored.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import metrics.DroppedEvent;
import org.junit.Test;
import upload.Uploader;

public class CallbackDispatcherTest {

    @Test
    public void kindElevenStoresTheWholeBatch() {
        Uploader uploader = new Uploader();
        new CallbackDispatcher(11, uploader, Arrays.asList("event-1", "event-2")).execute();
        assertEquals(Arrays.asList("event-1", "event-2"), uploader.store.events);
        assertTrue(uploader.metrics.dropped.isEmpty());
    }

    @Test
    public void otherKindsRecordEachDroppedCount() {
        Uploader uploader = new Uploader();
        // A LinkedHashMap keeps insertion order, so the records can be checked by index: log-a
        // first, then log-b.
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        counts.put("log-a", 3);
        counts.put("log-b", 1);
        new CallbackDispatcher(12, uploader, counts).execute();

        assertEquals(2, uploader.metrics.dropped.size());
        DroppedEvent first = uploader.metrics.dropped.get(0);
        // The map's Integer 3 is expected back as the long 3L on the record.
        assertEquals(3L, first.count);
        assertEquals(DroppedEvent.Reason.INVALID_PAYLOD, first.reason);
        assertEquals("log-a", first.logSource);
        assertEquals("log-b", uploader.metrics.dropped.get(1).logSource);
        assertTrue(uploader.store.events.isEmpty());
    }
}
