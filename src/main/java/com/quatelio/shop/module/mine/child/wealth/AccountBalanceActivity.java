/*
 * Shows the user's withdrawable balance and runs the withdrawal and bank-card flows through
 * AccountBalancePresenter, whose results come back through the AccountBalanceView callbacks. A
 * cash-out tap asks the presenter to check the withdrawal. onWithdrawChecked then shows either a
 * confirm popup or an insufficient-balance popup, and confirming calls presenter.withdraw, after
 * which onWithdrawn refreshes the balance text. The bank card is loaded in initData and kept in
 * the bankCard field. A tap on the card row reloads it, prompts for binding, or opens the bind
 * screen with it. A BankCardChangedEvent from that screen triggers a reload.
 */
package com.quatelio.shop.module.mine.child.wealth;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.AmountFormatter;
import utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BankCardEntity;
import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.CheckWithdrawBalanceEntity;
import com.quatelio.shop.popup.SystemInfoPopup;
import com.quatelio.shop.popup.SystemMessagePopup;

import dialog.DialogBuilder;

import inject.InjectPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import mvp.AccountBalancePresenter;
import mvp.AccountBalanceView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.UserManager;

import event.BankCardChangedEvent;

@Route(path = "/account/balance")
public class AccountBalanceActivity extends BaseBarActivity implements AccountBalanceView {

    /**
     * View fields are filled in initView; the click handlers and callbacks below dereference them
     * without null checks.
     */
    public TextView cashOutButton;
    public TextView balanceText;
    public ConstraintLayout accountDetailLayout;
    public ConstraintLayout bankCardLayout;
    public TextView bankCardText;

    @InjectPresenter
    public AccountBalancePresenter presenter = new AccountBalancePresenter(this);

    /**
     * Tracks the tap, then only asks the presenter to check; nothing is shown until
     * onWithdrawChecked or onRequestError is called back.
     */
    private void onCashOutClicked(View v) {
        trackEvent("ym_account_balance", null, "ck_cash_out", null, null, null);
        presenter.checkWithdraw();
    }

    private void onAccountDetailClicked(View v) {
        trackEvent("ym_account_balance", null, "ck_account_detail", null, null, null);
        ARouter.getInstance().build("/balance/record").navigation();
    }

    /**
     * Three cases: no card loaded yet reloads it, so the tap does not navigate; a loaded card with
     * an empty id prompts for binding first; any other card opens the bind screen directly with
     * the card.
     */
    private void onBankCardClicked(View v) {
        trackEvent("ym_account_balance", null, "ck_bankcard", null, null, null);
        if (bankCard == null) {
            presenter.loadBankCard();
        } else {
            if (StringUtils.isEmpty(bankCard.getId())) {
                showBankCardPopup();
            } else {
                bindBankCard();
            }
        }
    }

    /**
     * Every request error the presenter reports ends in the same result dialog, whatever the
     * entity holds.
     */
    @Override
    public void onRequestError(BaseEntity entity) {
        showResultDialog();
    }

    /**
     * Null until the first onBankCardLoaded, and replaced on every later load, including the one
     * that follows a BankCardChangedEvent.
     */
    public BankCardEntity bankCard;

    @Override
    public void onBankCardLoaded(BankCardEntity bankCard) {
        this.bankCard = bankCard;
        // The empty-id test matches the one in onBankCardClicked, so the row text and the tap
        // behaviour agree for the same card.
        if (StringUtils.isEmpty(bankCard.getId())) {
            bankCardText.setText(getString(R.string.wallet_coming_soon));
        } else {
            bankCardText.setText(getString(R.string.account_bind_bank_card));
        }
    }

    /**
     * The card goes under the key "bankCard", which the generated injector for
     * BindBankCardActivity reads into its bankCard field. A card with an id opens there in
     * read-only mode.
     */
    public final void bindBankCard() {
        ARouter.getInstance()
                .build("/bind/bank/card")
                .withSerializable("bankCard", bankCard)
                .navigation();
    }

    public final void showBankCardPopup() {
        SystemMessagePopup msgPopup = new SystemMessagePopup(this);
        msgPopup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        msgPopup.setTitle(getString(R.string.bank_card_info_title));
        msgPopup.setContent(getString(R.string.bank_card_info_not_bind));
        msgPopup.setConfirmText(getString(R.string.go_to_bind));
        // Confirming navigates first and then dismisses; the popup is already showing, since the
        // setters above run after showPopupWindow.
        msgPopup.setOnConfirmListener(v -> {
            bindBankCard();
            msgPopup.dismiss();
        });
    }

