/*
 * Fills the shared paged-list screen with exchange goods in two columns. Each page comes from the
 * exchange-goods request, reduced to its content list. A tapped goods opens its detail screen by
 * id.
 */
package com.quatelio.shop.module.lottery.exchange;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.module.lottery.adapter.ExchangeGoodsListAdapter;

import api.ApiClient;

import java.util.ArrayList;

import lottery.PagedListPresenter;
import route.NavCallback;

/**
 * The goods that can be exchanged for 云朵; a tap opens one.
 */
@Route(path = "/exchange/goods/list")
public class ExchangeGoodsListActivity extends PagedListActivity<ExchangeGoodsListEntity.DataEntity> {

    @Override
    protected int titleRes() {
        return R.string.exchange_goods_title;
    }

    @Override
    protected int emptyRes() {
        return R.string.exchange_goods_empty;
    }

    @Override
    protected int columns() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter<ExchangeGoodsListEntity.DataEntity, BaseViewHolder> createAdapter() {
        // Starts empty and is filled page by page by PagedListActivity. The click handler reads
        // the goods from the adapter's live data, so positions stay right after later pages are
        // appended.
        ExchangeGoodsListAdapter goodsAdapter = new ExchangeGoodsListAdapter(new ArrayList<>(), 0);
        // The adapter reports taps on a goods as a child click
        goodsAdapter.setOnItemChildClickListener((a, view, position) -> ARouter.getInstance()
                .build("/exchange/goods/detail")
                .withString("goodsId", goodsAdapter.getData().get(position).getId())
                .navigation(this, new NavCallback()));
        return goodsAdapter;
    }

    @Override
    protected PagedListPresenter.PageSource<ExchangeGoodsListEntity.DataEntity> source() {
        // Page and size are supplied by PagedListPresenter; each response is reduced to its
        // content list.
        return (page, size) -> ApiClient.getService().getExchangeGoods(page, size).map(ExchangeGoodsListEntity::getContent);
    }
}
