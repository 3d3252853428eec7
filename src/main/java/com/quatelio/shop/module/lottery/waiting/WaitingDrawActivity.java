/*
 * Fills the shared paged-list screen with published periods in two columns. Each page comes from
 * the published-periods request, reduced to its content list. A tapped period opens the period
 * detail screen with its goods id, period id and cycle.
 */
package com.quatelio.shop.module.lottery.waiting;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.entity.BeingFoughtCenterDataBean;
import com.quatelio.shop.module.lottery.adapter.BeingFoughtCenterAdapter;
import com.quatelio.shop.module.lottery.exchange.PagedListActivity;

import api.ApiClient;

import java.util.ArrayList;

import lottery.PagedListPresenter;
import route.NavCallback;

/**
 * The periods waiting for their draw, each with its countdown; a tap opens the period.
 */
@Route(path = "/waiting/draw")
public class WaitingDrawActivity extends PagedListActivity<BeingFoughtCenterBean> {

    @Override
    protected int titleRes() {
        return R.string.waiting_draw_title;
    }

    @Override
    protected int emptyRes() {
        return R.string.waiting_draw_empty;
    }

    @Override
    protected int columns() {
        return 2;
    }

    @Override
    protected BaseQuickAdapter<BeingFoughtCenterBean, BaseViewHolder> createAdapter() {
        // The tapped period is looked up in the adapter's current data, so it matches after later
        // pages are appended.
        BeingFoughtCenterAdapter periods = new BeingFoughtCenterAdapter(new ArrayList<>());
        periods.setOnItemClickListener((a, view, position) -> {
            BeingFoughtCenterBean period = periods.getData().get(position);
            // Same route and extras as the in-progress tab, so both lists open the same detail
            // screen; here a NavCallback is passed.
            ARouter.getInstance().build("/lottery/product/join/detail")
                    .withString("productId", period.getGoodsId())
                    .withString("periodId", period.getId())
                    .withString("cycle", period.getCycle())
                    .navigation(this, new NavCallback());
        });
        return periods;
    }

    @Override
    protected PagedListPresenter.PageSource<BeingFoughtCenterBean> source() {
        // Page and size come from PagedListPresenter; the response is cut down to its content
        // list.
        return (page, size) -> ApiClient.getService().getPublishedPeriods(page, size).map(BeingFoughtCenterDataBean::getContent);
    }
}
