/*
 * Callbacks for ProductListPresenter: recommendation lists tagged by type, the featured product
 * list with its loadMore flag, and loading, refresh, end-of-data and error states.
 */
package app.product;

import base.BaseView;

import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

public interface ProductListView extends BaseView {

    void showRecommendList(String type, List<RecommendListBean> recommendList);

    void showProductList(ProductListContentBean data, boolean loadMore);

    void hideLoading();

    void showNoMoreData();

    void showLoadError();

    void showLoadMoreDone();

    void stopRefreshing();
}
