/*
 * Callbacks MyOrderListPresenter uses for the paged order list, its loading states, and per-order
 * action results keyed by orderId.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.MyOrderListSubEntity;

import java.util.List;

public interface MyOrderListView extends BaseView {

    void showOrders(List<MyOrderListSubEntity> data, boolean loadMore);

    void showLoadError();

    void stopRefreshing();

    void showLoadMoreDone();

    void showNoMoreData();

    void showCancelSuccess(String orderId);

    void showEmpty();

    void showDeleteSuccess(String orderId);

    void showReceiveSuccess(String orderId);
}
