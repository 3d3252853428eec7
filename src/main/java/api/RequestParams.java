/*
 * Collects fields into a JSONObject and turns them into a JSON request body on build. Because put
 * returns this, calls can be chained.
 */
package api;

import android.content.Context;
import android.os.Build;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a request, filled field by field.
 */
public class RequestParams {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final JSONObject json = new JSONObject();

    public RequestParams put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A JSONException, such as one for a non-finite number, becomes unchecked, with the
            // key as its message.
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    /**
     * Adds the fields every tracking event carries: the app's package and the device.
     */
    public void addCommonParams(RequestParams params, Context context) {
        // Writes to the params passed in, not to this object; with a null context, the null value
        // leaves packageName out of the body.
        params.put("packageName", context == null ? null : context.getPackageName());
        params.put("deviceModel", Build.MODEL);
        // The current time in epoch milliseconds.
        params.put("time", System.currentTimeMillis());
    }

    public RequestBody build() {
        // Each call serialises the fields as they are at that moment.
        return RequestBody.create(JSON, json.toString());
    }
}
