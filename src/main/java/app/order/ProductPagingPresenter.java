/*
 * Pages through recommended goods for one companyId and also loads a single order's detail,
 * reporting both to a ProductPagingView. loadProducts keeps its counter in the public page field,
 * moving it before each request and back after a failed later page. Requests run on the IO
 * scheduler and report on the main thread.
 */
package app.order;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.ProductListContentBean;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ProductPagingPresenter extends BasePresenter<ProductPagingView> {

    /**
     * Last requested page. It starts at 0, and loadProducts sets or advances it before each
     * request.
     */
    public int page;

    public ProductPagingPresenter(ProductPagingView view) {
        super(view);
    }

    /**
     * When loadMore is false, paging restarts at page 1; when it is true, the next page of 10 is
     * requested for companyId.
     */
    public void loadProducts(final boolean loadMore, int companyId) {
        if (!loadMore) {
            page = 1;
        } else {
            page += 1;
        }

        disposables.add(
                ApiClient.getService()
                        .getRecommendedDrawGoods(page, 10, companyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ProductListContentBean>() {
                                       @Override
                                       public void accept(ProductListContentBean data) {
                                           if (getView() != null) {
                                               // An empty first page shows the empty state. An
                                               // empty later page is still passed to showProducts
                                               // with loadMore set.
                                               if (data.getContent().size() == 0 && page == 1) {
                                                   view.showEmpty();
                                               } else {
                                                   view.showProducts(data.getContent(), loadMore);
                                               }

                                               // Only later pages send showLoadMoreDone. Page 1
                                               // gets no completion call here besides showEmpty or
                                               // showProducts.
                                               if (page > 1) {
                                                   view.showLoadMoreDone();
                                               }

                                               // A page shorter than 10 marks the end. For example,
                                               // 4 items on page 2 give showProducts,
                                               // showLoadMoreDone and showNoMoreData.
                                               if (data.getContent().size() < 10) {
                                                   view.showNoMoreData();
                                               }
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (getView() != null) {
                                            getView().showLoadError();
                                        }

                                        // Restored outside the view check. A failed page 3 drops
                                        // page back to 2, so the next load-more asks for 3 again;
                                        // page 1 stays 1.
                                        if (page > 1) {
                                            page -= 1;
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * The order detail goes through onOrderDetailLoaded to showOrderDetail when a view is
     * attached.
     */
    public void loadOrderDetail(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .getOrderDetail(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<OrderDetailEntity>() {
                            @Override
                            public void accept(OrderDetailEntity data) {
                                onOrderDetailLoaded(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    private void onOrderDetailLoaded(OrderDetailEntity data) {
        if (getView() != null) {
            getView().showOrderDetail(data);
        }
    }

    @Override
    public void start() {

    }


}
