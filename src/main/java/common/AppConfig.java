package common;

/**
 * Where the app's server is. Runs and tests point it at their own server with the system property
 * "app.server" or {@link #setServerUrl(String)}.
 */
public class AppConfig {

    private static String serverUrl = System.getProperty("app.server", "http://localhost:8080/");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }
}
