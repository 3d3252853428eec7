/*
 * Callbacks for ProductPagingPresenter: paged product lists with their loadMore flag, empty and
 * end-of-data states, errors, and order detail.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

public interface ProductPagingView extends BaseView{

    void showLoadError();

    void showEmpty();

    void showNoMoreData();

    void showOrderDetail(OrderDetailEntity orderDetailEntity);

    void showProducts(List<RecommendListBean> content, boolean loadMore);

    void showLoadMoreDone();
}
