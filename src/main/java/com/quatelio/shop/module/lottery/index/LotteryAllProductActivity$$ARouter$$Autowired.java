/*
 * Copies the "id" extra of the launching intent into a LotteryAllProductActivity's id field,
 * fetching the SerializationService through ARouter before it does so.
 */
package com.quatelio.shop.module.lottery.index;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryAllProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryAllProductActivity substitute = (LotteryAllProductActivity)target;
    // If the intent has no extras bundle, or the bundle has no "id" key, id keeps whatever value
    // it already held.
    substitute.id = substitute.getIntent().getExtras() == null ? substitute.id : substitute.getIntent().getExtras().getString("id", substitute.id);
  }
}
