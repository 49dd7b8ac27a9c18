/*
 * Immutable value pairing a user agent with its list of dates; equality and hashing combine both
 * fields, so results compare by content, also against other HeartBeatResult subclasses.
 */
package heartbeat;

import java.util.ArrayList;
import java.util.List;

public final class AutoValue_HeartBeatResult extends HeartBeatResult {
  public final String userAgent;

  public final List<String> usedDates;

  public AutoValue_HeartBeatResult(
      String userAgent,
      ArrayList<String> usedDates) {
    // Rejecting a null agent here lets equals and hashCode call userAgent methods without a check.
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    this.usedDates = usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
        + "userAgent=" + userAgent
        + ", "
        + "usedDates=" + usedDates
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      return (this.userAgent.equals(that.getUserAgent()))
           && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running hash by 1000003 and then XOR-ing in the
    // field's hash, so field order affects the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.userAgent.hashCode();
    h$ *= 1000003;
    h$ ^= this.usedDates.hashCode();
    return h$;
  }

}
