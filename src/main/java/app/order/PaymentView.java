/*
 * Callbacks PaymentPresenter uses to show the order detail, payment channels, the fetched pay id,
 * channel payment info and the balance-payment result.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.BalancePayResultEntity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.PayChannelEntity;
import com.quatelio.shop.entity.PayIdEntity;
import com.quatelio.shop.entity.PayInfoBean;

import java.util.List;

public interface PaymentView extends BaseView {

    void showOrderDetail(OrderDetailEntity entity);

    void showPayChannels(List<PayChannelEntity> data);

    void showPayId(PayIdEntity data);

    void showPayInfo(PayInfoBean data);

    void showBalancePaid(BalancePayResultEntity data);
}
