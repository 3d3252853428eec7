/*
 * The presenter makes these calls on the main thread. For one products load the view gets either
 * showEmptyView alone, or showProducts followed by finishLoadMore or endLoadMore.
 */
package lottery;

import base.BaseView;

import com.quatelio.shop.entity.ProductCategoryEntity;
import com.quatelio.shop.entity.ProductDetailEntity;

import java.util.List;

/**
 * All draw goods (LotteryAllProductActivity): the categories and the goods of one.
 */
public interface LotteryAllProductView extends BaseView {

    /** A list the screen may add to. */
    void showCategories(List<ProductCategoryEntity> data);

    /**
     * isLoadMore is the flag the load was started with.
     */
    void showProducts(List<ProductDetailEntity> data, boolean isLoadMore);

    /** Page 1 is empty or failed. */
    void showEmptyView();

    /** A page arrived (or a further one failed); more may follow. */
    void finishLoadMore();

    /** The last page arrived. */
    void endLoadMore();
}
