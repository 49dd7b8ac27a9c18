// Stands in for the Vungle SDK object whose work its background callable (HeartBeatTask's other
// type) runs through com.vungle.ads.internal.g.
package ads;

public interface AdTaskTarget {
    Object runAdTask();
}
