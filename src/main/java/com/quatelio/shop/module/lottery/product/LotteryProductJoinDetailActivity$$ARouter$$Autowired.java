/*
 * Fills the activity's routed fields from its launch intent when inject is given that activity.
 * The three strings are read from the extras bundle with the current field value as default, and
 * are left untouched when there are no extras; the three longs use getLongExtra, which also falls
 * back to the current value.
 */
package com.quatelio.shop.module.lottery.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LotteryProductJoinDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LotteryProductJoinDetailActivity substitute = (LotteryProductJoinDetailActivity)target;
    // The cast means inject must receive this activity type; a bundle without productId keeps the
    // field's existing value.
    substitute.productId = substitute.getIntent().getExtras() == null ? substitute.productId : substitute.getIntent().getExtras().getString("productId", substitute.productId);
    substitute.periodId = substitute.getIntent().getExtras() == null ? substitute.periodId : substitute.getIntent().getExtras().getString("periodId", substitute.periodId);
    substitute.cycle = substitute.getIntent().getExtras() == null ? substitute.cycle : substitute.getIntent().getExtras().getString("cycle", substitute.cycle);
    substitute.endTime = substitute.getIntent().getLongExtra("endTime", substitute.endTime);
    substitute.selectTime = substitute.getIntent().getLongExtra("selectTime", substitute.selectTime);
    substitute.createTime = substitute.getIntent().getLongExtra("createTime", substitute.createTime);
  }
}
