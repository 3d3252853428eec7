/*
 * Adds or edits the user's bank card. The routing injector may supply an existing card in
 * bankCard. With no card, or a card whose id is null, the form opens editable. Otherwise it is
 * prefilled, disabled and greyed, and the first submit tap only unlocks it through enableEditing.
 * Later taps validate the fields and send them to BindBankCardPresenter. onBindSuccess then
 * announces the change with a BankCardChangedEvent and closes the screen.
 */
package com.quatelio.shop.module.mine.child.wealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import inject.InjectPresenter;

import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BankCardEntity;

import mvp.BindBankCardPresenter;
import mvp.BindBankCardView;

import org.greenrobot.eventbus.EventBus;

import event.BankCardChangedEvent;

@Route(path = "/bind/bank/card")
public class BindBankCardActivity extends BaseBarActivity implements BindBankCardView {

    public EditText nameInput;
    public EditText phoneInput;
    public EditText cardNumberInput;
    public EditText bankNameInput;
    public TextView deptInput;
    public TextView submitButton;
    /**
     * Once true it is never reset; initView sets it for a new card and onSubmitClicked sets it on
     * the first tap for an existing one.
     */
    public boolean isEditMode;

    @Autowired
    public BankCardEntity bankCard;

    @InjectPresenter
    public BindBankCardPresenter presenter = new BindBankCardPresenter(this);

    /**
     * With a new card isEditMode is already true, so the first tap validates and submits. With an
     * existing card the first tap only unlocks the fields and the second submits.
     */
    private void onSubmitClicked(View v) {
        if (bankCard != null && !isEditMode) {
            isEditMode = true;
            enableEditing();
        } else {
            if (validateInput()) {
                submitBankCard();
            }
        }
    }

    @Override
    public void onBindSuccess() {
        // A card without an id is a new one, as in initView. After the
        // change event is posted the screen closes, and AccountBalanceActivity reloads its card on
        // the main thread.
        ToastUtils.show(bankCard == null || bankCard.getId() == null ? "添加成功" : "修改成功");
        EventBus.getDefault().post(new BankCardChangedEvent());
        finish();
    }

    /**
     * Checks run in order and only the first failure is toasted. The phone must be exactly 11
     * characters after trimming, so 10 fails. The card number must be 5 to 19 characters, so 4 or
     * 20 fail and 19 passes. Trimming removes only leading and trailing spaces, so inner spaces
     * still count.
     */
    public final boolean validateInput() {
        String message;
        if (nameInput.getEditableText().toString().trim().length() == 0) {
            message = getString(R.string.error_bank_name);
        } else if (phoneInput.getEditableText().toString().trim().length() == 0) {
            message = getString(R.string.error_bank_phone);
        } else if (phoneInput.getEditableText().toString().trim().length() != 11) {
            message = getString(R.string.phone_vaildlyerror);
        } else if (cardNumberInput.getEditableText().toString().trim().length() == 0) {
            message = getString(R.string.error_bank_card_num);
        } else if (cardNumberInput.getEditableText().toString().trim().length() < 5
                || cardNumberInput.getEditableText().toString().trim().length() > 19) {
            message = getString(R.string.error_bank_card_lenght);
        } else if (bankNameInput.getEditableText().toString().trim().length() == 0) {
            message = getString(R.string.error_bank);
        } else {
            return true;
        }
        ToastUtils.show(message);
        return false;
    }

    /**
     * Undoes the read-only state set in initView for an existing card, field by field, and
     * relabels the button as save.
     */
    public final void enableEditing() {
        nameInput.setEnabled(true);
        phoneInput.setEnabled(true);
        cardNumberInput.setEnabled(true);
        bankNameInput.setEnabled(true);
        deptInput.setEnabled(true);

        nameInput.setTextColor(getResources().getColor(R.color.textDark333));
        phoneInput.setTextColor(getResources().getColor(R.color.textDark333));
        cardNumberInput.setTextColor(getResources().getColor(R.color.textDark333));
        bankNameInput.setTextColor(getResources().getColor(R.color.textDark333));
        deptInput.setTextColor(getResources().getColor(R.color.textDark333));

        submitButton.setText(getString(R.string.account_bind_bank_card_save));

        nameInput.requestFocus();
    }

    /**
     * Sends the trimmed form values. The last argument is a fixed literal rather than deptInput's
     * text.
     */
    public final void submitBankCard() {
        presenter.submit(
                nameInput.getEditableText().toString().trim(),
                phoneInput.getEditableText().toString().trim(),
                cardNumberInput.getEditableText().toString().trim(),
                bankNameInput.getEditableText().toString().trim(),
                "暂无"
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_bank_card);
        setBackIcon(R.mipmap.ic_arrow_back);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarColor(getResources().getColor(R.color.main));

        ConstraintLayout back = findView(R.id.back);
        TextView nameText = findView(R.id.name_text);
        nameInput = findView(R.id.name_input);
        View nameSpace = findView(R.id.name_spacer);
        TextView phoneText = findView(R.id.phone_text);
        phoneInput = findView(R.id.phone_input);
        View phoneSpace = findView(R.id.phone_spacer);
        TextView cardNumberText = findView(R.id.card_number_text);
        cardNumberInput = findView(R.id.card_number_input);
        View cardNumberSpace = findView(R.id.card_number_spacer);
        TextView bankNameText = findView(R.id.bank_name_text);
        bankNameInput = findView(R.id.bank_name_input);
        View bankNameSpace = findView(R.id.bank_name_spacer);
        TextView deptText = findView(R.id.dept_text);
        deptInput = findView(R.id.dept_input);
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this::onSubmitClicked);

        // Only a null id counts as a new card here; AccountBalanceActivity checks the id with
        // StringUtils.isEmpty instead.
        if (bankCard == null || bankCard.getId() == null) {
            setTitle(getString(R.string.bank_card_info));
            isEditMode = true;
        } else {
            setTitle(getString(R.string.account_bind_bank_card_title));
            submitButton.setText(getString(R.string.change_bank_card_info));
            nameInput.setText(bankCard.getCardName());
            phoneInput.setText(bankCard.getCardMobile());
            cardNumberInput.setText(bankCard.getCardNumber());
            bankNameInput.setText(bankCard.getBankName());
            deptInput.setText(bankCard.getBankDept());

            // Fields are disabled after their text is set, so the existing values stay visible but
            // cannot be edited until enableEditing runs.
            nameInput.setEnabled(false);
            phoneInput.setEnabled(false);
            cardNumberInput.setEnabled(false);
            bankNameInput.setEnabled(false);
            deptInput.setEnabled(false);

            nameInput.setTextColor(getResources().getColor(R.color.textGrayC1));
            phoneInput.setTextColor(getResources().getColor(R.color.textGrayC1));
            cardNumberInput.setTextColor(getResources().getColor(R.color.textGrayC1));
            bankNameInput.setTextColor(getResources().getColor(R.color.textGrayC1));
            deptInput.setTextColor(getResources().getColor(R.color.textGrayC1));
        }
    }
}
