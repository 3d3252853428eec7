/*
 * Tests the launcher's web tab. OtherFragment loads the page its tab config names, hides the
 * loading view once the page finishes, and shows a retry view on a main-frame load error. It also
 * handles alipays links and gives the page a JsBridge named beibei. openTab builds
 * HomePageActivity, waits for the four tabs from the server's page config and selects the fourth.
 * WebViewClient callbacks are then fired by hand, and bridge calls run on a separate thread with
 * the main looper idled afterwards.
 */
package com.quatelio.shop.module.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatelio.shop.R;
import com.quatelio.shop.module.home.HomePageActivity;

import event.MessageEvent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;
import utils.JsBridge;

/** The web tab (tab type 6): the stand-in's page, its load error, Alipay links and the page's bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class OtherFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Filled by onMessage while the test is registered with the default EventBus.
     */
    private final List<MessageEvent> events = new ArrayList<>();
    /**
     * Kept so tests can read the launcher's strings and check whether the bridge finished it.
     */
    private HomePageActivity home;

    /** The launcher with its web tab (the 4th) selected. */
    private OtherFragment openTab() {
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        // The tabs come from the server's page config, so the bar stays empty until that request
        // answers.
        ServerRule.await(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(3).performClick();
        // The fragment is looked up by its route path, which serves as its tag.
        return (OtherFragment) home.getSupportFragmentManager().findFragmentByTag("/home/page/other");
    }

    private static WebView web(OtherFragment tab) {
        return tab.findView(R.id.web_view);
    }

    /** The page calls the bridge on a WebView thread, not the main one. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread page = new Thread(call);
        page.start();
        page.join();
        // Idling lets work the bridge posts to the main thread run before the test checks it.
        ServerRule.idle(3);
    }

    @Subscribe
    public void onMessage(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void loadsTheStandInPageWithTheTokenAndShowsItWhenLoaded() throws Exception {
        String token = server.login("13800000000").getAccessToken();
        OtherFragment tab = openTab();

        String url = shadowOf(web(tab)).getLastLoadedUrl();
        // The token is appended as a query parameter to the server's page path.
        assertEquals(server.server.url() + "h5/other?token=" + token, url);
        assertEquals("发现", ((TextView) tab.findView(R.id.bar_title)).getText().toString());
        assertTrue(shadowOf(web(tab)).getJavascriptInterface("beibei") instanceof JsBridge);
        // Fetches the page from the server over HTTP to check that it is HTML and that it calls
        // the bridge's saveImage.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertTrue(page.getContentType().startsWith("text/html"));
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("beibei.saveImage()"));
        }

        // Robolectric never finishes a load by itself, so the callback is fired by hand to reach
        // the shown state.
        shadowOf(web(tab)).getWebViewClient().onPageFinished(web(tab), url);

        assertEquals(View.GONE, tab.findView(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, web(tab).getVisibility());
    }

    /** A host lookup error of the request for url, then the page's end. */
    private static void hostLookupError(OtherFragment tab, String url, boolean mainFrame) {
        // This is testing.Screens, not the wealth package's class; it raises the error for the
        // given URL.
        Screens.hostLookupError(web(tab), url, mainFrame);
        // The page finishes after the error, so the tab has to keep its error state through
        // onPageFinished.
        shadowOf(web(tab)).getWebViewClient().onPageFinished(web(tab), shadowOf(web(tab)).getLastLoadedUrl());
    }

    @Test
    public void hostLookupErrorShowsTheRetryViewAndRetryReloads() {
        OtherFragment tab = openTab();

        // An image whose host does not resolve leaves the page shown
        hostLookupError(tab, "http://img.invalid/a.png", false);
        assertEquals(View.GONE, tab.findView(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, web(tab).getVisibility());

        // A main-frame failure for the page's own URL swaps the page for the retry view and hides
        // the title logo.
        hostLookupError(tab, shadowOf(web(tab)).getLastLoadedUrl(), true);

        assertEquals(View.VISIBLE, tab.findView(R.id.loading_view).getVisibility());
        assertEquals(View.INVISIBLE, web(tab).getVisibility());
        assertEquals(View.GONE, tab.findView(R.id.title_logo).getVisibility());
        // Retry restores the logo and reloads the WebView exactly once.
        tab.findView(R.id.con_retry).performClick();
        assertEquals(View.VISIBLE, tab.findView(R.id.title_logo).getVisibility());
        assertEquals(1, shadowOf(web(tab)).getReloadInvocations());
    }

    @Test
    public void theTokenStaysOutOfTheLog() {
        String token = server.login("13800000000").getAccessToken();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures everything printed while the tab opens; the finally block restores System.out
        // even if opening throws.
        System.setOut(new PrintStream(log, true));
        try {
            openTab();
        } finally {
            System.setOut(out);
        }
        assertFalse(log.toString().contains(token));
    }

    @Test
    public void tabWithoutAPageUrlOpensWithoutLoading() {
        // Removing androidUrl from the fourth menu entry leaves the tab with a title but no page
        // to load.
        server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").get(3).getAsJsonObject()
                .remove("androidUrl");

        OtherFragment tab = openTab();

        assertEquals("发现", ((TextView) tab.findView(R.id.bar_title)).getText().toString());
        // With nothing loaded, onPageFinished is never fired, so the loading view stays visible.
        assertEquals(View.VISIBLE, tab.findView(R.id.loading_view).getVisibility());
    }

    @Test
    public void alipayLinkWithoutTheAppOffersItsDownloadPage() {
        OtherFragment tab = openTab();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities on, starting an intent that no activity resolves throws, as when
        // the app for alipays links is missing; the tab has to catch that and offer the download
        // page instead.
        app.checkActivities(true);

        shadowOf(web(tab)).getWebViewClient().shouldOverrideUrlLoading(web(tab), "alipays://platformapi/startapp?appId=1");

        PopupWindow popup = app.getLatestPopupWindow();
        assertEquals(home.getString(R.string.s_text025),
                ((TextView) popup.getContentView().findViewById(R.id.popup_content)).getText().toString());
        // Turned off again so the download intent can be started and recorded.
        app.checkActivities(false);
        popup.getContentView().findViewById(R.id.popup_confirm).performClick();
        Intent download = RouteProbe.next();
        assertEquals("https://d.alipay.com", download.getDataString());
    }

    /** Gives the page a size, which a WebView under Robolectric lacks, so it can be drawn. */
    @Implements(WebView.class)
    public static class DrawnWebView extends ShadowWebView {
        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            // Takes the spec sizes as the measured size whatever the mode, calling View's
            // protected setMeasuredDimension through reflection.
            ReflectionHelpers.callInstanceMethod(View.class, realView, "setMeasuredDimension",
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                    ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Writes the frame fields directly, so getWidth and getHeight return the laid-out
            // size.
            ReflectionHelpers.setField(View.class, realView, "mLeft", left);
            ReflectionHelpers.setField(View.class, realView, "mTop", top);
            ReflectionHelpers.setField(View.class, realView, "mRight", right);
            ReflectionHelpers.setField(View.class, realView, "mBottom", bottom);
            return true;
        }

        @Implementation
        protected int getContentHeight() {
            // A fixed content height gives the page something to draw when the bridge captures it.
            return 400;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    @Test
    @Config(shadows = DrawnWebView.class)
    public void pageCallsReachTheTabThroughTheBridge() throws Exception {
        OtherFragment tab = openTab();
        JsBridge bridge = (JsBridge) shadowOf(web(tab)).getJavascriptInterface("beibei");
        EventBus.getDefault().register(this);
        try {
            fromPage(() -> bridge.toast("欢迎"));
            assertEquals("欢迎", ShadowToast.getTextOfLatestToast());

            fromPage(() -> bridge.postMessage("refresh_mine"));
            // A blank message posts no event, so only one event arrives.
            fromPage(() -> bridge.postMessage(" "));
            assertEquals(1, events.size());
            assertEquals("refresh_mine", events.get(0).eventType);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        fromPage(() -> bridge.saveImage());
        // On success the bridge answers the page by loading a javascript: URL that calls
        // saveImageSuccess.
        assertEquals("javascript:saveImageSuccess()", shadowOf(web(tab)).getLastLoadedUrl());

        // openPage starts WebViewActivity with the title and drawDom extras.
        fromPage(() -> bridge.openPage(server.server.url() + "h5/rules", "活动规则", true));
        Intent page = RouteProbe.next();
        assertEquals("com.quatelio.shop.module.web.WebViewActivity", page.getComponent().getClassName());
        assertEquals("活动规则", page.getStringExtra("title"));
        assertEquals(true, page.getBooleanExtra("drawDom", false));

        // close finishes the launcher activity that holds the tab.
        fromPage(() -> bridge.close());
        assertTrue(home.isFinishing());
    }

    @Test
    public void imageThatCannotBeDrawnIsNotSaved() throws Exception {
        OtherFragment tab = openTab();
        JsBridge bridge = (JsBridge) shadowOf(web(tab)).getJavascriptInterface("beibei");

        // Without DrawnWebView the WebView has no size, so drawing fails and the failure toast
        // shows.
        fromPage(() -> bridge.saveImage());

        assertEquals(home.getString(R.string.s_text033), ShadowToast.getTextOfLatestToast());
    }
}
