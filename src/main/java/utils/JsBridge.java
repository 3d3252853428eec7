/*
 * Exposes seven @JavascriptInterface methods to page script. Each one only reposts its arguments
 * to the Callback on the activity's UI thread through runOnUiThread, so the Callback never runs on
 * the WebView's thread. The bridge keeps no state beyond the activity and callback it was built
 * with. postMessage and orderNumber reach default Callback methods that do nothing unless the
 * screen overrides them.
 */
package utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The object a web page reaches under the name "beibei" (addJavascriptInterface). Each page call is
 * handed to the Callback on the main thread, since the page calls in on a WebView thread.
 */
public class JsBridge {

    /** What the page asks the hosting screen to do; one method per request. */
    public interface Callback {
        void onToast(String content);

        void onSaveImage();

        void onClose();

        /** The page's flag that it draws the address bar (drawDom) itself. */
        void onDrawDom(boolean drawDom);

        /**
         * Carries the url, the name and the drawDom flag for the page to open.
         */
        void onOpenPage(String url, String name, boolean drawDom);

        /** A message event for the app (the web tab posts it). */
        default void postMessage(String eventType) {
        }

        /** The number of an order the page made (the lottery web page posts it). */
        default void onOrderNumber(String orderNum) {
        }
    }

    private final Activity activity;
    private final Callback callback;

    public JsBridge(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * On API 17 and later, only methods with this annotation can be reached from script.
     */
    @JavascriptInterface
    public void toast(String content) {
        activity.runOnUiThread(() -> callback.onToast(content));
    }

    @JavascriptInterface
    public void saveImage() {
        activity.runOnUiThread(callback::onSaveImage);
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(callback::onClose);
    }

    @JavascriptInterface
    public void drawDom(boolean drawDom) {
        activity.runOnUiThread(() -> callback.onDrawDom(drawDom));
    }

    @JavascriptInterface
    public void openPage(String url, String name, boolean drawDom) {
        activity.runOnUiThread(() -> callback.onOpenPage(url, name, drawDom));
    }

    @JavascriptInterface
    public void postMessage(String eventType) {
        activity.runOnUiThread(() -> callback.postMessage(eventType));
    }

    @JavascriptInterface
    public void orderNumber(String orderNum) {
        activity.runOnUiThread(() -> callback.onOrderNumber(orderNum));
    }
}
