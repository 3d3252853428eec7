/*
 * Holds the order being built in its fields (product, address id, coupon, quantity, freight and
 * the pickup box) and redraws the total through showTotal when one of them changes. Requests go to
 * OrderConfirmPresenter, and results come back through the OrderConfirmView methods, which set the
 * fields and redraw. A coupon is picked on CouponListActivity for a result and counts only after
 * the presenter confirms it. Submit sends every field at once; on success the payment route opens
 * and this screen closes.
 */
package com.quatelio.shop.module.product.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.order.OrderConfirmPresenter;
import app.order.OrderConfirmView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.entity.OrderDetailAddress;
import com.quatelio.shop.entity.OrderEntity;
import com.quatelio.shop.entity.ProductDetailBean;
import com.quatelio.shop.entity.ProductFreightExpressEntity;

import inject.InjectPresenter;

import route.NavCallback;

import utils.ImageLoader;
import utils.ToastUtils;

/**
 * Buying a goods (extra "productId"): the default address with its freight, or pickup at the
 * supplier's address without freight; the quantity, a coupon chosen for it, a remark; submit makes
 * the order and leads to its payment.
 */
@Route(path = "/product/detail")
public class OrderConfirmActivity extends BaseBarActivity implements OrderConfirmView {

    /**
     * Request code for the coupon list, matched in onActivityResult.
     */
    static final int PICK_COUPON = 1;

    @InjectPresenter
    public OrderConfirmPresenter presenter = new OrderConfirmPresenter(this);

