/*
 * Backs the order confirmation screen. It loads the product, freight, supplier address, default
 * delivery address and a chosen coupon, then creates the order. Every request runs on the IO
 * scheduler and reports on the main thread through OrderConfirmView, with a null check on
 * getView() before each view call. submitOrder is the only method here that shows the loading
 * dialog. The product, freight, address-detail and submit callbacks all hide it, so a caller that
 * shows the dialog before one of those loaders depends on these callbacks to close it.
 */
package app.order;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.entity.OrderDetailAddress;
import com.quatelio.shop.entity.OrderEntity;
import com.quatelio.shop.entity.ProductDetailBean;
import com.quatelio.shop.entity.ProductFreightExpressEntity;

import java.util.List;

import loading.LoadingHelper;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class OrderConfirmPresenter extends BasePresenter<OrderConfirmView> {

    public OrderConfirmPresenter(OrderConfirmView view) {
        super(view);
    }

    /**
     * On success, the loading dialog is hidden and the product shown only when a view is attached.
     * On failure, the dialog is hidden whether or not a view exists.
     */
    public void loadProductDetail(String goodsId) {
        disposables.add(
                ApiClient.getService().getGoodsDetail(goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ProductDetailBean>() {
                                       @Override
                                       public void accept(ProductDetailBean data) {
                                           if (getView() != null) {
                                               LoadingHelper.hide();
                                               getView().showProductDetail(data);
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        LoadingHelper.hide();
                                    }
                                }
                        ));
    }

    /**
     * Sends quantity along with goodsId. A failure reports through showSubmitError, and both
     * outcomes hide the dialog only when a view is attached.
     */
    public void loadFreight(String goodsId, int quantity) {
        disposables.add(
                ApiClient.getService()
                        .getFreightExpress(goodsId, quantity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ProductFreightExpressEntity>() {
                                       @Override
                                       public void accept(ProductFreightExpressEntity data) {
                                           if (getView() != null) {
                                               LoadingHelper.hide();
                                               getView().showFreight(data);
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (getView() != null) {
                                            getView().showSubmitError();
                                            LoadingHelper.hide();
                                        }
                                    }
                                }
                        ));
    }

    /**
     * Loads the supplier address of goodsId. Failures are reported through showSubmitError,
     * the same as a failed order.
     */
    public void loadAddressDetail(String goodsId) {
        disposables.add(
                ApiClient.getService().getSupplierAddress(goodsId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<OrderDetailAddress>() {
                                       @Override
                                       public void accept(OrderDetailAddress orderDetailAddress) {
                                           if (getView() != null) {
                                               LoadingHelper.hide();
                                               getView().showAddressDetail(orderDetailAddress);
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (getView() != null) {
                                            getView().showSubmitError();
                                            LoadingHelper.hide();
                                        }
                                    }
                                }
                        ));
    }

    /**
     * The default address reaches the view through onAddressLoaded; this path neither shows nor
     * hides the loading dialog.
     */
    public void loadDefaultAddress() {
        disposables.add(
                ApiClient.getService()
                        .getDefaultAddress()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<AddressBean>() {
                                    @Override
                                    public void accept(AddressBean addressBean) {
                                        onAddressLoaded(addressBean);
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
     * Passes the address on unchanged; nothing happens when no view is attached.
     */
    private void onAddressLoaded(AddressBean data) {
        if (getView() != null) {
            getView().showAddress(data);
        }
    }

    /**
     * Shows a loading dialog before the request, and every outcome with a view attached hides it
     * again. freightType is sent as logisticsMode.
     */
    public void submitOrder(String goodsId,
                            String addressId,
                            int quantity,
                            int freightType,
                            String remark,
                            String couponId) {
        LoadingHelper.show(getContext(), false);

        // Seven fields make up the body. payType is a fixed code sent with every order, while the
        // other six come from the arguments.
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("addressId", addressId);
        params.put("quantity", quantity);
        params.put("logisticsMode", freightType);
        params.put("remark", remark);
        params.put("payType", "02030001");
        params.put("couponId", couponId);

        disposables.add(
                ApiClient.getService().createOrder(params.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<OrderEntity>() {
                                       @Override
                                       public void accept(OrderEntity data) {
                                           // The created order goes to showOrderCreated after the
                                           // dialog is hidden.
                                           if (getView() != null) {
                                               LoadingHelper.hide();
                                               getView().showOrderCreated(data);
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // A failed submit calls showSubmitError, the same signal
                                        // the freight and address-detail loaders use.
                                        if (getView() != null) {
                                            getView().showSubmitError();
                                            LoadingHelper.hide();
                                        }
                                    }
                                }
                        ));
    }

    /**
     * Fetches the coupons usable for goodsId and quantity, then picks out the one whose id equals
     * couponId.
     */
    public void loadCoupons(String goodsId, int quantity, final String couponId) {
        disposables.add(
                ApiClient.getService()
                        .getEnableCoupons(goodsId, quantity, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<EnableCouponsEntity>>() {
                            @Override
                            public void accept(List<EnableCouponsEntity> data) {
                                selectCoupon(couponId, data);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
        );
    }

    /**
     * Checks each entry by equals on getId. For a couponId of c2 and a list of c1 then c2, only c2
     * reaches showSelectedCoupon. If nothing matches, the view is not called; every matching entry
     * is shown in list order.
     */
    private void selectCoupon(String couponId, List<EnableCouponsEntity> data) {
        if (getView() != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(couponId)) {
                    getView().showSelectedCoupon(data.get(i));
                }
            }
        }
    }

    @Override
    public void start() {

    }
}
