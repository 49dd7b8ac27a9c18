package heartbeat;

/**
 * Records that the app was used today.
 */
public interface HeartBeatSubscriber {

    void storeHeartBeat();
}
