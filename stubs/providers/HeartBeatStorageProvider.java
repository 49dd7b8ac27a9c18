// Stands in for the Firebase components' lazy provider that HeartBeatController is given for its
// storage: builds the HeartBeatStorage for the context and key on first use and keeps it.
package providers;

import android.content.Context;

import heartbeat.HeartBeatStorage;
import com.google.firebase.inject.Provider;

public final class HeartBeatStorageProvider implements Provider<HeartBeatStorage> {
    private final Context context;
    private final String storageKey;
    private HeartBeatStorage storage;

    public HeartBeatStorageProvider(Context context, String storageKey) {
        this.context = context;
        this.storageKey = storageKey;
    }

    @Override
    public synchronized HeartBeatStorage get() {
        if (storage == null) {
            storage = new HeartBeatStorage(context, storageKey);
        }
        return storage;
    }
}
