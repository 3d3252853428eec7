/*
 * Shows one exchange goods and lets a logged-in user exchange it. initData asks the presenter for
 * the goods by the intent's id, and showGoods stores and draws it; the exchange button does
 * nothing until then. A tap sends a logged-out user to login; otherwise it opens a bottom popup.
 * The popup's listener either routes to the buy list or hands goods id, address id and count back
 * to the presenter. On success the cached balance drops by the award times the count.
 */
package com.quatelio.shop.module.lottery.exchange;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.ExchangeGoodsDetailEntity;
import com.quatelio.shop.popup.ExchangeGoodsPopup;

import inject.InjectPresenter;

import lottery.ExchangeGoodsDetailPresenter;
import lottery.ExchangeGoodsDetailView;
import route.NavCallback;
import user.UserManager;
import utils.ImageLoader;
import utils.ToastUtils;

/**
 * An exchange goods (extra "goodsId"); its button opens ExchangeGoodsPopup, whose request makes
 * the exchange order.
 */
@Route(path = "/exchange/goods/detail")
public class ExchangeGoodsDetailActivity extends BaseBarActivity implements ExchangeGoodsDetailView {

    @InjectPresenter
    public ExchangeGoodsDetailPresenter presenter = new ExchangeGoodsDetailPresenter(this);

    /**
     * Null until showGoods runs; openExchange ignores taps while it is null, and onExchanged reads
     * its award.
     */
    private ExchangeGoodsDetailEntity goods;
    /**
     * Rebuilt on every tap of the exchange button, so it always holds the goods shown last.
     */
    public ExchangeGoodsPopup popup;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_goods_detail);
        setTitle(getString(R.string.exchange_goods_detail_title));
        setViewClickListener(R.id.tv_exchange_now, v -> openExchange());
    }

    @Override
    public void initData() {
        // The id comes from the "goodsId" extra set by the caller that routed here.
        presenter.loadGoods(getIntent().getStringExtra("goodsId"));
    }

    @Override
    public void showGoods(ExchangeGoodsDetailEntity goods) {
        this.goods = goods;
        ImageLoader.load(this, goods.getThumb(), findView(R.id.iv_goods_img));
        setViewText(R.id.tv_exchange_integral, getString(R.string.exchange_award, goods.getExchangeAward()));
        setViewText(R.id.tv_goods_name, goods.getName());
        setViewText(R.id.tv_text, goods.getDescript());
    }

    private void openExchange() {
        if (goods == null) {
            return;
        }
        // Login is checked at tap time rather than at load, so a user who logs in and comes back
        // can exchange without a reload.
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/login/login").navigation(this, new NavCallback());
            return;
        }
        popup = new ExchangeGoodsPopup(this, goods, new ExchangeGoodsPopup.ExchangeListener() {
            @Override
            public void onGetCloud() {
                ARouter.getInstance().build("/point/buy/list").navigation(ExchangeGoodsDetailActivity.this, new NavCallback());
            }

            @Override
            public void onExchangeRequested(String goodsId, String addressId, String count) {
                // The count arrives as a string and is forwarded untouched to the presenter.
                presenter.exchange(goodsId, addressId, count);
            }
        });
        popup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }

    @Override
    public void onExchanged(int count) {
        UserManager user = UserManager.getInstance();
        // The cost is the award times the count, computed in long so a large product does not
        // overflow int. For example, an award of 500, a count of 3 and a balance of 2000 leave
        // "500". Only the cached balance in UserManager changes here.
        user.setBalance(String.valueOf(user.getBalance() - (long) goods.getExchangeAward() * count));
        ToastUtils.show(getString(R.string.exchange_success));
    }

    @Override
    public void onExchangeFailed() {
        ToastUtils.show(getString(R.string.exchange_failed));
    }
}
