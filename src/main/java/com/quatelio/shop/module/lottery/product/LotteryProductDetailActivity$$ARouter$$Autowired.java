/*
 * Copies routing extras onto a LotteryProductDetailActivity: productId comes from the intent's
 * extras bundle and buyNow from the boolean extra buy_now, and each keeps the field's current
 * value when its extra is missing.
 */
package com.quatelio.shop.module.lottery.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryProductDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryProductDetailActivity substitute = (LotteryProductDetailActivity) target;
    // The extras bundle is checked for null first, so an intent with no extras leaves productId
    // unchanged instead of failing.
    substitute.productId = substitute.getIntent().getExtras() == null ? substitute.productId : substitute.getIntent().getExtras().getString("productId", substitute.productId);
    substitute.buyNow = substitute.getIntent().getBooleanExtra("buy_now", substitute.buyNow);
  }
}
