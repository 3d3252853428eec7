/*
 * Loads recommendation lists by type and a featured product list for a ProductListView. Unlike the
 * order paging presenters, it keeps no page counter. loadProductList takes pageNum and pageSize
 * from the caller and uses them only to decide which completion signals to send.
 */
package app.product;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ProductListPresenter extends BasePresenter<ProductListView> {

    public ProductListPresenter(ProductListView view) {
        super(view);
    }

    /**
     * Fetches recommendations of one type. type is handed back with the result so the view can
     * match it. A failure only stops the refresh indicator.
     */
    public void loadRecommend(final String type, String size) {
        disposables.add(ApiClient.getService().getRecommendGoods(type, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RecommendListBean>>() {
                    @Override
                    public void accept(List<RecommendListBean> recommendListBeans) {
                        onRecommendLoaded(type, recommendListBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().stopRefreshing();
                        }
                    }
                }));
    }

    private void onRecommendLoaded(String type, List<RecommendListBean> recommendList) {
        if (getView() != null) {
            getView().showRecommendList(type, recommendList);
        }
    }

    /**
     * A failure stops refreshing, shows the error and hides loading together, whether the call was
     * a refresh or a load-more.
     */
    public void loadProductList(final int pageNum, final int pageSize, final boolean loadMore) {
        disposables.add(ApiClient.getService().getFeaturedRecommendGoods(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProductListContentBean>() {
                    @Override
                    public void accept(ProductListContentBean productListContentBean) {
                        onProductListLoaded(loadMore, pageNum, pageSize, productListContentBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().stopRefreshing();
                            getView().showLoadError();
                            getView().hideLoading();
                        }
                    }
                }));
    }

    /**
     * pageNum, loadMore and pageSize are the caller's values, captured when the request was made.
     * For pageNum 3, pageSize 20, loadMore true and 12 items, the view gets showProductList,
     * showLoadMoreDone and showNoMoreData, but not stopRefreshing.
     */
    private void onProductListLoaded(boolean loadMore, int pageNum, int pageSize, ProductListContentBean data) {
        if (getView() != null) {
            // The whole response is passed on, not just its content list, and an empty list gets
            // no separate empty state.
            getView().showProductList(data, loadMore);

            if (pageNum > 1) {
                view.showLoadMoreDone();
            }

            if (!loadMore) {
                view.stopRefreshing();
            }

            // The end test uses the caller's pageSize instead of a fixed 10; fewer items than
            // that, including zero, means no further page.
            if (data.getContent().size() < pageSize) {
                view.showNoMoreData();
            }
        }
    }

    @Override
    public void start() {

    }
}
