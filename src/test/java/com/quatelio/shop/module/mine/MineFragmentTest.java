/*
 * Opens the launcher, switches to the mine tab and checks what the tab shows and where each entry
 * leads. RouteProbe captures routed starts, and the tests check them one at a time in the order
 * the taps made them. Routes first passed to RouteProbe.expect come back as its generic Page. Some
 * tests change the server's page configuration or a local preference before the tab is built or
 * tapped, so the change is in place when the tab reads it.
 */
package com.quatelio.shop.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.login.LoginActivity;
import com.quatelio.shop.module.mine.child.profile.MineProfileActivity;
import com.quatelio.shop.module.mine.child.profile.MineProfileDetailActivity;
import com.quatelio.shop.module.mine.child.settings.AccountSafeActivity;
import com.quatelio.shop.module.mine.child.settings.SettingsActivity;

import common.AppUrls;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;
import testing.Windows;
import user.UserManager;

/** The mine tab of the launcher, logged in as 小明 (proxy, 300 云朵, 500 元) unless said. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The fragment is looked up by its route tag. Login is optional so the same helper serves the
     * logged-out placeholder test.
     */
    private View openMineTab(boolean login) {
        if (login) {
            server.login("13800000001");
        }
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Windows.tap("我的");
        return home.getSupportFragmentManager().findFragmentByTag("/home/page/mine").getView();
    }

    /**
     * Each call consumes one captured start, so calls must follow the taps in the same order.
     */
    private static void opened(Class<?> page) {
        assertEquals(page.getName(), RouteProbe.next().getComponent().getClassName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Index 2 of menuList is the entry the tests edit for the mine tab. Edits are made before
     * openMineTab so the tab receives them.
     */
    private JsonObject mineMenu() {
        return server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").get(2).getAsJsonObject();
    }

    @Test
    public void showsTheUserTheAmountsAndTheCounts() {
        View page = openMineTab(true);
        // Name and balance arrive from the server, so the test waits for both before reading the
        // other fields.
        ServerRule.await(() -> text(page, R.id.name).equals("小明") && text(page, R.id.balance).equals("500"));

        assertEquals("300", text(page, R.id.shellTotal));
        // The shell total shown, 300, is also written into the local balance, which the test reads
        // back.
        assertEquals(300, UserManager.getInstance().getBalance());
        assertEquals(View.VISIBLE, page.findViewById(R.id.balanceLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.logoutLayout).getVisibility());
        // orders 0/1/2 of status unpaid/paid/shipped; draw records 2 to be drawn, 1 won
        ServerRule.await(() -> Windows.find("待付款") != null && "3".equals(badge("待付款")) && "2".equals(badge("待开奖")));
        assertEquals("3", badge("待收货"));
        assertEquals("1", badge("中奖商品"));
    }

    /**
     * Grid cells are found by their label text; the badge is looked up under the same parent view.
     */
    private static String badge(String cell) {
        return ((TextView) ((View) Windows.find(cell).getParent()).findViewById(R.id.item_badge)).getText().toString();
    }

    @Test
    public void loggedOutShowsTheLoginPlaceholder() {
        // The menu's androidIsLogin value is set to 0 before the tab opens without a session.
        mineMenu().addProperty("androidIsLogin", 0);
        View page = openMineTab(false);

        assertEquals("登录/注册", text(page, R.id.name));
        assertEquals("0", text(page, R.id.shellTotal));
        assertEquals(View.VISIBLE, page.findViewById(R.id.logoutLayout).getVisibility());
    }

    @Test
    public void orderAndDrawGridsOpenTheirListsByStatus() {
        openMineTab(true);
        // Only these two routes are expected; the grids' extras are then read from the captured
        // intents.
        RouteProbe.expect("/order/list");
        RouteProbe.expect("/draw/record");

        Windows.tap("待发货");
        // The default of 9 matches no expected type, so a missing extra fails. The
        // pending-shipment cell sends type 1 and the all-orders link sends -1.
        assertEquals(1, RouteProbe.next().getIntExtra("type", 9));
        Windows.tap("全部订单 >");
        assertEquals(-1, RouteProbe.next().getIntExtra("type", 9));
        Windows.tap("中奖商品");
        Intent draws = RouteProbe.next();
        assertEquals("2", draws.getStringExtra("status"));
        assertEquals("中奖商品", draws.getStringExtra("title"));
        Windows.tap("更多 >");
        assertEquals("抽奖记录", RouteProbe.next().getStringExtra("title"));
    }

    @Test
    public void wealthAndAccountEntriesOpenTheirPages() {
        openMineTab(true);
        RouteProbe.expect("/account/balance");
        RouteProbe.expect("/point/record");

        Windows.tap("余额(元)");
        // The balance and cloud entries go to expected routes, so both arrive as the generic page.
        opened(RouteProbe.Page.class);
        Windows.tap("我的云朵");
        opened(RouteProbe.Page.class);
        // The name opens the detail profile until user_merchant is set to true. After that, the
        // same tap opens the editable profile, so the preference is read at tap time.
        Windows.tap("小明");
        opened(MineProfileDetailActivity.class);
        BaseApplication.putPreference("user_merchant", "true");
        Windows.tap("小明");
        opened(MineProfileActivity.class);
    }

    @Test
    public void loggedOutAccountTapLogsInThenOpensTheOwnProfile() {
        // Logout goes through a real settings screen built from the intent the tab's settings tap
        // produced.
        server.login("13800000001");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Windows.tap("我的");
        Windows.tap("设置");
        Robolectric.buildActivity(SettingsActivity.class, RouteProbe.next()).setup().get().findViewById(R.id.logoutView).performClick();
        // Logout completes only after a delay, so the looper is advanced two seconds before the
        // login start is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        opened(LoginActivity.class); // left with back

        Windows.tap("登录/注册");
        assertEquals("", UserManager.getInstance().getInviteUrl()); // cleared with the session
        // While logged out, the placeholder routes to login with the detail profile as its
        // redirect. After logging in, that redirect is the next page started.
        Intent toLogin = RouteProbe.next();
        assertEquals("/user/profile/detail", toLogin.getStringExtra("redirect_url"));
        Screens.logIn(toLogin, server, "13800000001");
        MineProfileDetailActivity profile = Robolectric.buildActivity(MineProfileDetailActivity.class, RouteProbe.next()).setup().get();
        ServerRule.await(() -> text(profile.getWindow().getDecorView(), R.id.mine_profile_fans_name).equals("小明"));

        // logged in: the profile at once
        home.getSupportFragmentManager().findFragmentByTag("/home/page/mine").getView().findViewById(R.id.goAccount).performClick();
        // Once logged in, the account entry opens the detail profile directly, without going
        // through login.
        opened(MineProfileDetailActivity.class);
    }

    @Test
    public void settingsShowTheAccountSafetyOfTheUser() {
        openMineTab(true);
        Windows.tap("设置");
        // The settings screen is built from the routed intent so its account safety row can be
        // tapped.
        Robolectric.buildActivity(SettingsActivity.class, RouteProbe.next()).setup();

        Windows.tap("账号与安全");
        opened(AccountSafeActivity.class);
    }

    @Test
    public void serviceEntriesFollowThePageConfig() {
        mineMenu().getAsJsonArray("itemList").remove(3); // id 27, the exchange orders
        View page = openMineTab(true);
        RouteProbe.expect("/mine/settings");
        RouteProbe.expect("/mine/contact");

        // The cell removed from the configuration before the tab loaded never appears.
        assertNull(Windows.find("兑奖订单"));
        Windows.tap("设置");
        opened(RouteProbe.Page.class);
        Windows.tap("我的邀请");
        // The invite page URL is built on the test server's own address rather than a fixed one.
        assertEquals(server.server.url() + "h5/invite?token=", RouteProbe.next().getStringExtra("url"));
        // the user's own pages, kept by the tab host
        Windows.tap("帮助中心");
        Intent help = RouteProbe.next();
        assertEquals(server.server.url() + "h5/help", help.getStringExtra("url"));
        assertEquals("帮助中心", help.getStringExtra("title"));
        // Daily welfare uses the fixed AppUrls constant, not a server address.
        Windows.tap("每日福利");
        assertEquals(AppUrls.fuliUrl, RouteProbe.next().getStringExtra("url"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.personal_info).getVisibility());
        page.findViewById(R.id.bar_right_icon).performClick(); // the service popup
        // The customer service entry inside that popup goes to an expected route.
        Windows.tap("微信客服");
        opened(RouteProbe.Page.class);
    }
}
