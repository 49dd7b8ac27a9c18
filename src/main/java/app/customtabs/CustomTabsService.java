/*
 * Client side of the Custom Tabs service binder interface. ServiceProxy implements the four calls
 * by writing arguments into a Parcel, sending a blocking transaction to the remote binder, and
 * reading back an int that it turns into a boolean. Each method follows the same order: obtain
 * request and reply parcels, write the interface token, write the arguments, transact, rethrow any
 * remote exception, read the result and recycle both parcels. Each call has its own transaction
 * code and argument order, and the service side must agree on both.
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

import java.util.ArrayList;

public interface CustomTabsService extends IInterface {

    boolean newSession(CallbackBridge callback)
            throws RemoteException;

    boolean mayLaunchUrl(CustomTabsCallback callback, Uri url, Bundle extras, ArrayList likelyBundles) throws RemoteException;

    boolean validateRelationship(CustomTabsCallback callback, int relation, Uri originAsUri, Bundle extras) throws RemoteException;

    boolean warmup()
            throws RemoteException;

    /**
     * Abstract Binder that declares nothing of its own; here it only holds ServiceProxy.
     */
    abstract class ServiceStub extends Binder implements CustomTabsService {
        public static final class ServiceProxy implements CustomTabsService {
            /**
             * Every call is sent through this binder, and asBinder returns it.
             */
            public final IBinder remote;

            public ServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean mayLaunchUrl(CustomTabsCallback callback, Uri url,
                                        Bundle extras, ArrayList bundles)
                    throws RemoteException {
                // Starts true, and only a reply int of 0 turns it false, so any nonzero value
                // reads as success.
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    IBinder iBCallback = null;
                    if (callback != null) {
                        iBCallback = callback.asBinder();
                    }

                    // A null callback is written as a null binder.
                    data.writeStrongBinder(iBCallback);
                    if (url != null) {
                        data.writeInt(1);
                        url.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Null extras are flagged as absent, as a null url is.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // writeTypedList writes the list length and then each Bundle in order.
                    data.writeTypedList(bundles);
                    // Code 4 with flags 0 is a blocking two-way call, so the reply is filled in
                    // before transact returns.
                    this.remote.transact(4, data, reply, 0);

                    // readException rethrows an exception the service wrote into the reply, so the
                    // result int is read only after a successful call.
                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }

                } finally {
                    // Runs even when transact or readException throws, so both parcels always go
                    // back to the pool.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final boolean newSession(CallbackBridge callback)
                    throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // writeStrongBinder takes the bridge directly, which the compiler accepts only
                    // because CallbackBridge is an IBinder.
                    data.writeStrongBinder(callback);
                    // Code 3 with only the token and the callback binder as arguments.
                    this.remote.transact(3, data, reply, 0);

                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final boolean validateRelationship(CustomTabsCallback callback, int relation,
                                                   Uri origin, Bundle extras) throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    IBinder callbackBinder = null;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    }

                    data.writeStrongBinder(callbackBinder);
                    // The relation goes as a plain int ahead of the flagged Uri and extras, in the
                    // order the service reads them.
                    data.writeInt(relation);
                    if (origin != null) {
                        data.writeInt(1);
                        origin.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 9, with the same reply handling as the other calls.
                    this.remote.transact(9, data, reply, 0);

                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public final boolean warmup()
                    throws RemoteException {
                boolean result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // Warmup sends a single long argument, 0 here, after the token.
                    data.writeLong(0);
                    // Code 2, blocking like the other calls.
                    this.remote.transact(2, data, reply, 0);

                    reply.readException();
                    if (reply.readInt() == 0) {
                        result = false;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
