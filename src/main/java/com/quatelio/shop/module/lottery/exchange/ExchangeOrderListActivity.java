package com.quatelio.shop.module.lottery.exchange;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsOrderDataBean;
import com.quatelio.shop.module.lottery.adapter.ExchangeGoodsRecordListAdapter;

import api.ApiClient;

import java.util.ArrayList;

import lottery.PagedListPresenter;

/**
 * The user's exchange orders, newest first.
 */
@Route(path = "/exchange/order")
public class ExchangeOrderListActivity extends PagedListActivity<ExchangeGoodsOrderDataBean.DataBean> {

    @Override
    protected int titleRes() {
        return R.string.exchange_order_title;
    }

    @Override
    protected int emptyRes() {
        return R.string.exchange_order_empty;
    }

    @Override
    protected int columns() {
        return 1;
    }

    @Override
    protected BaseQuickAdapter<ExchangeGoodsOrderDataBean.DataBean, BaseViewHolder> createAdapter() {
        return new ExchangeGoodsRecordListAdapter(new ArrayList<>());
    }

    @Override
    protected PagedListPresenter.PageSource<ExchangeGoodsOrderDataBean.DataBean> source() {
        return (page, size) -> ApiClient.getService().getExchangeOrders(page, size, null).map(ExchangeGoodsOrderDataBean::getContent);
    }
}
