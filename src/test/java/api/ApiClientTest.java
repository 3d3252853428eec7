/*
 * Checks through a MockWebServer that ApiClient builds each request against the AppConfig server
 * url, sends the stored session token as Authorization, and posts RequestParams as a JSON body.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import common.AppConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.UserManager;

/** The request form every call shares: server from AppConfig, session token, JSON body. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * A fresh server per test; each test enqueues its reply before start, and tearDown shuts it
     * down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendsJsonBodyWithSessionTokenToConfiguredServer() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        AppConfig.setServerUrl(server.url("/").toString());
        // The token is sent exactly as stored, prefix included.
        UserManager.getInstance().setToken("Bearer abc");

        RequestParams params = new RequestParams();
        params.put("goodsId", "g1");
        params.put("quantity", 2);
        // blockingFirst waits for the reply, so takeRequest below already has the request.
        ApiClient.getService().createOrder(params.build()).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/order", request.getPath());
        assertEquals("Bearer abc", request.getHeader("Authorization"));
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        // Field types survive: quantity arrives as the number 2, not as a string.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("g1", body.getString("goodsId"));
        assertEquals(2, body.getInt("quantity"));
    }

    @Test
    public void sendsNoTokenWhenLoggedOut() throws Exception {
        server.enqueue(new MockResponse().setBody("[]"));
        server.start();
        AppConfig.setServerUrl(server.url("/").toString());
        // An empty token means logged out, and no Authorization header is added.
        UserManager.getInstance().setToken("");

        ApiClient.getService().getPayChannels("o1").blockingFirst();

        RecordedRequest request = server.takeRequest();
        // The order id is placed in the path.
        assertEquals("/pay/modeNew/o1", request.getPath());
        assertNull(request.getHeader("Authorization"));
    }
}
