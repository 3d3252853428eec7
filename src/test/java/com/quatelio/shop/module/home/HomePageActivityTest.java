/*
 * Starts HomePageActivity under Robolectric with the rule's server and checks how the bottom tab
 * bar follows the server's pageConfig.menuList. Tests edit the server's JSON state before start()
 * or before a refresh, so the next config load picks up the change. The helpers read a tab's name
 * from tv_name and treat a visible tab_indicator as the selected state. Navigation is checked
 * through the Intent that RouteProbe.next() returns.
 */
package com.quatelio.shop.module.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;

import event.MainRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.RouteProbe;
import testing.ServerRule;

/** The launcher: bottom tabs from the stand-in's page config (首页, 抽奖, 我的 needing a login). */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private HomePageActivity start() {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The tabs are built only once the config has arrived, so start() waits until the bar has
        // children.
        ServerRule.await(() -> tabs(activity).getChildCount() > 0);
        return activity;
    }

    private static ViewGroup tabs(HomePageActivity activity) {
        return activity.findViewById(R.id.home_tab_bar);
    }

    private static String name(HomePageActivity activity, int tab) {
        return ((TextView) tabs(activity).getChildAt(tab).findViewById(R.id.tv_name)).getText().toString();
    }

    private static boolean selected(HomePageActivity activity, int tab) {
        return tabs(activity).getChildAt(tab).findViewById(R.id.tab_indicator).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the live JsonObject inside the server state, so addProperty on it changes what later
     * config requests return.
     */
    private JsonObject menu(int index) {
        return server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").get(index).getAsJsonObject();
    }

    @Test
    public void startsWithTheTabsOfThePageConfig() {
        HomePageActivity activity = start();

        assertEquals(server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").size(), tabs(activity).getChildCount());
        assertEquals("首页", name(activity, 0));
        assertEquals("抽奖", name(activity, 1));
        assertEquals(true, selected(activity, 0));
        // The parsed config stays on the activity, where getPageConfig() reads it.
        assertEquals(1, activity.getPageConfig().getMenuList().get(0).getTabType());
    }

    @Test
    public void aTabOfAnUnknownTypeIsLeftOut() {
        // Type 9 is not a tab type the activity builds, so that entry gets no tab. The later
        // entries move left by one, and tab 1 then shows the third entry.
        menu(1).addProperty("tabType", 9);

        HomePageActivity activity = start();

        assertEquals(server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").size() - 1, tabs(activity).getChildCount());
        assertEquals("我的", name(activity, 1));
    }

    @Test
    public void tapOnATabSelectsIt() {
        HomePageActivity activity = start();

        tabs(activity).getChildAt(1).performClick();

        assertEquals(true, selected(activity, 1));
        assertEquals(false, selected(activity, 0));
    }

    @Test
    public void loginOnlyTabOpensLoginWhileLoggedOut() {
        HomePageActivity activity = start();
        int mine = 2;
        // Checks the fixture's premise: the third entry needs a login, and nothing in this test
        // has logged in.
        assertEquals(1, menu(mine).get("androidIsLogin").getAsInt());

        tabs(activity).getChildAt(mine).performClick();
        // Lets the queued work run so the route to the login screen has been started before the
        // checks.
        ServerRule.idle(5);

        // A refused tap leaves the selection where it was.
        assertEquals(false, selected(activity, mine));
        assertEquals(true, selected(activity, 0));
        // /login/login: the login screen
        Intent next = RouteProbe.next();
        assertEquals("com.quatelio.shop.module.login.LoginActivity", next.getComponent().getClassName());
    }

    /** Stands in for a tab page; counts its loads. */
    public static class CountingPage extends BaseBarFragment {
        /**
         * Raised on every onLazyLoad, so a test can tell the first load from a reload.
         */
        int loads;

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void onLazyLoad() {
            loads++;
        }
    }

    @Test
    public void pullToRefreshLoadsTheConfigAndTheCurrentPageAgain() {
        // put returns the class registered before, and the finally block restores it so the shared
        // static map is not left changed for other tests.
        Class<? extends Fragment> page = HomePageActivity.TAB_PAGES.put("/home/page/index", CountingPage.class);
        try {
            HomePageActivity activity = start();
            CountingPage index = (CountingPage) activity.getSupportFragmentManager().findFragmentByTag("/home/page/index");
            assertEquals(1, index.loads);
            menu(1).addProperty("tabName", "夺宝");

            activity.refreshPageConfig(true);
            // The refresh reloads the current page as well as the config, so loads goes from 1 to
            // 2.
            ServerRule.await(() -> index.loads == 2);

            assertEquals("夺宝", activity.getPageConfig().getMenuList().get(1).getTabName());
        } finally {
            HomePageActivity.TAB_PAGES.put("/home/page/index", page);
        }
    }

    @Test
    public void afterLoginThePageConfigIsLoadedAgain() {
        HomePageActivity activity = start();
        // Selects tab 1 first so the test can check that a config reload keeps the current
        // selection.
        tabs(activity).getChildAt(1).performClick();
        server.login("13800000000");
        menu(0).addProperty("tabName", "商城");

        // Posting MainRefreshEvent makes the activity load the config again. Only the renamed tab
        // 0 shows that the reload happened.
        EventBus.getDefault().post(new MainRefreshEvent());
        ServerRule.await(() -> name(activity, 0).equals("商城"));

        // The same tab stays selected; the login-only tab now opens
        assertEquals(true, selected(activity, 1));
        // Now that a user is logged in, the login-only tab is selected directly instead of routing
        // to the login screen.
        tabs(activity).getChildAt(2).performClick();
        assertEquals(true, selected(activity, 2));
    }
}
