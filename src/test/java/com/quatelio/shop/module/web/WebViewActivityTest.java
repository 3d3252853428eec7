/*
 * Opens the web view screen through its ARouter route and checks both the bar title from the title
 * extra and the URL loaded into the WebView. The url extra is the app's user agreement address,
 * and the loaded URL equals the ServerRule's server URL with h5/agreement appended. So the screen
 * loads the agreement from the server set up for the test.
 */
package com.quatelio.shop.module.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.module.home.HomePageActivity;

import common.AppUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.RouteProbe;
import testing.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void routeWebViewShowsThePageAndItsTitle() {
        // The home screen is started first to serve as the context for navigation.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.USER_AGREEMENT_URL)
                .withString("title", "用户协议")
                .navigation(home);
        // Navigation only starts the intent; the web screen is built from it by hand so its extras
        // reach the activity.
        Intent intent = RouteProbe.next();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("用户协议", ((TextView) web.findViewById(R.id.bar_title)).getText().toString());
        // The shadow WebView records the last URL passed to it, which is read here without any
        // page actually loading.
        assertEquals(server.server.url() + "h5/agreement",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
