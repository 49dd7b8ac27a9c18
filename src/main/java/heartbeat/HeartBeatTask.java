/*
 * Runs one of two heart beat jobs in the background for the controller passed as target. Type 0
 * records the current time with the current user agent. Type 1 reads the stored results, prunes
 * old entries and returns the results as a compressed header string. Both jobs lock the
 * controller, so a store and an encode through these tasks never interleave on the same storage.
 */
package heartbeat;

import android.util.Base64OutputStream;

import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task selected by type: 0 stores a heart beat, 1 encodes the stored heart beats into
 * a compressed Base64 header string, any other type forwards the target to an ads call.
 */
public final class HeartBeatTask implements Callable<Object> {
  public final int type;
  public final Object target;

  public HeartBeatTask(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public Object call() throws IOException, JSONException {
    switch (type) {
      case 0:
        return storeHeartBeat();
      case 1:
        return encodeHeartBeats();
      default:
        return com.vungle.ads.internal.g_2.a((ads.AdTaskTarget) target);
    }
  }

  private Void storeHeartBeat() {
    HeartBeatController controller = (HeartBeatController) target;
    synchronized (controller) {
      HeartBeatStorage storage = controller.storage.get();
      long currentTimeInMillis = System.currentTimeMillis();
      UserAgentPublisher userAgentSource = controller.userAgentSource.get();
      storage.addHeartBeat(currentTimeInMillis, userAgentSource.getUserAgent());
    }
    return null;
  }

  private String encodeHeartBeats() throws IOException, JSONException {
    HeartBeatController controller = (HeartBeatController) target;
    synchronized (controller) {
      HeartBeatStorage storage = controller.storage.get();
      // Results are read before the delete call, so the header reflects storage as it stood before
      // pruning.
      ArrayList<HeartBeatResult> valueToEncode = storage.getHeartBeatResults();
      storage.deleteOldHeartBeats();

      JSONArray heartBeatsJson = new JSONArray();
      for (int i = 0; i < valueToEncode.size(); i++) {
        HeartBeatResult result = valueToEncode.get(i);
        JSONObject dateAgent = new JSONObject();
        dateAgent.put("agent", result.getUserAgent());
        dateAgent.put("dates", new JSONArray(result.getUsedDates()));
        heartBeatsJson.put(dateAgent);
      }

      // The payload has the form {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}, and
      // the version is a string, not a number.
      JSONObject allHeartBeatsJson = new JSONObject();
      allHeartBeatsJson.put("heartbeats", heartBeatsJson);
      allHeartBeatsJson.put("version", "2");
      String headerString = allHeartBeatsJson.toString();
      ByteArrayOutputStream out = new ByteArrayOutputStream();

      // The streams are layered so the JSON bytes are gzipped first and then Base64-encoded
      // URL-safe, with no padding or line breaks. Try-with-resources closes the gzip stream first,
      // which writes its trailer through the Base64 stream before that stream emits its last
      // characters.
      try (Base64OutputStream b64os =
          new Base64OutputStream(out, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(b64os)) {
        gzipOutputStream.write(headerString.getBytes("UTF-8"));
      }

      // The buffer is read only after both streams have closed, because the gzip trailer and the
      // final Base64 characters appear only on close.
      return out.toString("UTF-8");
    }
  }
}
