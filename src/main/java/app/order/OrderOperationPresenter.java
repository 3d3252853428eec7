/*
 * Loads one order's detail for an OrderOperationView and runs cancel, confirm-receipt and delete
 * on that order. Each request runs on the IO scheduler, reports on the main thread, and passes
 * through a private handler that checks getView() before calling the view. Unlike the list
 * presenter, the success signals carry no order id.
 */
package app.order;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.OrderDetailEntity;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class OrderOperationPresenter extends BasePresenter<OrderOperationView> {

    public OrderOperationPresenter(OrderOperationView view) {
        super(view);
    }

    /**
     * The detail goes through onOrderDetailLoaded to showOrderDetail.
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

    /**
     * Runs on the main thread because of observeOn, so the view is called directly.
     */
    private void onOrderDetailLoaded(OrderDetailEntity data) {
        if (getView() != null) {
            getView().showOrderDetail(data);
        }
    }

    /**
     * reasonId is sent under the key reason. orderId is passed both as updateOrder's own argument
     * and inside the body.
     */
    public void cancelOrder(String orderId, String reasonId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("reason", reasonId);

        disposables.add(
                ApiClient.getService()
                        .updateOrder(orderId, params.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                            @Override
                            public void accept(BaseEntity data) {
                                onCancelDone(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    /**
     * The response body is not read; the arrival of a response is the success signal.
     */
    private void onCancelDone(BaseEntity data) {
        if (getView() != null) {
            getView().showCancelSuccess();
        }
    }

    /**
     * Confirms receipt of orderId; showReceiveSuccess follows only on success.
     */
    public void confirmReceipt(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .confirmOrder(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                            @Override
                            public void accept(BaseEntity data) {
                                onReceiveDone(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    private void onReceiveDone(BaseEntity data) {
        if (getView() != null) {
            getView().showReceiveSuccess();
        }
    }

    /**
     * Deletes orderId; showDeleteSuccess follows only on success and takes no argument.
     */
    public void deleteOrder(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .deleteOrder(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseEntity>() {
                            @Override
                            public void accept(BaseEntity data) {
                                onDeleteDone(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    /**
     * As with cancel and receipt, the returned BaseEntity is ignored.
     */
    private void onDeleteDone(BaseEntity data) {
        if (getView() != null) {
            getView().showDeleteSuccess();
        }
    }

    @Override
    public void start() {

    }
}