    public final void showResultDialog() {
        new DialogBuilder<>(this)
                .setLayout(R.layout.dialog_withdraw_result)
                .setWidth(2000)
                .setIcon(android.R.id.icon, R.mipmap.icon_dialog_result)
                .setText(android.R.id.message, getString(R.string.account_balance_withdrawal_information_hint))
                .bindView(android.R.id.message, new DialogBuilder.ViewHandler<TextView>() {
                    @Override
                    public void bind(DialogBuilder dialog, TextView button) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public final void showInsufficientBalancePopup() {
        SystemInfoPopup popup = new SystemInfoPopup(this);
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        popup.setTitle(getString(R.string.hint));
        // The fund amount is held in hundredths and divided as a float for display. For example,
        // 15050 shows as 150.5 and 20000 as 200.0.
        popup.setContent("可提现余额不足\n" +
                "最低可提现金额：200元\n" +
                "可提现余额：" + UserManager.getInstance().getFundAmount() / 100.0F + "元\n" +
                "当可提现余额>最低可提现金额时才可提现");
        popup.setOnConfirmListener(v -> {
            popup.dismiss();
        });
    }

    /**
     * Amounts arrive in hundredths. For example, applyAmount 25050 and serviceCharge 250 display
     * as 250.5 and 2.5. The rate is shown as given, followed by "%". The second listener, labelled
     * "提现", sends the raw hundredths amount to presenter.withdraw.
     */
    public final void showWithdrawConfirmPopup(int applyAmount, int serviceCharge, int serviceChargeRate) {
        SystemInfoPopup popup = new SystemInfoPopup(this);
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        popup.setTitle(getString(R.string.hint));
        popup.setContent(
                "请核对提现信息\n" +
                "提现金额：" + (float) applyAmount / 100 + "元\n" +
                "提现手续费（" + serviceChargeRate + "%）：" + (float) serviceCharge / 100 + "元");
        popup.setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.withdraw(applyAmount);
                popup.dismiss();
            }
        }, "取消", "提现");
    }


    /**
     * Runs on the main thread because it is posted from BindBankCardActivity.onBindSuccess, and
     * the reload ends up updating bankCardText.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBankcard(BankCardChangedEvent event) {
        // 重新加载银行卡信息
        presenter.loadBankCard();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The card is loaded as soon as the screen is set up, so a tap on the card row normally finds
     * bankCard already set.
     */
    @Override
    public void initData() {
        trackPage("ym_account_balance", null);
        presenter.loadBankCard();
    }

    @Override
    public void onWithdrawChecked(CheckWithdrawBalanceEntity entity) {
        // Integer division truncates toward zero. For example, 19999 becomes 199, which gives the
        // insufficient popup, while 20000 becomes 200, which opens the confirm popup. The
        // threshold therefore matches the 200 shown in the insufficient-balance text.
        int applyAmount = entity.getApplyAmount() / 100;
        if (applyAmount >= 200) {
            showWithdrawConfirmPopup(
                    entity.getApplyAmount(),
                    entity.getServiceCharge(),
                    entity.getServiceChargeRate()
            );
        } else {
            showInsufficientBalancePopup();
        }
    }

    @Override
    public void onWithdrawn() {
        // Reads UserManager again rather than subtracting applyAmount, so the text shows whatever
        // fund amount UserManager holds when the callback runs.
        balanceText.setText(getString(R.string.used_balance) + AmountFormatter.format(String.valueOf(UserManager.getInstance().getFundAmount() / 100.0F)));
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_balance);
        setTitle(getString(R.string.account_balance));
        setBackIcon(R.mipmap.ic_arrow_back);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarColor(getResources().getColor(R.color.main));

        ConstraintLayout back = findView(R.id.back);
        TextView title = findView(R.id.title);
        balanceText = findView(R.id.balance_txt);
        cashOutButton = findView(R.id.withdraw_btn);
        accountDetailLayout = findView(R.id.user_trades_layout);
        bankCardLayout = findView(R.id.bank_layout);
        AppCompatImageView arrowR = findView(R.id.arrow_right);
        bankCardText = findView(R.id.bank_tx);


        // Listeners are attached only after findView has filled each field they use.
        cashOutButton.setOnClickListener(this::onCashOutClicked);
        // The balance is read from UserManager here, when the view is built, and after a withdrawal.
        balanceText.setText(getString(R.string.used_balance) + AmountFormatter.format(String.valueOf(UserManager.getInstance().getFundAmount() / 100.0F)));
        accountDetailLayout.setOnClickListener(this::onAccountDetailClicked);
        bankCardLayout.setOnClickListener(this::onBankCardClicked);

    }


}
