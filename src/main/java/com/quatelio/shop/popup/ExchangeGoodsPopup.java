/*
 * Confirms a goods exchange. The popup shows the goods, a count field with plus and minus
 * controls, the cloud cost for that count and a delivery address, and hands the choice to
 * ExchangeListener. The count field's TextWatcher keeps the text between 1 and 999 and recomputes
 * the cost and the minus button's look after every change, including changes made by adjustCount.
 * The default address is fetched while the popup is built, and showAddress stores it in
 * selectedAddress. The exchange button needs selectedAddress before it calls the listener.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.StringUtils;
import utils.ToastUtils;
import utils.ImageLoader;

import com.quatelio.shop.R;
import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.widget.delay.DelayClickTextView;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

import api.ApiClient;
import user.UserManager;

/**
 * 兑换确认弹窗
 */
public class ExchangeGoodsPopup extends BasePopupWindow {

    /**
     * onGetCloud comes from the get-cloud link. onExchangeRequested fires after the popup is
     * dismissed, with the count as the raw field text.
     */
    public interface ExchangeListener {
        void onGetCloud();

        void onExchangeRequested(String goodsId, String addressId, String count);
    }

    /**
     * The minimum count as text; parsing it gives 1, the floor used by the watcher, by adjustCount
     * and by the exchange check.
     */
    public String defaultCount = "1";
    /**
     * Set only by showAddress, and only for an address with an id; it stays null until then, which
     * blocks the exchange.
     */
    public AddressBean selectedAddress;
    public ImageView closeIcon;
    public TextView getCloudButton;
    public ConstraintLayout minusButton;
    public ConstraintLayout plusButton;
    public EditText countInput;
    public ImageView goodsImage;
    public TextView goodsName;
    public TextView awardText;
    public ConstraintLayout addressLayout;
    public TextView addAddressHint;
    public TextView receiverNameText;
    public TextView phoneText;
    public TextView fullAddressText;
    public DelayClickTextView exchangeButton;
    public TextView balanceText;

