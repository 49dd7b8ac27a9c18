package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Heart beats kept in the SharedPreferences named by the controller's key: each user agent maps to
 * the set of UTC days (yyyy-MM-dd) it was used on, at most one heart beat a day and at most
 * MAX_DATES days in all.
 */
public final class HeartBeatStorage {
    /**
     * Held as a string, so readAll, which takes only Set values, never treats it as an agent.
     */
    static final String LAST_DATE_KEY = "last-used-date";
    static final int MAX_DATES = 30;

    private final SharedPreferences prefs;

    public HeartBeatStorage(Context context, String storageKey) {
        this.prefs = context.getSharedPreferences(storageKey, Context.MODE_PRIVATE);
    }

    /** Stores the day of the given time under the agent, unless a heart beat exists for that day. */
    public synchronized void addHeartBeat(long timeInMillis, String userAgent) {
        String date = formatDate(timeInMillis);
        // The last day is shared by all agents: once any agent stored today, a call for another
        // agent on the same day writes nothing.
        if (date.equals(prefs.getString(LAST_DATE_KEY, null))) {
            return;
        }
        Map<String, Set<String>> stored = readAll();
        Set<String> dates = stored.get(userAgent);
        if (dates == null) {
            dates = new HashSet<String>();
            stored.put(userAgent, dates);
        }
        dates.add(date);
        // Pruned before writing, so the stored total never exceeds MAX_DATES.
        dropOldestBeyondLimit(stored);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Set<String>> entry : stored.entrySet()) {
            // An agent whose every day was pruned is removed rather than kept as an empty set.
            if (entry.getValue().isEmpty()) {
                editor.remove(entry.getKey());
            } else {
                editor.putStringSet(entry.getKey(), entry.getValue());
            }
        }
        // The last day goes in the same commit as the sets, so they are written together.
        editor.putString(LAST_DATE_KEY, date).commit();
    }

    /** One result per user agent (sorted by agent) with its days in ascending order. */
    public synchronized ArrayList<HeartBeatResult> getHeartBeatResults() {
        ArrayList<HeartBeatResult> results = new ArrayList<HeartBeatResult>();
        for (Map.Entry<String, Set<String>> entry : readAll().entrySet()) {
            ArrayList<String> dates = new ArrayList<String>(entry.getValue());
            // Days are zero-padded yyyy-MM-dd, so string order is day order.
            Collections.sort(dates);
            results.add(new AutoValue_HeartBeatResult(entry.getKey(), dates));
        }
        return results;
    }

    /**
     * Deletes the stored heart beats once a header has reported them; the last used day stays, so
     * a second heart beat on the same day is not stored again.
     */
    public synchronized void deleteOldHeartBeats() {
        SharedPreferences.Editor editor = prefs.edit();
        // readAll returns only the sets, so LAST_DATE_KEY is never removed here.
        for (String agent : readAll().keySet()) {
            editor.remove(agent);
        }
        editor.commit();
    }

    private Map<String, Set<String>> readAll() {
        Map<String, Set<String>> stored = new TreeMap<String, Set<String>>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                // Copied because the set getStringSet returns must not be changed.
                stored.put(entry.getKey(), new HashSet<String>(prefs.getStringSet(entry.getKey(), null)));
            }
        }
        return stored;
    }

    private static void dropOldestBeyondLimit(Map<String, Set<String>> stored) {
        int count = 0;
        for (Set<String> dates : stored.values()) {
            count += dates.size();
        }
        // Each pass removes the single oldest day across all agents; at 31 days one pass runs. On
        // a tie the first agent in TreeMap order loses its day.
        for (; count > MAX_DATES; count--) {
            String oldestAgent = null;
            String oldestDate = null;
            for (Map.Entry<String, Set<String>> entry : stored.entrySet()) {
                for (String date : entry.getValue()) {
                    if (oldestDate == null || date.compareTo(oldestDate) < 0) {
                        oldestDate = date;
                        oldestAgent = entry.getKey();
                    }
                }
            }
            stored.get(oldestAgent).remove(oldestDate);
        }
    }

    private static String formatDate(long timeInMillis) {
        // A new format on every call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // UTC, so the day boundary does not depend on the device's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeInMillis));
    }
}
