/*
 * Lists coupons in one column, with a status text as the empty view, in two modes chosen by the
 * "goodsId" extra. Without the extra, the presenter loads the default coupons and a tap does
 * nothing. With it, the presenter loads the coupons for that goods and quantity, and a tap returns
 * the chosen coupon's id as the result and closes the screen. There is no paging or pull; tapping
 * the status text runs initData again.
 */
package com.quatelio.shop.module.product.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.CouponListPresenter;
import app.order.CouponListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.module.product.order.adapter.CouponListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import inject.InjectPresenter;

import java.util.List;

/**
 * My unused coupons; with extras "goodsId" and "quantity" (the confirm screen) the coupons usable
 * for them, and a tap gives the chosen one back ("couponId").
 */
@Route(path = "/mine/coupons/list")
public class CouponListActivity extends BaseBarActivity implements CouponListView {

    @InjectPresenter
    public CouponListPresenter presenter = new CouponListPresenter(this);

    /**
     * Null selects the own-coupons mode; initView, initListener and initData all branch on it.
     */
    private String goodsId;
    private CouponListAdapter adapter;
    private TextView statusView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        goodsId = getIntent().getStringExtra("goodsId");
        setTitle(getString(goodsId == null ? R.string.coupon_mine_title : R.string.order_choose_coupon));
        SmartRefreshLayout refreshLayout = findView(R.id.refresh_layout);
        // Reuses the order list layout, with its pull turned off, because this list is loaded by
        // initData and by taps on the status text only.
        refreshLayout.setEnableRefresh(false);
        RecyclerView recycler = findView(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponListAdapter();
        recycler.setAdapter(adapter);
        // Inflated with the recycler as parent but not attached, then set as the empty view;
        // showLoadError and showEmpty change its text.
        statusView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_goods_status, recycler, false);
        adapter.setEmptyView(statusView);
    }

    @Override
    public void initListener() {
        // Calling initData again reloads the same mode, because goodsId does not change.
        statusView.setOnClickListener(v -> initData());
        if (goodsId != null) {
            adapter.setOnItemClickListener((a, view, position) -> {
                // RESULT_OK with "couponId" is what OrderConfirmActivity's onActivityResult checks
                // for before it reads the id.
                setResult(RESULT_OK, new Intent().putExtra("couponId", adapter.getItem(position).getId()));
                finish();
            });
        }
    }

    @Override
    public void initData() {
        if (goodsId == null) {
            presenter.loadDefaultCoupons();
        } else {
            // A missing "quantity" extra counts as 1, the lowest quantity the confirm screen
            // allows.
            presenter.loadCoupons(goodsId, getIntent().getIntExtra("quantity", 1));
        }
    }

    @Override
    public void showCoupons(List<EnableCouponsEntity> data) {
        adapter.setList(data);
    }

    @Override
    public void showLoadError() {
        statusView.setText(R.string.order_load_error);
        // Null empties the list, so the status text shows with the error text.
        adapter.setList(null);
    }

    @Override
    public void showEmpty() {
        statusView.setText(R.string.coupon_empty);
        adapter.setList(null);
    }
}
