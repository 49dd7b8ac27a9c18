// Stands in for Google datatransport's SynchronizationGuard: its nested CriticalSection is work run
// under the event store's lock.
package sync;

public interface Guard {

    interface CriticalSection {
        Object execute();
    }
}
