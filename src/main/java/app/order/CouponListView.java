/*
 * Callbacks CouponListPresenter uses to show a coupon list, an empty state or a load error.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.EnableCouponsEntity;

import java.util.List;

public interface CouponListView extends BaseView {

    void showCoupons(List<EnableCouponsEntity> data);

    void showLoadError();

    void showEmpty();
}
