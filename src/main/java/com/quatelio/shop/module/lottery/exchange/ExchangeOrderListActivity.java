/*
 * Lists the user's exchange orders one per row through the shared paged-list screen. It handles
 * the two row buttons: one opens the contact screen, the other sends a receipt confirmation for
 * that row's order through the screen's presenter.
 */
package com.quatelio.shop.module.lottery.exchange;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsOrderDataBean;
import com.quatelio.shop.module.lottery.adapter.ExchangeGoodsRecordListAdapter;

import api.ApiClient;

import java.util.ArrayList;

import lottery.PagedListPresenter;
import route.NavCallback;

/**
 * The user's exchange orders, newest first; a shipped one's receipt is confirmed here.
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
        // One column, so the grid behaves as a plain list.
        return 1;
    }

    @Override
    protected BaseQuickAdapter<ExchangeGoodsOrderDataBean.DataBean, BaseViewHolder> createAdapter() {
        ExchangeGoodsRecordListAdapter orderAdapter = new ExchangeGoodsRecordListAdapter(new ArrayList<>());
        // 联系卖家 opens the contact screen; 确认收货 confirms the receipt and reloads the list
        orderAdapter.setOnItemChildClickListener((a, view, position) -> {
            // Both buttons arrive as child clicks and are told apart by view id; any other child
            // id is ignored.
            if (view.getId() == R.id.tv_contact_seller) {
                ARouter.getInstance().build("/mine/contact").navigation(this, new NavCallback());
            } else if (view.getId() == R.id.tv_confirm_receiving) {
                // The order is taken from the adapter's data at tap time, and the request goes to
                // presenter.act rather than being subscribed here, so its outcome is handled by
                // the presenter.
                presenter.act(ApiClient.getService().confirmDrawOrder(orderAdapter.getData().get(position).getId()));
            }
        });
        return orderAdapter;
    }

    @Override
    protected PagedListPresenter.PageSource<ExchangeGoodsOrderDataBean.DataBean> source() {
        // Each page's response is reduced to its content list; the third argument is passed as
        // null.
        return (page, size) -> ApiClient.getService().getExchangeOrders(page, size, null).map(ExchangeGoodsOrderDataBean::getContent);
    }
}
