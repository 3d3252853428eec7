/*
 * Loads coupon lists for an order screen and hands them to a CouponListView. Both loaders send the
 * request on the RxJava IO scheduler, receive the result on the Android main thread, and add the
 * subscription to the inherited disposables. A non-empty list goes to showCoupons, an empty one to
 * showEmpty, and any error to showLoadError. Every view call first checks that getView() is not
 * null, so a result that arrives with no view attached is dropped.
 */
package app.order;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.EnableCouponsEntity;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CouponListPresenter extends BasePresenter<CouponListView> {

    public CouponListPresenter(CouponListView view) {
        super(view);
    }

    /**
     * Asks for the coupons usable with goodsId at the given quantity. Result handling is left to
     * onCouponsLoaded, so this method only builds and subscribes the request.
     */
    public void loadCoupons(String goodsId, int quantity) {
        disposables.add(
                ApiClient.getService()
                        .getEnableCoupons(goodsId, quantity, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<EnableCouponsEntity>>() {
                                       @Override
                                       public void accept(List<EnableCouponsEntity> data) {
                                           onCouponsLoaded(data);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (getView() != null) {
                                            getView().showLoadError();
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * Unlike loadCoupons, this request carries no goods id or quantity, so the list it returns is
     * not tied to one item.
     */
    public void loadDefaultCoupons() {
        disposables.add(
                ApiClient.getService()
                        .getCoupons(0, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<EnableCouponsEntity>>() {
                                       @Override
                                       public void accept(List<EnableCouponsEntity> data) {
                                           onDefaultCouponsLoaded(data);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        if (getView() != null) {
                                            getView().showLoadError();
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * An empty list switches the view to its empty state instead of showing an empty list. For
     * example, three coupons go to showCoupons, and zero coupons go to showEmpty.
     */
    private void onCouponsLoaded(List<EnableCouponsEntity> data) {
        if (getView() != null) {
            if (data.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showCoupons(data);
            }
        }
    }

    /**
     * Applies the same empty-or-show rule as onCouponsLoaded to the default list.
     */
    private void onDefaultCouponsLoaded(List<EnableCouponsEntity> data) {
        if (getView() != null) {
            if (data.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showCoupons(data);
            }
        }
    }

    @Override
    public void start() {

    }
}
