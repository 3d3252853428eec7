/*
 * Holds the server base as mutable static state and derives page addresses from it. setServerUrl
 * also rebuilds ACTIVE_URL and AppUrls.
 */
package common;

/**
 * Where the app's server is. Runs and tests point it at their own server with the system property
 * "app.server" or {@link #setServerUrl(String)}; the web pages (ACTIVE_URL, {@link AppUrls}) follow.
 */
public class AppConfig {

    private static String serverUrl = System.getProperty("app.server", "http://localhost:8080/");

    /**
     * The lottery tab's web page.
     */
    public static String ACTIVE_URL = serverUrl + "h5/active";

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        // A missing trailing slash is added so each relative path joins after a slash.
        serverUrl = url.endsWith("/") ? url : url + "/";
        ACTIVE_URL = serverUrl + "h5/active";
        AppUrls.update(serverUrl);
    }
}
