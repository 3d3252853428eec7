/*
 * Binds each usable coupon to an item_coupon row, turning its cent amounts into yuan text through
 * OrderTexts.
 */
package com.quatelio.shop.module.product.order.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.module.product.order.OrderTexts;

/**
 * Coupons: the amount off, the name and the least order amount.
 */
public class CouponListAdapter extends BaseQuickAdapter<EnableCouponsEntity, BaseViewHolder> {

    public CouponListAdapter() {
        super(R.layout.item_coupon);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, EnableCouponsEntity coupon) {
        holder.setText(R.id.tv_coupon_amount, getContext().getString(R.string.order_money, OrderTexts.yuan(coupon.getAmount())));
        holder.setText(R.id.tv_coupon_name, coupon.getName());
        // A least amount above 0 shows the threshold rule with that amount, so 5000 cents gives
        // the rule with 50. Zero or less shows the no-threshold text.
        holder.setText(R.id.tv_coupon_rule, coupon.getMinAmount() > 0
                ? getContext().getString(R.string.coupon_rule, OrderTexts.yuan(coupon.getMinAmount()))
                : getContext().getString(R.string.coupon_no_threshold));
    }
}
