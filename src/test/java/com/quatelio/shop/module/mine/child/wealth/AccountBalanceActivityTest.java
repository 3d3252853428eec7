/*
 * Drives the balance screen end to end against the test server. Each test logs in a seeded user,
 * opens the screen by its route, waits for the bank card request to answer, and then clicks the
 * screen's rows and buttons. Assertions read both the screen's views and the server's stored users
 * and withdrawals, so a withdrawal is checked on both sides. Popups and started screens are read
 * through Screens, which has to be called in the order the screen shows or starts them.
 */
package com.quatelio.shop.module.mine.child.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BankCardEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.ServerRule;
import user.UserManager;

/** /account/balance: the fund, withdrawing it, the bank card row and the records row. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private JsonObject user(String phone) {
        // Reads the server's stored record live, so a call made after a withdrawal sees the new
        // fund.
        return server.server.where("users", "phone", phone).get(0);
    }

    /** Logs in and opens the screen as the mine tab does, after it kept the fund info. */
    private AccountBalanceActivity open(String phone) {
        server.login(phone);
        // Seeds the fund the screen shows from the server's stored value, as the mine tab would
        // before it navigates.
        UserManager.getInstance().setFundAmount(user(phone).get("fund").getAsLong());
        AccountBalanceActivity activity = Screens.open(AccountBalanceActivity.class,
                ARouter.getInstance().build("/account/balance"));
        // bankCard is set once the card request answers, whether or not a card is bound (user
        // 13800000002 gets a card without an id), so later clicks act on loaded data.
        ServerRule.await(() -> activity.bankCard != null);
        return activity;
    }

    @Test
    public void showsTheFundAndOpensTheBoundCardAndTheRecords() {
        AccountBalanceActivity activity = open("13800000001");
        // The 13800000001 user is seeded with a fund of 500, shown here without decimals.
        assertEquals("可用余额(元)：500", activity.balanceText.getText().toString());
        assertEquals("已绑定", activity.bankCardText.getText().toString());

        activity.bankCardLayout.performClick();
        Intent card = Screens.started(BindBankCardActivity.class);
        // The bound card reaches the bind screen as a Serializable extra and keeps its id k1,
        // which puts that screen in change mode rather than add mode.
        assertEquals("k1", ((BankCardEntity) card.getSerializableExtra("bankCard")).getId());
        activity.accountDetailLayout.performClick();
        Screens.started(BalanceRecordActivity.class);
    }

    @Test
    public void withdrawsTheFundAfterTheConfirmPopup() {
        AccountBalanceActivity activity = open("13800000001");
        activity.cashOutButton.performClick();
        View popup = Screens.popup();
        // The fee is 1% of the fund: 500.0 × 0.01 = 5.0.
        assertEquals("请核对提现信息\n提现金额：500.0元\n提现手续费（1%）：5.0元", Screens.text(popup, R.id.popup_content));

        popup.findViewById(R.id.popup_confirm).performClick();
        ServerRule.await(() -> "提现申请已提交，请等待到账".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user("13800000001").get("fund").getAsInt());
        // The withdrawal is stored in hundredths, so 500 becomes 50000, and the user's fund drops
        // to 0.
        assertEquals(50000, server.server.list("withdrawals").get(0).getAsJsonObject().get("amount").getAsInt());
        // the fund left shows, and the next withdrawal knows it
        assertEquals("可用余额(元)：0", activity.balanceText.getText().toString());
        // A second click has to use the fund that is left (0.0), so it now opens the
        // insufficient-balance popup instead of the confirm popup.
        activity.cashOutButton.performClick();
        ServerRule.await(() -> Screens.text(Screens.popup(), R.id.popup_content).contains("可提现余额：0.0元"));
    }

    @Test
    public void belowTheMinimumTellsTheFundIsInsufficient() {
        AccountBalanceActivity activity = open("13800000002");
        activity.cashOutButton.performClick();
        View popup = Screens.popup();
        assertTrue(Screens.text(popup, R.id.popup_content).startsWith("可提现余额不足\n最低可提现金额：200元\n可提现余额：0.0元"));
        // This popup shows a single button, and confirming it sends nothing, as the empty
        // withdrawals list shows.
        assertEquals(View.GONE, popup.findViewById(R.id.popup_cancel).getVisibility());
        popup.findViewById(R.id.popup_confirm).performClick();
        assertEquals(0, server.server.list("withdrawals").size());
    }

    @Test
    public void withoutACardPromptsToBind() {
        AccountBalanceActivity activity = open("13800000002");
        assertEquals("未绑定", activity.bankCardText.getText().toString());

        activity.bankCardLayout.performClick();
        View popup = Screens.popup();
        assertEquals("您还没有绑定银行卡，绑定后才可提现", Screens.text(popup, R.id.popup_content));
        popup.findViewById(R.id.popup_confirm).performClick();
        Intent bind = Screens.started(BindBankCardActivity.class);
        // The bind screen gets a card with a null id, which opens it for adding a new card.
        assertNull(((BankCardEntity) bind.getSerializableExtra("bankCard")).getId());
    }

    @Test
    public void aFailedRequestShowsTheResultDialog() {
        // Logged out: the card request on entry is refused
        Screens.open(AccountBalanceActivity.class, ARouter.getInstance().build("/account/balance"));
        // Nobody is logged in, so the card request on entry fails and the screen answers with a
        // dialog rather than a toast.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog.findViewById(android.R.id.message);
        assertEquals("操作未成功，请稍后重试或联系客服", Screens.text(message.getRootView(), android.R.id.message));

        // Tapping the message itself dismisses the dialog.
        message.performClick();
        assertFalse(dialog.isShowing());
    }
}
