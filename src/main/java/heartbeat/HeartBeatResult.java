package heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * Model class that contains a User-Agent string and a list of dates.
 */
@AutoValue
public abstract class HeartBeatResult {

  /**
   * HeartBeatTask writes this list as the JSON array "dates".
   */
  public abstract List<String> getUsedDates();

  public abstract String getUserAgent();
}
