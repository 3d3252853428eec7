/*
 * Offers the steps of paying one order: load its detail and payment channels, fetch a PayIdEntity,
 * then either request payment info for a chosen payType or pay from the balance with a payId.
 * Every request runs on the IO scheduler and reports on the main thread through a private handler
 * that checks getView(). requestPayId calls LoadingHelper.reset before its request. The dialog is
 * hidden by a failed pay-id request or by either balance-payment outcome.
 */
package app.order;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.entity.BalancePayResultEntity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.PayChannelEntity;
import com.quatelio.shop.entity.PayIdEntity;
import com.quatelio.shop.entity.PayInfoBean;

import java.util.List;

import loading.LoadingHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Drives the payment screen. Most failures here are silent. Only requestPayId and payWithBalance
 * react, and they only hide the loading dialog.
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {

    public PaymentPresenter(PaymentView view) {
        super(view);
    }

    /**
     * The detail goes to showOrderDetail through onOrderDetail.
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
                                onOrderDetail(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    private void onOrderDetail(OrderDetailEntity data) {
        if (getView() != null) {
            getView().showOrderDetail(data);
        }
    }

    /**
     * Channels are fetched per orderId and handed over as one list.
     */
    public void loadPayChannels(String orderId) {
        disposables.add(
                ApiClient.getService()
                        .getPayChannels(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<PayChannelEntity>>() {
                            @Override
                            public void accept(List<PayChannelEntity> data) {
                                onPayChannels(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    /**
     * Success calls showPayId and does not hide the dialog; only the error path below hides it.
     */
    public void requestPayId(String orderId) {
        LoadingHelper.reset(getContext());

        disposables.add(
                ApiClient.getService()
                        .getPayId(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PayIdEntity>() {
                            @Override
                            public void accept(PayIdEntity data) {
                                onPayId(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LoadingHelper.hide();
                            }
                        })
        );
    }

    /**
     * payType is passed through as given. The resulting PayInfoBean goes to showPayInfo, and the
     * loading dialog is not touched on either outcome.
     */
    public void requestPay(String orderId, String payType) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payType", payType);

        disposables.add(
                ApiClient.getService()
                        .createPayment(params.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<PayInfoBean>() {
                            @Override
                            public void accept(PayInfoBean data) {
                                onPayInfo(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    /**
     * The body carries orderId and payId. requestPayId is the method here that fetches a
     * PayIdEntity.
     */
    public void payWithBalance(String payId, String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("payId", payId);

        disposables.add(
                ApiClient.getService()
                        .payWithBalance(params.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BalancePayResultEntity>() {
                            @Override
                            public void accept(BalancePayResultEntity data) {
                                onBalancePaid(data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Hides the dialog even when no view is attached, unlike the
                                // success path.
                                LoadingHelper.hide();
                            }
                        })
        );
    }

    /**
     * Hides the dialog before handing over the result, and only when a view is attached.
     */
    private void onBalancePaid(BalancePayResultEntity data) {
        if (getView() != null) {
            LoadingHelper.hide();
            getView().showBalancePaid(data);
        }
    }

    private void onPayInfo(PayInfoBean data) {
        if (getView() != null) {
            getView().showPayInfo(data);
        }
    }

    /**
     * Passes the pay id entity on as received.
     */
    private void onPayId(PayIdEntity data) {
        if (getView() != null) {
            getView().showPayId(data);
        }
    }

    private void onPayChannels(List<PayChannelEntity> data) {
        if (getView() != null) {
            getView().showPayChannels(data);
        }
    }

    @Override
    public void start() {

    }
}
