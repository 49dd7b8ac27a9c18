/*
 * Receiving side of the Custom Tabs callback binder interface. CallbackStub registers under the
 * callback descriptor and decodes each incoming transaction by code. Codes 2 to 6 carry one-way
 * events: each is unpacked into a task and posted to the bridge's handler, and an empty success
 * reply is written at once. Code 7 is the only call answered with data; it runs the callback
 * synchronously and returns a Bundle. Every case casts the stub to CallbackBridge, so every
 * subclass must be that type.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import browser.CallbackBridge;
import browser.ChannelReadyTask;
import browser.ExtraCallback;
import browser.MessageEventTask;
import browser.NamedEventTask;
import browser.NavigationEventTask;
import browser.RelationshipEventTask;

public interface CustomTabsCallback extends IInterface {

    abstract class CallbackStub extends Binder implements CustomTabsCallback {

        public CallbackStub() {
            // attachInterface records the descriptor and lets queryLocalInterface hand this object
            // back directly to callers in the same process.
            this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override
        public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 2: {
                    // enforceInterface compares the token the caller wrote with
                    // writeInterfaceToken and throws on a mismatch, before any argument is read.
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int navigationEvent = parcel.readInt();
                    // A nullable parcelable arrives as an int flag followed by the object: 0 means
                    // null and nothing follows, while any other value means a Bundle comes next.
                    // Reads must follow the sender's write order exactly.
                    Bundle extras = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    CallbackBridge bridge = (CallbackBridge) this;
                    // With no callback set, the event is dropped but the transaction still reports
                    // success.
                    if (bridge.callback != null) {
                        // Posting moves the user callback off the binder thread onto the handler's
                        // thread, and the remote caller does not wait for it.
                        bridge.handler.post(new NavigationEventTask(bridge, navigationEvent, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String callbackName = parcel.readString();
                    Bundle args = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    CallbackBridge bridge = (CallbackBridge) this;
                    if (bridge.callback != null) {
                        bridge.handler.post(new NamedEventTask(bridge, callbackName, args));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle extras = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    CallbackBridge bridge = (CallbackBridge) this;
                    if (bridge.callback != null) {
                        bridge.handler.post(new ChannelReadyTask(bridge, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String message = parcel.readString();
                    Bundle extras = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    CallbackBridge bridge = (CallbackBridge) this;
                    if (bridge.callback != null) {
                        bridge.handler.post(new MessageEventTask(bridge, message, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int relation = parcel.readInt();
                    Uri uri = parcel.readInt() == 0 ? null
                            : Uri.CREATOR.createFromParcel(parcel);
                    // Example: the values 1, flag 1 plus a Uri, 1, flag 0 decode to relation 1,
                    // that Uri, result true and extras null.
                    boolean result = parcel.readInt() != 0;
                    Bundle extras = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    CallbackBridge bridge = (CallbackBridge) this;
                    if (bridge.callback != null) {
                        bridge.handler.post(new RelationshipEventTask(bridge, relation, uri, result, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    parcel.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String callbackName = parcel.readString();
                    Bundle args = parcel.readInt() == 0 ? null
                            : Bundle.CREATOR.createFromParcel(parcel);
                    Bundle resultBundle = null;
                    ExtraCallback callback = ((CallbackBridge) this).callback;
                    if (callback != null) {
                        // Called directly on the binder thread, because the remote caller is
                        // blocked waiting for the returned Bundle.
                        resultBundle = callback.extraCallbackWithResult(callbackName, args);
                    }
                    reply.writeNoException();
                    if (resultBundle != null) {
                        // The reply mirrors the request layout: after the no-exception header
                        // comes flag 1 and the Bundle, or flag 0 alone for null. The 1 passed to
                        // writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        reply.writeInt(1);
                        resultBundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                // IBinder.INTERFACE_TRANSACTION: the platform's descriptor query, answered with
                // the interface name and no exception header.
                case 1598968902: {
                    reply.writeString("android.support.customtabs.ICustomTabsCallback");
                    return true;
                }
                default: {
                    // Any other code is left to Binder's default handling.
                    return super.onTransact(code, parcel, reply, flags);
                }
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }
}
