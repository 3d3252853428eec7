/*
 * Callbacks the search presenter drives after each search request: error, end of results, hiding
 * loading for later pages, empty state, and results.
 */
package app.product.list;

import com.quatelio.shop.entity.ProductDetailEntity;

import java.util.List;

import base.BaseView;

public interface ProductSearchView extends BaseView {

    void showError();

    void showNoMore();

    void hideLoading();

    void showEmpty();

    void showProducts(List<ProductDetailEntity> content, boolean loadMore);
}
