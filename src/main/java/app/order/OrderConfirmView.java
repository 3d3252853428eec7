/*
 * Callbacks OrderConfirmPresenter uses to put product, freight, address, coupon and order results
 * on the confirmation screen, plus one shared error signal.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.entity.OrderDetailAddress;
import com.quatelio.shop.entity.OrderEntity;
import com.quatelio.shop.entity.ProductDetailBean;
import com.quatelio.shop.entity.ProductFreightExpressEntity;

public interface OrderConfirmView extends BaseView {

    void showProductDetail(ProductDetailBean data);

    void showFreight(ProductFreightExpressEntity data);

    void showOrderCreated(OrderEntity data);

    /**
     * Used alike for failed freight, address-detail and order requests.
     */
    void showSubmitError();

    void showAddress(AddressBean data);

    void showAddressDetail(OrderDetailAddress data);

    void showSelectedCoupon(EnableCouponsEntity selectedCoupon);
}
