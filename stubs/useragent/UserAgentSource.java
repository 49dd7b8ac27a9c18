// Stands in for Firebase's UserAgentPublisher: the source of the user agent string that heart
// beats are stored under.
package useragent;

public interface UserAgentSource {
    String getUserAgent();
}
