/*
 * Exposes a fixed list of host names through a static getter that returns the array held in the
 * field itself.
 */
package app.deeplink;

public abstract class UrlConstants {
    private static final String[] allowedHosts = {"com.example.intranet", "mobile.platform.example", "login.platform.example", "apps4.platform-link.example", "mobile.platform-link.example"};

    public static final String[] getAllowedHosts() {
        return allowedHosts;
    }
}
