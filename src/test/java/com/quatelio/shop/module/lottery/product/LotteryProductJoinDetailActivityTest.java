/*
 * Robolectric tests of LotteryProductJoinDetailActivity, the screen for one draw period of goods
 * 201, using the records ServerRule's server holds. open passes productId 201 with a periodId and
 * cycle, then waits for both drawStatus and drawProductDetail, which arrive by separate requests.
 * The popup, confirm and text helpers come from LotteryProductDetailActivityTest, and drawn reads
 * the first draw from the success intent that RouteProbe captured. Tests cover open and drawn
 * periods as each viewer sees them, joining, starting a new period, the countdown and failed
 * loads, checking both the views and the server records each action changed.
 */
package com.quatelio.shop.module.lottery.product;

import static com.quatelio.shop.module.lottery.product.LotteryProductDetailActivityTest.confirm;
import static com.quatelio.shop.module.lottery.product.LotteryProductDetailActivityTest.popup;
import static com.quatelio.shop.module.lottery.product.LotteryProductDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.login.LoginActivity;
import com.quatelio.shop.module.web.WebViewActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ServerRule;
import testing.RouteProbe;
import common.AppUrls;
import user.UserManager;

/** The period detail (/lottery/product/join/detail) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryProductJoinDetailActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Always uses goods 201; the cycle shows in the tag text, for example as 第2期 when the cycle is
     * 2.
     */
    static LotteryProductJoinDetailActivity open(String periodId, String cycle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductJoinDetailActivity.class)
                .putExtra("productId", "201").putExtra("periodId", periodId).putExtra("cycle", cycle);
        LotteryProductJoinDetailActivity a = Robolectric.buildActivity(LotteryProductJoinDetailActivity.class, intent).setup().get();
        // Both fields must be set before views are checked, because the status and the goods
        // detail load separately.
        ServerRule.await(() -> a.drawStatus != null && a.drawProductDetail != null);
        return a;
    }

    static boolean shown(LotteryProductJoinDetailActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The numbers of the draw the success screen is opened with. */
    static StartDrawEntity drawn() {
        // Takes the next captured intent, so it must follow RouteProbe.expect and a successful
        // join; the cast fails if the data extra is missing.
        Intent success = RouteProbe.next();
        assertEquals(RouteProbe.Page.class.getName(), success.getComponent().getClassName());
        return ((StartDrawEntityWrap) success.getSerializableExtra("data")).getStartDrawEntity().get(0);
    }

    @Test
    public void showsAnOpenPeriodAndReadsTheBalance() {
        server.login("13800000001");
        LotteryProductJoinDetailActivity a = open("401", "2");

        // Period 401 has 8 of its 100 numbers taken, so the joined text shows 8, remaining shows
        // 92 and the progress bar shows 8.
        assertEquals("已参加8", text(a, R.id.lottery_join_product_joined_text));
        assertEquals("剩余92", text(a, R.id.lottery_join_product_remaining_text));
        assertEquals(8, a.progressBar.getProgress());
        assertTrue(text(a, R.id.lottery_join_tag_view).contains("第2期 手机"));
        assertEquals("已参与，继续参与", text(a, R.id.lottery_join_bottom_center_text));
        // An open period shows the countdown and hides the overlay layout.
        assertTrue(shown(a, R.id.lottery_join_count_down_view) && !shown(a, R.id.lottery_join_overlay_layout));
        // login was not called here, so the balance is not set by hand; this waits until the
        // screen's balance request brings user 1's 300.
        ServerRule.await(() -> UserManager.getInstance().getBalance() == 300);
        ServerRule.await(() -> a.drawRecordFragment.adapter.getData().size() == 2);
    }

    @Test
    public void joiningThisPeriodTakesItsNextNumbers() {
        server.login("13800000001");
        RouteProbe.expect("/batch/participate/success");
        // The goods detail is opened first and kept, so the end of the test can check that it
        // reacts to the join.
        LotteryProductDetailActivity goods = LotteryProductDetailActivityTest.open("201");
        ServerRule.await(() -> goods.drawHistoryFragment.adapter.getData().size() == 3);
        LotteryProductJoinDetailActivity a = open("401", "2");
        ServerRule.await(() -> UserManager.getInstance().getBalance() == 300);
        a.titleStatusText.performClick();
        View popup = popup();
        // The time choice is hidden when joining an open period;
        // startingANewPeriodFromADrawnOneFollowsIt shows it visible for a drawn one.
        assertEquals(View.GONE, popup.findViewById(R.id.time_section).getVisibility());
        assertEquals("剩余92个抽奖号码", text(popup, R.id.tv_buy_number));
        // 95 is more than the 92 numbers left, so the join is refused with a toast that arrives
        // later, hence the await.
        confirm(popup, "95");
        ServerRule.await(() -> "剩余号码不足".equals(ShadowToast.getTextOfLatestToast()));

        a.titleStatusText.performClick();
        confirm(popup(), "5");
        StartDrawEntity drawn = drawn();
        assertEquals("401", drawn.getPeriodId());
        // The five new numbers follow the eight already taken, so the first is 10000009; 92 - 5
        // leaves 87, on both the draw and the period record.
        assertEquals("10000009", drawn.getNumbers().get(0));
        assertEquals(87, drawn.getRemainNumber());
        assertEquals(87, server.server.find("periods", "401").get("rmaining").getAsInt());
        // The balance text shows 300 - 5 = 295.
        assertEquals("您有295", text(a, R.id.lottery_join_balance));
        ServerRule.await(() -> a.drawRecordFragment.adapter.getData().size() == 3);
        // the goods detail still open below hears of the join and reloads its records
        ServerRule.await(() -> goods.drawHistoryFragment.adapter.getData().size() == 4);
    }

    @Test
    public void drawnPeriodShowsTheWinnerAsEachUserSeesIt() {
        server.login("13800000002");
        LotteryProductJoinDetailActivity a = open("402", "1");
        // The winning number is read from the record's windingNmuber field, so the check holds for
        // whatever number the period has.
        String number = server.server.find("periods", "402").get("windingNmuber").getAsString();
        ServerRule.await(() -> shown(a, R.id.lottery_join_winning_info_text));
        // Logged in as user 2, the screen shows the winning-info line with the number and 4 joins,
        // plus the rule link, and hides the winner card.
        assertEquals("中奖号码：" + number + " 参与4次", text(a, R.id.lottery_join_winning_info_text));
        assertTrue(shown(a, R.id.lottery_join_rule_text) && !shown(a, R.id.lottery_join_winner_constraint_layout));
        a.ruleText.performClick();
        assertEquals(WebViewActivity.class.getName(), RouteProbe.next().getComponent().getClassName());

        server.login("13800000001");
        // User 1 opens a new instance of the same period and sees the winner card with the
        // winner's nickname and number, and no join button.
        LotteryProductJoinDetailActivity other = open("402", "1");
        ServerRule.await(() -> shown(other, R.id.lottery_join_winner_constraint_layout));
        assertEquals("小红", text(other, R.id.lottery_join_winner_name_text));
        assertEquals("中奖号码：" + number, text(other, R.id.lottery_join_winning_number_text));
        assertEquals(View.GONE, other.findViewById(R.id.lottery_join_participate_btn).getVisibility());

        // After the token is cleared, the number still shows but the winner card stays hidden.
        UserManager.getInstance().setToken("");
        LotteryProductJoinDetailActivity guest = open("402", "1");
        ServerRule.await(() -> ("中奖号码：" + number).equals(text(guest, R.id.lottery_join_winning_number_text)));
        assertEquals(View.GONE, guest.findViewById(R.id.lottery_join_winner_constraint_layout).getVisibility());
    }

    @Test
    public void startingANewPeriodFromADrawnOneFollowsIt() {
        server.login("13800000001");
        UserManager.getInstance().setBalance("300");
        RouteProbe.expect("/batch/participate/success");
        LotteryProductJoinDetailActivity a = open("402", "1");
        ServerRule.await(() -> shown(a, R.id.lottery_join_winner_constraint_layout));
        // On a drawn period, the title-status tap starts a new period, so the popup shows the time
        // section.
        a.titleStatusText.performClick();
        View popup = popup();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.time_section).getVisibility());
        confirm(popup, "3");

        StartDrawEntity drawn = drawn();
        // The draw comes back as cycle 3, and the activity adopts the new periodId it returned.
        assertEquals("3", drawn.getCycle());
        assertEquals(drawn.getPeriodId(), a.periodId);
        // The screen reloads for the new period: the result layout hides, and 100 - 3 leaves 97.
        ServerRule.await(() -> !shown(a, R.id.lottery_join_result_constraint_layout) && "剩余97".equals(text(a, R.id.lottery_join_product_remaining_text)));
        assertTrue(text(a, R.id.lottery_join_tag_view).contains("第3期"));
        assertTrue(shown(a, R.id.lottery_join_count_down_view));
    }

    @Test
    public void theLastTwoMinutesCountDownThenTheStatusIsReadAgain() {
        server.login("13800000001");
        JsonObject period = server.server.find("periods", "401");
        long now = System.currentTimeMillis() / 1000;
        // createTime is in milliseconds; a period created 40 minutes and 60 seconds ago reads as
        // not joinable, with the waiting text shown and the button offering a new period.
        period.addProperty("createTime", (now - 60 - 40 * 60) * 1000);
        LotteryProductJoinDetailActivity a = open("401", "2");
        assertEquals("开启新一期", text(a, R.id.lottery_join_bottom_center_text));
        assertTrue(!a.isJoinable() && shown(a, R.id.lottery_join_waiting_text));

        period.addProperty("createTime", (now - 200 - 40 * 60) * 1000);
        // createTime moves 140 s further back, and the main looper is advanced 61 s; this ends the
        // countdown and fetches the status again, which is then 1 with the result layout shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ServerRule.await(() -> a.drawStatus.getStatus() == 1 && shown(a, R.id.lottery_join_result_constraint_layout));
    }

    @Test
    public void unknownPeriodAndLoggedOutJoin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductJoinDetailActivity.class)
                .putExtra("productId", "201").putExtra("periodId", "999");
        LotteryProductJoinDetailActivity a = Robolectric.buildActivity(LotteryProductJoinDetailActivity.class, intent).setup().get();
        // Period 999 is unknown, so loading fails with a toast; the screen stays usable, and a tap
        // on the title status while logged out routes to login.
        ServerRule.await(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        a.titleStatusText.performClick();
        assertEquals(LoginActivity.class.getName(), RouteProbe.next().getComponent().getClassName());
    }

    @Test
    public void goodsWithoutDetailImagesStillShowOnBothScreens() {
        // Setting detailImgThumbList to JSON null checks that both screens load without the image
        // list; no failure toast may appear.
        server.server.find("drawGoods", "201").add("detailImgThumbList", JsonNull.INSTANCE);
        LotteryProductDetailActivityTest.open("201");
        open("401", "2");
        ServerRule.idle(3);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBuyPopupsRuleLinkOpensThePeriodsRules() {
        server.login("13800000001");
        LotteryProductJoinDetailActivity a = open("401", "2");
        a.titleStatusText.performClick();
        popup().findViewById(R.id.tv_rule).performClick();
        // This screen's rule URL carries the periodId query, unlike the plain rule URL of the
        // goods detail screen.
        assertEquals(AppUrls.LOTTERY_RULE + "?periodId=401", RouteProbe.next().getStringExtra("url"));
    }
}
