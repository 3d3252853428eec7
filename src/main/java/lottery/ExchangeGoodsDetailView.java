/*
 * Receives the goods and the outcome of an exchange order from ExchangeGoodsDetailPresenter, on
 * the main thread.
 */
package lottery;

import base.BaseView;

import com.quatelio.shop.entity.ExchangeGoodsDetailEntity;

/**
 * The exchange goods detail screen.
 */
public interface ExchangeGoodsDetailView extends BaseView {

    void showGoods(ExchangeGoodsDetailEntity goods);

    /** The exchange order was made for this count. */
    void onExchanged(int count);

    void onExchangeFailed();
}
