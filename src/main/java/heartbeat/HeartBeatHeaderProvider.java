package heartbeat;

import com.google.android.gms.tasks.Task;

/**
 * Provides access to the heart beat header string.
 */
public interface HeartBeatHeaderProvider {

  /**
   * @return An encoded String represented by a Task object
   */
  Task<String> getHeartBeatsHeader();
}
