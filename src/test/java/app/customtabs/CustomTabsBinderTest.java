/*
 * Tests the Custom Tabs binder glue under Robolectric at API 35 by writing raw Parcels.
 * CallbackBridge is driven as the callback stub: codes 2 to 6 reach the wrapped ExtraCallback only
 * after the main looper runs, while code 7 answers at once with a Bundle. The service proxy is
 * driven against AnsweringService, a hand-written Binder that unpacks each code's fields in order
 * and records them, so every proxy method's argument layout is checked.
 */
package app.customtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import browser.CallbackBridge;
import browser.ExtraCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomTabsBinderTest {
    /**
     * Interface descriptors written first in every parcel; enforceInterface on the receiving side
     * rejects a parcel whose token does not match.
     */
    static final String CALLBACK = "android.support.customtabs.ICustomTabsCallback";
    static final String SERVICE = "android.support.customtabs.ICustomTabsService";

    /**
     * Turns each callback into a string so the order and decoded arguments compare as one list;
     * the result variant echoes the name and the k extra in its returned Bundle.
     */
    static final class RecordingCallback implements ExtraCallback {
        final List<String> events = new ArrayList<String>();

        public void onNavigationEvent(int event, Bundle extras) { events.add("navigation " + event + " " + extras.getString("k")); }
        public void extraCallback(String name, Bundle args) { events.add("named " + name + " " + args); }
        public void onMessageChannelReady(Bundle extras) { events.add("ready " + extras.getString("k")); }
        public void onPostMessage(String message, Bundle extras) { events.add("message " + message); }
        public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {
            events.add("relationship " + relation + " " + origin + " " + result);
        }
        public Bundle extraCallbackWithResult(String name, Bundle args) {
            Bundle answer = new Bundle();
            answer.putString("answer", name + "/" + args.getString("k"));
            return answer;
        }
    }

    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        return extras;
    }

    /**
     * Writes fields in the stub's layout: Integer as int, String as string, a Uri or Bundle as a
     * presence flag 1 followed by the object, and null or anything else as flag 0, meaning absent.
     * readException rethrows an exception written by the stub and leaves the reply positioned at
     * the return value.
     */
    private static Parcel reply(CallbackBridge bridge, int code, Object... fields) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK);
        for (Object field : fields) {
            if (field instanceof Integer) data.writeInt((Integer) field);
            else if (field instanceof String) data.writeString((String) field);
            else if (field instanceof Uri) { data.writeInt(1); ((Uri) field).writeToParcel(data, 0); }
            else if (field instanceof Bundle) { data.writeInt(1); ((Bundle) field).writeToParcel(data, 0); }
            else data.writeInt(0);
        }
        Parcel reply = Parcel.obtain();
        assertTrue(bridge.transact(code, data, reply, 0));
        reply.readException();
        return reply;
    }

    @Test
    public void parcelsSentToTheStubReachTheExtraCallback() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        CallbackBridge bridge = new CallbackBridge(callback);
        reply(bridge, 2, 5, extras());
        reply(bridge, 3, "onBottomBar", null);
        reply(bridge, 4, extras());
        reply(bridge, 5, "hello", null);
        // Relation 2, a present origin, the int 1 read as result true, then absent extras.
        reply(bridge, 6, 2, Uri.parse("https://example.com"), 1, null);
        assertTrue(callback.events.isEmpty());

        // Nothing was recorded before this point; idling the main looper runs the posted calls in
        // arrival order.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("navigation 5 v", "named onBottomBar null", "ready v", "message hello",
                "relationship 2 https://example.com true"), callback.events);

        Parcel answer = reply(bridge, 7, "query", extras());
        // The reply holds a presence flag 1, then a Bundle whose answer is name/k, here query/v.
        assertEquals(1, answer.readInt());
        assertEquals("query/v", Bundle.CREATOR.createFromParcel(answer).getString("answer"));
    }

    /**
     * Code 2 reads a long, code 3 a session binder, code 4 a session, an optional Uri, an optional
     * Bundle and a Bundle list, and any other code a session, relation, Uri and Bundle. It answers
     * 1, meaning true, except for code 9, which answers 0.
     */
    static final class AnsweringService extends Binder {
        final List<String> calls = new ArrayList<String>();
        IBinder session;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(SERVICE);
            if (code == 2) {
                calls.add("warmup " + data.readLong());
            } else if (code == 3) {
                session = data.readStrongBinder();
                calls.add("newSession");
            } else if (code == 4) {
                session = data.readStrongBinder();
                Uri url = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                ArrayList<Bundle> likely = data.createTypedArrayList(Bundle.CREATOR);
                calls.add("mayLaunchUrl " + url + " " + (extras == null ? null : extras.getString("k")) + " " + likely.size());
            } else {
                session = data.readStrongBinder();
                int relation = data.readInt();
                Uri origin = data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null;
                Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                calls.add("validate " + code + " " + relation + " " + origin + " " + (extras == null ? null : extras.getString("k")));
            }
            reply.writeNoException();
            reply.writeInt(code == 9 ? 0 : 1);
            return true;
        }
    }

    @Test
    public void proxyCallsReachAnAnsweringBinder() throws Exception {
        AnsweringService service = new AnsweringService();
        CustomTabsService proxy = new CustomTabsService.ServiceStub.ServiceProxy(service);
        CallbackBridge bridge = new CallbackBridge(new RecordingCallback());
        Uri url = Uri.parse("https://example.com/page");

        assertTrue(proxy.warmup());
        assertTrue(proxy.newSession(bridge));
        assertSame(bridge, service.session);
        assertTrue(proxy.mayLaunchUrl(bridge, url, extras(), new ArrayList<Bundle>(Arrays.asList(extras()))));
        // validateRelationship travels as code 9, so the service's 0 comes back as false.
        assertFalse(proxy.validateRelationship(bridge, 2, url, extras()));
        assertSame(bridge, service.session);
        assertEquals(Arrays.asList("warmup 0", "newSession", "mayLaunchUrl https://example.com/page v 1",
                "validate 9 2 https://example.com/page v"), service.calls);
    }

    @Test
    public void callsWithoutExtrasSendThemAsAbsent() throws Exception {
        AnsweringService service = new AnsweringService();
        CustomTabsService proxy = new CustomTabsService.ServiceStub.ServiceProxy(service);
        Uri url = Uri.parse("https://example.com/page");

        // A null session and null extras still go out; the extras travel as flag 0 and arrive as
        // null, and the empty list arrives with size 0.
        assertTrue(proxy.mayLaunchUrl(null, url, null, new ArrayList<Bundle>()));
        assertFalse(proxy.validateRelationship(null, 1, url, null));
        assertEquals(Arrays.asList("mayLaunchUrl https://example.com/page null 0",
                "validate 9 1 https://example.com/page null"), service.calls);
    }
}
