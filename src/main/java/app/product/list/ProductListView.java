/*
 * Callbacks the category list presenter drives after each page request: error, end of list, hiding
 * loading for later pages, empty state, and results.
 */
package app.product.list;

import com.quatelio.shop.entity.ProductDetailEntity;

import java.util.List;

import base.BaseView;

public interface ProductListView extends BaseView {

    void showError();

    void showNoMore();

    void hideLoading();

    void showEmpty();

    void showProducts(List<ProductDetailEntity> content, boolean loadMore);
}