    private String productId;
    private ProductDetailBean product;
    /**
     * Null until an address arrives, and cleared on every switch between delivery and pickup, so a
     * submit made in between carries no address.
     */
    private String addressId;
    /**
     * Holds only a coupon the presenter confirmed through showSelectedCoupon, and is null while
     * one is being checked.
     */
    private EnableCouponsEntity coupon;
    private int quantity = 1;
    /**
     * Freight in the same unit as the sale price; it is 0 for pickup.
     */
    private int freight;
    private CheckBox pickup;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_confirm);
        setTitle(getString(R.string.order_confirm_title));
        productId = getIntent().getStringExtra("productId");
        pickup = findView(R.id.cb_pickup);
    }

    @Override
    public void initListener() {
        // Switching the delivery mode reloads the address, and the freight where one applies, for
        // the new mode.
        pickup.setOnCheckedChangeListener((box, checked) -> loadAddress());
        setViewClickListener(R.id.tv_minus, v -> changeQuantity(-1));
        setViewClickListener(R.id.tv_plus, v -> changeQuantity(1));
        // The current quantity is sent along so the coupon list offers only coupons usable for it.
        setViewClickListener(R.id.tv_coupon, v -> ARouter.getInstance().build("/mine/coupons/list")
                .withString("goodsId", productId).withInt("quantity", quantity)
                .navigation(this, PICK_COUPON, new NavCallback()));
        // Delivery type 2 means pickup and 1 means delivery. The coupon id is null when none is
        // chosen, and addressId is still null if no address has arrived yet.
        setViewClickListener(R.id.tv_submit, v -> presenter.submitOrder(productId, addressId, quantity,
                pickup.isChecked() ? 2 : 1, ((EditText) findView(R.id.et_remark)).getText().toString(),
                coupon == null ? null : coupon.getId()));
    }

    @Override
    public void initData() {
        presenter.loadProductDetail(productId);
        // Runs alongside the product load; showTotal shows a total only once the product is there.
        loadAddress();
    }

    /** Delivery: the default address and the freight; pickup: the goods' supplier's address, no freight. */
    private void loadAddress() {
        // The old address is cleared first so that an address from the other mode can never be
        // submitted while the new one loads.
        addressId = null;
        setViewText(R.id.tv_address_name, getString(R.string.order_no_address));
        setViewText(R.id.tv_address, "");
        if (pickup.isChecked()) {
            presenter.loadAddressDetail(productId);
            // Pickup has no freight, so the total is redrawn at once instead of waiting for
            // showFreight.
            freight = 0;
            showTotal();
        } else {
            presenter.loadDefaultAddress();
            presenter.loadFreight(productId, quantity);
        }
    }

    /** A new quantity needs its freight and checks the chosen coupon again. */
    private void changeQuantity(int change) {
        // The quantity never drops below 1; at 1 the minus button does nothing.
        if (quantity + change < 1) {
            return;
        }
        quantity += change;
        setViewText(R.id.tv_quantity, String.valueOf(quantity));
        if (!pickup.isChecked()) {
            presenter.loadFreight(productId, quantity);
        }
        if (coupon != null) {
            // The coupon is dropped and checked again, because it may not apply to the new
            // quantity.
            pickCoupon(coupon.getId());
        }
        showTotal();
    }

    /** The coupon counts once it is found usable for the goods and quantity. */
    private void pickCoupon(String couponId) {
        // Cleared before the check, so the total shows no discount while the check runs, and the
        // coupon stays null unless showSelectedCoupon arrives.
        coupon = null;
        setViewText(R.id.tv_coupon, getString(R.string.order_choose_coupon));
        presenter.loadCoupons(productId, quantity, couponId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_COUPON && resultCode == RESULT_OK) {
            // data is read only on RESULT_OK, which CouponListActivity always sets together with
            // the "couponId" extra.
            pickCoupon(data.getStringExtra("couponId"));
        }
    }

    private void showTotal() {
        if (product != null) {
            // Worked example: a sale price of 1000, quantity 3, freight 500 and a coupon of 4000
            // give an amount of 3000, a discount capped at 3000 and a total of 500.
            int amount = product.getSalePrice() * quantity;
            // The discount is capped at the goods amount, so even a large coupon never cuts into
            // the freight.
            int discount = coupon == null ? 0 : Math.min(coupon.getAmount(), amount);
            setViewText(R.id.tv_total, getString(R.string.order_total, OrderTexts.yuan(amount + freight - discount)));
        }
        // The freight line is drawn even before the product arrives.
        setViewText(R.id.tv_freight, getString(R.string.order_freight, OrderTexts.yuan(freight)));
    }

    private void showAddressText(String id, String name, String tel, String address) {
        // Both address sources end here, so addressId always belongs to the address on screen.
        addressId = id;
        setViewText(R.id.tv_address_name, name + "  " + tel);
        setViewText(R.id.tv_address, address);
    }

    @Override
    public void showProductDetail(ProductDetailBean data) {
        product = data;
        setViewText(R.id.tv_goods_name, data.getName());
        setViewText(R.id.tv_goods_price, getString(R.string.order_money, OrderTexts.yuan(data.getSalePrice())));
        ImageLoader.load(this, data.getThumb(), findView(R.id.iv_goods));
        showTotal();
    }

    @Override
    public void showFreight(ProductFreightExpressEntity data) {
        freight = data.getFreight();
        showTotal();
    }

    @Override
    public void showAddress(AddressBean data) {
        // The address line joins province, city, county and street with no separator between them.
        showAddressText(data.getId(), data.getTruename(), data.getAddTel(),
                data.getProvince() + data.getCity() + data.getCounty() + data.getAddress());
    }

    @Override
    public void showAddressDetail(OrderDetailAddress data) {
        showAddressText(data.getId(), data.getTruename(), data.getAddTel(),
                data.getProvince() + data.getCity() + data.getCounty() + data.getAddress());
    }

    @Override
    public void showSelectedCoupon(EnableCouponsEntity selectedCoupon) {
        coupon = selectedCoupon;
        setViewText(R.id.tv_coupon, selectedCoupon.getName());
        showTotal();
    }

    @Override
    public void showSubmitError() {
        ToastUtils.show(getString(R.string.order_submit_failed));
    }

    @Override
    public void showOrderCreated(OrderEntity data) {
        ARouter.getInstance().build("/order/payment").withString("orderId", data.getId())
                .navigation(this, new NavCallback());
        // The screen finishes so that going back from payment does not return to the confirm
        // screen of an order already made.
        finish();
    }
}
