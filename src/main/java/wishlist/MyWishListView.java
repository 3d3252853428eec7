/*
 * Screen callbacks for MyWishListPresenter, all invoked on the main thread.
 */
package wishlist;

import base.BaseView;

import com.quatelio.shop.entity.MyWishSubListEntity;
import com.quatelio.shop.entity.StartDrawEntity;

import java.util.List;

/**
 * The wish list screen.
 */
public interface MyWishListView extends BaseView {

    /**
     * isLoadMore: the page goes below the wishes shown, else it replaces them.
     */
    void showWishList(List<MyWishSubListEntity> list, boolean isLoadMore);

    /**
     * Called after a full page, when another page may follow.
     */
    void loadMoreComplete();

    /**
     * Called after a page shorter than the page size.
     */
    void loadMoreEnd();

    /**
     * Called when either the first page or a later page fails.
     */
    void onLoadFailed();

    /** The list has no wish. */
    void showEmpty();

    /** The wishes of these comma-joined ids were deleted. */
    void onDeleteSuccess(String ids);

    /** The draws started for the selected wishes. */
    void onDrawSuccess(List<StartDrawEntity> list);
}
