/*
 * Exercises the bind screen in the two modes that the bankCard extra chooses. A card without an
 * id, or no card at all, opens it for adding; a card with an id opens it read-only for changing.
 * Inputs are set directly on the activity's fields and submitted with the button. Results are
 * checked in the server's bankCards list and through the toast and the finishing state. The add
 * test keeps the balance screen open to see it refresh once the card is saved.
 */
package com.quatelio.shop.module.mine.child.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.quatelio.shop.entity.BankCardEntity;

import api.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.ServerRule;

/** /bind/bank/card (extra bankCard): adding a card, changing the bound one, the input checks. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private BindBankCardActivity open(BankCardEntity card) {
        // The route carries the card, or null, as the bankCard extra, just as the balance screen
        // sends it.
        return Screens.open(BindBankCardActivity.class,
                ARouter.getInstance().build("/bind/bank/card").withSerializable("bankCard", card));
    }

    /**
     * Overwrites all four inputs every time, so each case starts from its own values and nothing
     * carries over from an earlier case.
     */
    private static void fill(BindBankCardActivity activity, String name, String phone, String card, String bank) {
        activity.nameInput.setText(name);
        activity.phoneInput.setText(phone);
        activity.cardNumberInput.setText(card);
        activity.bankNameInput.setText(bank);
    }

    private JsonObject card(String userId) {
        // Returns null when the user has no card, which the input-check test relies on.
        return server.server.where("bankCards", "userId", userId).stream().findFirst().orElse(null);
    }

    @Test
    public void addsACardAndTheBalanceScreenShowsItBound() {
        String userId = server.login("13800000002").getUserId();
        AccountBalanceActivity balance = Screens.open(AccountBalanceActivity.class, ARouter.getInstance().build("/account/balance"));
        ServerRule.await(() -> balance.bankCard != null);
        // the card without an id that the balance screen passes
        BindBankCardActivity activity = open(balance.bankCard);
        // The card passed here has no id, so the screen opens in add mode.
        assertEquals("添加银行卡", activity.getTitle().toString());

        // The spaces around the name have to be trimmed before saving, as the stored cardName
        // shows.
        fill(activity, " 小红 ", "13800000002", "6222000000000002", "建设银行");
        activity.submitButton.performClick();
        ServerRule.await(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", card(userId).get("cardName").getAsString());
        // Only four fields are filled, yet the server stores bankDept with this default value.
        assertEquals("暂无", card(userId).get("bankDept").getAsString());
        // The balance screen, still alive under the bind screen, fetches the card again and
        // switches to bound.
        ServerRule.await(() -> "已绑定".equals(balance.bankCardText.getText().toString()));
    }

    @Test
    public void theBoundCardIsReadOnlyUntilTheFirstTap() {
        server.login("13800000001");
        // Fetches the 13800000001 user's bound card straight from the API, so the screen gets the
        // same card the balance screen would pass.
        BindBankCardActivity activity = open(ApiClient.getService().getBankCard().blockingFirst());
        assertEquals("我的银行卡", activity.getTitle().toString());
        assertEquals("6222000000000001", activity.cardNumberInput.getText().toString());
        assertFalse(activity.nameInput.isEnabled());
        assertEquals("修改银行卡信息", activity.submitButton.getText().toString());

        // The first tap only unlocks the inputs and turns the button into save; nothing is sent
        // until the second tap.
        activity.submitButton.performClick();
        assertTrue(activity.nameInput.isEnabled());
        assertEquals("保存", activity.submitButton.getText().toString());
        activity.bankNameInput.setText("招商银行");
        activity.submitButton.performClick();
        ServerRule.await(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("招商银行", card("1").get("bankName").getAsString());
    }

    @Test
    public void checksTheInputsInOrderAndSendsNothingUntilAllPass() {
        server.login("13800000002");
        BindBankCardActivity activity = open(null);
        // Each row fails exactly one check, with every earlier field valid, so the toasts show the
        // order of the checks. Name is checked first (blank after trimming), then phone presence,
        // then phone length (10 digits fail), then card presence, then card length of 5 to 19 (4
        // and 20 digits fail), then bank name (blank after trimming).
        String[][] cases = {
                {"", "", "", "", "请输入持卡人姓名"},
                {"  ", "13800000002", "6222000000000002", "建设银行", "请输入持卡人姓名"},
                {"小红", "", "6222000000000002", "建设银行", "请输入手机号"},
                {"小红", "1380000000", "6222000000000002", "建设银行", "请输入正确的手机号"},
                {"小红", "13800000002", "", "建设银行", "请输入银行卡号"},
                {"小红", "13800000002", "1234", "建设银行", "银行卡号应为5到19位"},
                {"小红", "13800000002", "12345678901234567890", "建设银行", "银行卡号应为5到19位"},
                {"小红", "13800000002", "6222000000000002", " ", "请输入开户银行"},
        };
        for (String[] c : cases) {
            fill(activity, c[0], c[1], c[2], c[3]);
            activity.submitButton.performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Gives any stray request time to land before checking that none was made.
        ServerRule.idle(20);
        assertNull(card("2"));
        assertFalse(activity.isFinishing());
    }
}
