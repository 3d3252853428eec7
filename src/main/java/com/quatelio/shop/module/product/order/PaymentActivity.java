/*
 * Pays one order through PaymentPresenter in a chain of calls. initData loads the order and its
 * channels, the first channel is preselected, and the pay button asks for a pay id. showPayId then
 * pays from the balance or asks for the outside channel's pay info. While an outside payment is
 * still open, payingOutside makes onResume load the order again. showOrderDetail leaves for the
 * result screen as soon as the order is no longer unpaid (status 0).
 */
package com.quatelio.shop.module.product.order;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.PaymentPresenter;
import app.order.PaymentView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BalancePayResultEntity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.PayChannelEntity;
import com.quatelio.shop.entity.PayIdEntity;
import com.quatelio.shop.entity.PayInfoBean;
import com.quatelio.shop.module.product.order.adapter.PayChannelAdapter;

import inject.InjectPresenter;

import java.util.List;

import loading.LoadingHelper;

import route.NavCallback;

/**
 * Paying an order (extra "orderId"): a pay id for the chosen channel, then the balance pays at
 * once, or the outside channel's app takes over and the order is looked at again on return. A paid
 * order leads to the result.
 */
@Route(path = "/order/payment")
public class PaymentActivity extends BaseBarActivity implements PaymentView {

    /** The channel paying from the in-app balance. */
    static final String BALANCE = "balance";

    @InjectPresenter
    public PaymentPresenter presenter = new PaymentPresenter(this);

    private String orderId;
    private PayChannelAdapter adapter;
    /**
     * Set only by showPayInfo: true while an outside payment is pending, false once the channel
     * reports it paid.
     */
    private boolean payingOutside;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_payment);
        setTitle(getString(R.string.order_payment_title));
        orderId = getIntent().getStringExtra("orderId");
        RecyclerView channels = findView(R.id.rv_channels);
        channels.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayChannelAdapter();
        channels.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener((a, view, position) -> adapter.select(position));
        setViewClickListener(R.id.tv_pay, v -> {
            // With no channel chosen, for example after an empty channel list, the tap does
            // nothing.
            if (adapter.getSelected() != null) {
                presenter.requestPayId(orderId);
            }
        });
    }

    @Override
    public void initData() {
        presenter.loadOrderDetail(orderId);
        presenter.loadPayChannels(orderId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the outside channel's app: paid or not, the order tells
        if (payingOutside) {
            presenter.loadOrderDetail(orderId);
        }
    }

    @Override
    public void showOrderDetail(OrderDetailEntity entity) {
        // Any status but 0 means the order no longer waits for payment, whether on opening or
        // after returning from the outside app, so the result screen replaces this one.
        if (entity.getStatus() != 0) {
            showResult();
            return;
        }
        setViewText(R.id.tv_pay_amount, getString(R.string.order_money, OrderTexts.yuan(entity.getPayAmount())));
        setViewText(R.id.tv_pay_goods, getString(R.string.order_goods, entity.getGoodsName(), entity.getQuantity()));
    }

    @Override
    public void showPayChannels(List<PayChannelEntity> data) {
        adapter.setList(data);
        // Preselecting the first row lets the pay button work at once; with an empty list
        // getSelected stays null.
        adapter.select(0);
    }

    @Override
    public void showPayId(PayIdEntity data) {
        // The selection is read again when the pay id arrives, so the channel chosen at that
        // moment decides the route. Putting the constant first makes a null pay type take the
        // outside route.
        if (BALANCE.equals(adapter.getSelected().getPayType())) {
            presenter.payWithBalance(data.getPayId(), orderId);
        } else {
            presenter.requestPay(orderId, adapter.getSelected().getPayType());
        }
    }

    /** The outside channel's answer: the payment is made in its app, not yet here. */
    @Override
    public void showPayInfo(PayInfoBean data) {
        LoadingHelper.hide();
        // The flag is true only when the payment is not yet made, so the next onResume checks the
        // order.
        payingOutside = !data.isPaid();
        if (data.isPaid()) {
            showResult();
        } else {
            setViewText(R.id.tv_pay_state, getString(R.string.order_pay_pending));
        }
    }

    @Override
    public void showBalancePaid(BalancePayResultEntity data) {
        showResult();
    }

    private void showResult() {
        ARouter.getInstance().build("/order/pay/result").withString("orderId", orderId)
                .navigation(this, new NavCallback());
        // finish closes the payment screen, so going back from the result does not return to it.
        finish();
    }
}
