package heartbeat;

/**
 * A component that takes part in heart beats; HeartBeatController stores heart beats only while
 * at least one is registered.
 */
public interface HeartBeatListener {
}
