/*
 * Runs HeartBeatController under Robolectric and decodes its heartbeat header to check which
 * stored beats it reports. The header is URL-safe Base64 text, without padding or wrapping, of
 * gzipped UTF-8 JSON. That JSON holds a version and a heartbeats array of agent and dates entries.
 * Reading the header removes the beats it reported, and a locked user gets an empty string.
 */
package heartbeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.UserManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HeartBeatControllerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private HeartBeatController controller() {
        // The controller gets one listener, a supplier for the agent string and Runnable::run as
        // its executor, so its background work runs synchronously on the test thread.
        return new HeartBeatController(context, "heartbeat-test",
                Collections.<HeartBeatListener>singleton(new HeartBeatListener() { }),
                () -> () -> "fire-core/20.3.0", Runnable::run);
    }

    private static JSONObject decode(String header) throws Exception {
        byte[] zipped = Base64.decode(header, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(zipped))) {
            byte[] buffer = new byte[256];
            // read returns -1 at the end of the stream, and the loop stops on any result that is
            // not positive.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    @Test
    public void storedHeartBeatIsReadBackInTheHeaderThenDeleted() throws Exception {
        HeartBeatController controller = controller();
        controller.storeHeartBeat();
        // Two stores on the same day are expected to collapse into one entry with a single date.
        controller.storeHeartBeat();

        JSONObject header = decode(controller.getHeartBeatsHeader().getResult());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals("2", header.getString("version"));
        JSONArray beats = header.getJSONArray("heartbeats");
        assertEquals(1, beats.length());
        assertEquals("fire-core/20.3.0", beats.getJSONObject(0).getString("agent"));
        // The expected date is today in UTC, formatted yyyy-MM-dd.
        assertEquals("[\"" + day.format(new Date()) + "\"]", beats.getJSONObject(0).getJSONArray("dates").toString());

        // The second read reports nothing, because the first read removed the beats it returned.
        JSONObject next = decode(controller.getHeartBeatsHeader().getResult());
        assertEquals(0, next.getJSONArray("heartbeats").length());
    }

    @Test
    public void headerIsEmptyWhenTheUserIsLocked() throws Exception {
        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        HeartBeatController controller = controller();
        controller.storeHeartBeat();
        // While the user is locked, the header is an empty string rather than encoded JSON.
        assertEquals("", controller.getHeartBeatsHeader().getResult());

        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(true);
        // After unlocking, the beat stored while the user was locked is not reported: the
        // heartbeats array is empty.
        assertEquals(0, decode(controller.getHeartBeatsHeader().getResult()).getJSONArray("heartbeats").length());
    }
}
