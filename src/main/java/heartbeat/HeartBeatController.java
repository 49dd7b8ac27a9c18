package heartbeat;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.Set;
import java.util.concurrent.Executor;

import providers.HeartBeatStorageProvider;

/**
 * Stores heart beats in the storage and provides the encoded heart beats header.
 */
public final class HeartBeatController implements HeartBeatHeaderProvider, HeartBeatSubscriber {
  public final Provider<HeartBeatStorage> storage;
  public final Set<HeartBeatListener> listeners;
  public final Executor executor;
  public final Provider<UserAgentPublisher> userAgentSource;
  public final Context context;

  /**
   * Creates the storage provider and keeps the listeners.
   *
   * @param context Context used for the storage and the user state check.
   * @param storageKey Key passed to the storage provider.
   * @param listeners set of listeners
   * @param userAgentSource Instance to get the user agent.
   * @param executor Executor that runs the background tasks.
   */
  public HeartBeatController(
      Context context,
      String storageKey,
      Set<HeartBeatListener> listeners,
      Provider<UserAgentPublisher> userAgentSource,
      Executor executor) {
    // Each controller builds its own storage provider from the context and key.
    this.storage = new HeartBeatStorageProvider(context, storageKey);
    this.listeners = listeners;
    this.executor = executor;
    this.userAgentSource = userAgentSource;
    this.context = context;
  }

  /**
   * @return the encoded heart beats header, or an empty string when the user state check fails
   */
  @Override
  public Task<String> getHeartBeatsHeader() {
    // When the check fails the header is an empty string and storage is not read.
    if (UserManagerCompat.isUserUnlocked(context)) {
      HeartBeatTask heartBeatTask = new HeartBeatTask(this, 1);
      return Tasks.call(executor, () -> (String) heartBeatTask.call());
    } else {
      return Tasks.forResult("");
    }
  }

  /**
   * Stores a heart beat in the background when there are listeners and the user state check passes.
   */
  public void storeHeartBeat() {
    // Nothing is stored when there are no listeners or the check fails.
    if (listeners.size() <= 0) {
      Tasks.forResult(null);
    } else if (UserManagerCompat.isUserUnlocked(context)) {
      // The returned Task is not kept, so callers cannot wait for the store to finish.
      Tasks.call(executor, new HeartBeatTask(this, 0));
    } else {
      Tasks.forResult(null);
    }
  }

  /**
   * Always throws (throw null raises NullPointerException); instances come only from the
   * five-argument constructor.
   */
  public HeartBeatController() {
    throw null;
  }
}
