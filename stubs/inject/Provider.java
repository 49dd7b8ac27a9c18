// Stands in for Firebase's com.google.firebase.inject.Provider (not served by any Maven registry):
// hands out an instance of T on request.
package inject;

public interface Provider<T> {
    T get();
}
