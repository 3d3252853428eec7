/*
 * View contract for a screen that shows share posts page by page; a presenter calls it with each
 * loaded page and with the paging outcome.
 */
package v4;

import base.BaseView;

import com.quatelio.shop.entity.BaskInSingleBean;

/**
 * A screen listing share (bask) posts page by page.
 */
public interface BaskListView extends BaseView {

    /**
     * isLoadMore: the page goes below the posts shown, else it replaces them.
     */
    void onBaskListLoaded(BaskInSingleBean bean, boolean isLoadMore);

    void finishRefreshing();

    /** More pages may follow. */
    void onLoadMoreComplete();

    /** The page was the last one: no further page is asked for. */
    void onLoadMoreFailed();

    /** The request failed. */
    void onLoadFailed();
}
