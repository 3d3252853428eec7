/*
 * Drives the wish list screen through its route as a logged-in user, then checks both the screen
 * and the server data it changes. Each test logs in and seeds the local cloud balance. It then
 * waits for the list or the empty view before tapping rows, the cycle tabs and the confirm
 * control. Server records are read back through the rule to see what each request did.
 */
package com.quatelio.shop.module.lottery.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Screens.inPopup;
import static testing.Screens.text;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.lottery.success.BatchParticipateSuccessActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;
import user.UserManager;

/** The wish list of user 1 (wishes w1: goods 201, w2: goods 203) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyWishListActivityTest {

    /**
     * JUnit builds a new instance of this class, and so of this rule, for every test method.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Only the local balance is set here; the server's shell count is left alone. That is how the
     * shortfall test compares a local 1 against a total of 2 while the server still reports 300.
     * Waiting on either a filled adapter or a set empty view lets the empty-list test use the same
     * helper.
     */
    private MyWishListActivity open(String phone, String balance) {
        rule.login(phone);
        UserManager.getInstance().setBalance(balance);
        MyWishListActivity activity = Screens.open(ARouter.getInstance().build("/lottery/myWishList"));
        ServerRule.await(() -> activity.adapter.getData().size() > 0 || activity.emptyView != null);
        return activity;
    }

    /**
     * Row views exist only once the RecyclerView has bound that position, so the helper waits for
     * the ViewHolder before looking up the child view by id.
     */
    private static View row(MyWishListActivity activity, int position, int id) {
        ServerRule.await(() -> activity.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Reads user 1's shells from the server record rather than from the screen, so the test sees
     * what a request actually charged.
     */
    private int shells() {
        return rule.server.find("users", "1").get("shell").getAsInt();
    }

    @Test
    public void joinsTheSelectedWishesForTheCycleChosen() {
        MyWishListActivity activity = open("13800000001", "300");
        assertEquals("您有300云朵", text(activity, R.id.mBalance_tv));
        // With nothing selected, the confirm control only shows the no-selection toast and starts
        // nothing.
        activity.findViewById(R.id.mManage_tv).performClick();
        assertEquals(activity.getString(R.string.no_select_tip), ShadowToast.getTextOfLatestToast());

        // Row 1 is wish w2 (goods 203). One plus tap takes its count to 2, and the total of 2
        // clouds matches one cloud per unit.
        row(activity, 1, R.id.iv_select).performClick();
        row(activity, 1, R.id.tv_plus).performClick();
        assertEquals("已选1件，合计：", text(activity, R.id.mSelectCount_tv));
        assertEquals("2云朵", text(activity, R.id.mTotal_tv));
        // The 10-day tab sets the cycle, which comes back below as period time "10" in the draw.
        activity.findViewById(R.id.mTab10Day_tv).performClick();
        activity.findViewById(R.id.mManage_tv).performClick();

        // Worked check: a count of 2 yields two draw numbers, and 300 less 2 clouds leaves 298,
        // both on the server and in the balance label.
        Intent next = RouteProbe.next();
        assertEquals(BatchParticipateSuccessActivity.class.getName(), next.getComponent().getClassName());
        List<StartDrawEntity> draws = ((StartDrawEntityWrap) next.getSerializableExtra("data")).getStartDrawEntity();
        assertEquals(1, draws.size());
        assertEquals("203", draws.get(0).getGoodsId());
        assertEquals(List.of("10000001", "10000002"), draws.get(0).getNumbers());
        assertEquals("10", draws.get(0).getPeriodTime());
        assertEquals(118, draws.get(0).getRemainNumber());
        assertEquals(298, shells());
        assertEquals("您有298云朵", text(activity, R.id.mBalance_tv));
    }

    @Test
    public void tooFewCloudsLeadToBuyingThem() {
        MyWishListActivity activity = open("13800000001", "1");
        // Select all picks both wishes at count 1 each, so the total is 2 against a local balance
        // of 1.
        activity.findViewById(R.id.mSelectAllLayout).performClick();
        assertEquals("2云朵", text(activity, R.id.mTotal_tv));
        // Because 1 is less than 2, the confirm click shows the shortfall popup instead of
        // joining.
        activity.findViewById(R.id.mManage_tv).performClick();

        assertEquals(activity.getString(R.string.cloud_not_enough), Screens.<android.widget.TextView>inPopup(R.id.popup_content).getText().toString());
        inPopup(R.id.popup_confirm).performClick();
        // Idling lets any follow-up request run. The server still holds 300 shells afterwards, so
        // nothing was charged.
        ServerRule.idle(5);
        assertFalse(Screens.popup().isShowing());
        assertEquals(300, shells());
        assertEquals(7, rule.server.list("periods").size());
    }

    @Test
    public void countPopupKeepsTheCountWithinTheGoodsNumbers() {
        MyWishListActivity activity = open("13800000001", "300");
        // Row 0 starts at count 1, so the minus tap is refused with the minimum toast.
        row(activity, 0, R.id.tv_minus).performClick();
        assertEquals("购买数量至少为1个", ShadowToast.getTextOfLatestToast());
        row(activity, 0, R.id.tv_count).performClick();

        // The count popup accepts only 1 to 100: 0 and 101 are each refused with a toast, and 5 is
        // taken. The same input is reused, so the popup is still open after each refusal.
        EditText count = inPopup(R.id.et_count);
        count.setText("0");
        inPopup(R.id.popup_confirm).performClick();
        assertEquals("购买数量至少为1个", ShadowToast.getTextOfLatestToast());
        count.setText("101");
        inPopup(R.id.popup_confirm).performClick();
        assertEquals("购买数量最多为100个", ShadowToast.getTextOfLatestToast());
        count.setText("5");
        inPopup(R.id.popup_confirm).performClick();
        // The new count reaches the row after the confirm, so the test waits for the row label
        // before checking the adapter's local count.
        ServerRule.await(() -> "5".equals(((android.widget.TextView) row(activity, 0, R.id.tv_count)).getText().toString()));
        assertEquals(5, activity.adapter.getData().get(0).getLocalBuyCount());
    }

    @Test
    public void deletesAWish() {
        MyWishListActivity activity = open("13800000001", "300");
        // Deleting row 0 removes wish w1 only after the confirm popup; the list then shrinks to
        // one and the server keeps only w2.
        row(activity, 0, R.id.tv_delete).performClick();
        assertEquals(activity.getString(R.string.delete_tip), Screens.<android.widget.TextView>inPopup(R.id.popup_content).getText().toString());
        inPopup(R.id.popup_confirm).performClick();

        ServerRule.await(() -> activity.adapter.getData().size() == 1);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("w2", rule.server.list("wishlist").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, rule.server.list("wishlist").size());
    }

    @Test
    public void emptyListOffersTheLotteryHome() {
        // User 2 has no wishes, so the empty view shows its button and the bottom confirm bar is
        // hidden.
        MyWishListActivity activity = open("13800000002", "0");
        assertEquals(View.VISIBLE, activity.emptyView.findViewById(R.id.mRefresh_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mConfirmLayout).getVisibility());
        assertTrue(activity.adapter.getData().isEmpty());
    }
}
