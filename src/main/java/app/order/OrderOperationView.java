/*
 * Single-order screen callbacks: the order detail, plus success signals with no argument for
 * cancel, receipt and delete.
 */
package app.order;

import base.BaseView;

import com.quatelio.shop.entity.OrderDetailEntity;

public interface OrderOperationView extends BaseView {

    void showOrderDetail(OrderDetailEntity data);

    void showCancelSuccess();

    void showReceiveSuccess();

    void showDeleteSuccess();
}