    public ExchangeGoodsPopup(Context context, ExchangeGoodsListEntity.DataEntity goods, ExchangeListener listener) {
        super(context);
        setContentView(R.layout.popup_exchange_goods);

        TextView titleText = findViewById(R.id.tv_exchange_popup_title);
        closeIcon = findViewById(R.id.iv_close);
        getCloudButton = findViewById(R.id.tv_get_cloud);
        minusButton = findViewById(R.id.cl_count_minus);
        plusButton = findViewById(R.id.cl_count_plus);
        countInput = findViewById(R.id.et_exchange_count);
        TextView countLabelText = findViewById(R.id.tv_count_label);
        TextView countUnitText = findViewById(R.id.tv_count_unit);
        TextView limitText = findViewById(R.id.tv_limit_tip);
        TextView costLabelText = findViewById(R.id.tv_cost_label);
        goodsImage = findViewById(R.id.iv_exchange_goods);
        goodsName = findViewById(R.id.tv_exchange_goods_name);
        awardText = findViewById(R.id.tv_exchange_award);
        TextView awardUnitText = findViewById(R.id.tv_award_unit);
        TextView addressTitleText = findViewById(R.id.tv_address_title);
        addressLayout = findViewById(R.id.cl_address);
        addAddressHint = findViewById(R.id.tv_add_address);
        addAddressHint.setOnClickListener(v -> onAddAddressClick(v));
        addressLayout.setOnClickListener(v -> onAddAddressClick(v));
        receiverNameText = findViewById(R.id.tv_receiver_name);
        phoneText = findViewById(R.id.tv_receiver_phone);
        fullAddressText = findViewById(R.id.tv_full_address);
        exchangeButton = findViewById(R.id.tv_exchange_submit);
        balanceText = findViewById(R.id.tv_cloud_balance);
        ConstraintLayout bottomLayout = findViewById(R.id.cl_popup_bottom);

        goodsName.setText(goods.getName());
        balanceText.setText("您有" + UserManager.getInstance().getBalance());
        awardText.setText(String.valueOf(goods.getExchangeAward()));
        countInput.setText(defaultCount);

        if (!StringUtils.isEmpty(goods.getThumb())) {
            ImageLoader.load(context, goods.getThumb(), goodsImage);
        }

        plusButton.setOnClickListener(v -> onPlusClick(v));
        minusButton.setOnClickListener(v -> onMinusClick(v));
        // Without a listener the link does nothing, not even dismiss.
        getCloudButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGetCloud();
                dismiss();
            }
        });
        closeIcon.setOnClickListener(v -> onCloseClick(v));
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values over 999 are replaced with 999; calling setText here runs the watcher
                // again on the new text.
                if (countInput.getText().toString().length() > 0 && Integer.parseInt(countInput.getEditableText().toString()) > 999) {
                    countInput.setText(String.valueOf(999));
                }
                // String.matches needs the whole text to match, so only the text "0" or empty text
                // is reset to 1.
                if (countInput.getText().toString().matches("^0") || countInput.getText().toString().length() == 0) {
                    countInput.setText(defaultCount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cost uses 1 unless the text is above 1, so empty text is priced as one item.
                // Example: award 50 and text 3 give 150 and an enabled-looking minus button; text
                // 1 gives 50 and the disabled look.
                int buyCount = 1;
                if (!"".equals(s.toString().trim()) && Integer.parseInt(countInput.getEditableText().toString().trim()) > Integer.parseInt(defaultCount)) {
                    buyCount = Integer.parseInt(countInput.getEditableText().toString());
                    minusButton.setBackgroundResource(R.drawable.bg_count_button);
                } else {
                    minusButton.setBackgroundResource(R.drawable.bg_count_button_disabled);
                }
                // Keeps the cursor at the end after the programmatic resets above.
                countInput.setSelection(countInput.getEditableText().toString().length());

                awardText.setText(String.valueOf(goods.getExchangeAward() * buyCount));
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing.
                if (listener != null) {
                    String count = countInput.getEditableText().toString();
                    if (count.length() == 0) {
                        ToastUtils.show("兑换数量至少为" + defaultCount + "个");
                    } else if (Integer.parseInt(count) >= Integer.valueOf(defaultCount)) {
                        // A valid count still needs an address with an id; the popup stays open
                        // until one is set.
                        if (selectedAddress == null || StringUtils.isEmpty(selectedAddress.getId())) {
                            ToastUtils.show("请设置收货地址");
                            return;
                        }
                        dismiss();
                        listener.onExchangeRequested(goods.getId(), selectedAddress.getId(), countInput.getEditableText().toString());
                    } else {
                        ToastUtils.show("兑换数量至少为" + defaultCount + "个");
                    }
                    return;
                }
            }
        });
        loadAddress();
    }

    private void onAddressLoaded(AddressBean address) {
        showAddress(address);
    }

    /**
     * Opens the address list in select mode. Nothing in this class reads a result from that
     * screen; updateAddress takes an address from outside.
     */
    public static void onAddAddressClick(View v) {
        ARouter.getInstance().build("/address/list").withBoolean("isSelect", true).navigation();
    }

    private void onPlusClick(View v) {
        adjustCount(1);
    }

    private void onMinusClick(View v) {
        // In adjustCount, any direction other than 1 lowers the count.
        adjustCount(2);
    }

    private void onCloseClick(View v) {
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Empty text counts as 0, so plus gives 1. Minus at or below 1 resets the text to 1 and
     * otherwise subtracts 1. Plus has no cap of its own, so 999 becomes 1000 and the watcher turns
     * it back into 999. Example: minus on 3 gives 2.
     */
    public final void adjustCount(int direction) {
        String currentText = countInput.getEditableText().toString().trim();
        if (currentText == null || "".equals(currentText)) {
            currentText = String.valueOf(Integer.parseInt(defaultCount) - 1);
        }
        int currentVal = Integer.parseInt(currentText);
        if (direction == 1) {
            currentVal++;
        } else if (currentVal <= Integer.parseInt(defaultCount)) {
            countInput.setText(defaultCount);
            return;
        } else {
            currentVal--;
        }
        countInput.setText(String.valueOf(currentVal));
    }

    /**
     * Fetches the default address on IO and shows it on the main thread. An error is ignored and
     * leaves the address views as the layout set them.
     */
    public final void loadAddress() {
        ApiClient.getService()
                .getDefaultAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressBean>() {
                    @Override
                    public void accept(AddressBean data) {
                        onAddressLoaded(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    public final void showAddress(AddressBean address) {
        // An address without an id shows the add hint and hides the details, but keeps any earlier
        // selectedAddress.
        if (StringUtils.isEmpty(address.getId())) {
            addAddressHint.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
        } else {
            addAddressHint.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            selectedAddress = address;
            receiverNameText.setText(address.getTruename());
            phoneText.setText(selectedAddress.getAddTel());
            // The four address parts are joined with no separator.
            fullAddressText.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getAddress());
        }
    }

    /**
     * Uses the same path as the loaded default, so an address without an id leaves the current
     * selection unchanged.
     */
    public void updateAddress(AddressBean address) {
        showAddress(address);
    }
}
