/*
 * Pages through the user's orders for a MyOrderListView and runs cancel, confirm-receipt and
 * delete on single orders. loadOrders moves the shared page counter before each request and moves
 * it back after a failed later page. Each request runs on the IO scheduler and reports on the main
 * thread. Each order action passes its orderId back to the view on success.
 */
package app.order;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.MyOrderListEntity;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MyOrderListPresenter extends BasePresenter<MyOrderListView> {

    /**
     * Page number of the last request. It starts at 0, so the first load asks for page 1 whichever
     * way loadMore is set.
     */
    public int page;

    public MyOrderListPresenter(MyOrderListView view) {
        super(view);
    }

    /**
     * When loadMore is false, paging restarts at page 1; when it is true, the next page is
     * requested. Pages hold 10 orders, and the same 10 decides when no more data remains.
     */
    public void loadOrders(final boolean loadMore, String status) {
        // page is changed before the request is sent, and the callbacks below read it to tell the
        // first page from a later one.
        if (!loadMore) {
            page = 1;
        } else {
            page += 1;
        }

        disposables.add(
                ApiClient.getService()
                        .getMyOrders(page, 10, status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<MyOrderListEntity>() {
                                    @Override
                                    public void accept(MyOrderListEntity entity) {
                                        if (getView() != null) {
                                            // Only an empty first page counts as empty. An empty
                                            // later page still goes to showOrders with loadMore
                                            // set, and the size check below then marks the end.
                                            if (entity.getContent().size() == 0 && page == 1) {
                                                view.showEmpty();
                                            } else {
                                                // One clock reading serves the whole page, so every
                                                // order on it counts down from the same base. For
                                                // example, a closeAfterSeconds of 90 gives an end
                                                // time 90000 ms after startTime.
                                                long startTime = System.currentTimeMillis();

                                                for (int i = 0; i < entity.getContent().size(); i++) {
                                                    entity.getContent().get(i).setEndTimeStamp(startTime + entity.getContent().get(i).getCloseAfterSeconds() * 1000L);
                                                }

                                                view.showOrders(entity.getContent(), loadMore);
                                            }

                                            // A later page ends the load-more indicator, while
                                            // page 1 calls stopRefreshing. For example, a refresh
                                            // that returns 7 orders calls showOrders, then
                                            // stopRefreshing, then showNoMoreData.
                                            if (page > 1) {
                                                view.showLoadMoreDone();
                                            } else {
                                                view.stopRefreshing();
                                            }

                                            // This check also runs after the empty branch, so an
                                            // empty first page gets showEmpty, stopRefreshing and
                                            // showNoMoreData.
                                            if (entity.getContent().size() < 10) {
                                                view.showNoMoreData();
                                            }
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // The error is shown and refreshing is stopped whether the
                                        // failed call was a refresh or a load-more.
                                        if (getView() != null) {
                                            getView().showLoadError();
                                            getView().stopRefreshing();
                                        }

                                        // This sits outside the view check, so the counter is
                                        // restored even with no view attached. After a failed
                                        // request for page 3, page returns to 2 and the next
                                        // load-more asks for 3 again; a failed page 1 leaves page
                                        // at 1.
                                        if (page > 1) {
                                            page -= 1;
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * orderId is passed to updateOrder both as its own argument and inside the body, next to
     * reason. On success the same id comes back through showCancelSuccess.
     */
    public void cancelOrder(String orderId, String reason) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("reason", reason);

        disposables.add(
                ApiClient.getService()
                        .updateOrder(orderId, params.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                                       @Override
                                       public void accept(BaseEntity baseEntity) {
                                           onCancelDone(orderId, baseEntity);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {

                                    }
                                }
                        )
        );
    }

    /**
     * Confirms receipt of orderId and passes the id to showReceiveSuccess on success.
     */
    public void confirmReceipt(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .confirmOrder(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                                       @Override
                                       public void accept(BaseEntity baseEntity) {
                                           onReceiveDone(orderId, baseEntity);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {

                                    }
                                }
                        )
        );
    }

    /**
     * Deletes orderId; on success the same id goes to showDeleteSuccess.
     */
    public void deleteOrder(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .deleteOrder(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                                       @Override
                                       public void accept(BaseEntity baseEntity) {
                                           onDeleteDone(orderId, baseEntity);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {

                                    }
                                }
                        )
        );
    }

    /**
     * The response body is not read; the arrival of a response is the success signal, as in
     * onDeleteDone and onReceiveDone.
     */
    private void onCancelDone(String orderId, BaseEntity baseEntity) {
        if (getView() != null) {
            getView().showCancelSuccess(orderId);
        }
    }

    private void onDeleteDone(String orderId, BaseEntity baseEntity) {
        if (getView() != null) {
            getView().showDeleteSuccess(orderId);
        }
    }

    private void onReceiveDone(String orderId, BaseEntity baseEntity) {
        if (getView() != null) {
            getView().showReceiveSuccess(orderId);
        }
    }

    @Override
    public void start() {

    }


}
