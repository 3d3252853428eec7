/*
 * An ARouter ISyringe that fills a BatchParticipateSuccessActivity's startDrawWrap field when
 * ARouter injects that target.
 */
package com.quatelio.shop.module.lottery.success;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.quatelio.shop.entity.StartDrawEntityWrap;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills startDrawWrap from the "data" extra, the one the screens opening this route send.
 */
public class BatchParticipateSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast requires target to be a BatchParticipateSuccessActivity. getSerializableExtra gives
    // null when the "data" extra is absent.
    BatchParticipateSuccessActivity substitute = (BatchParticipateSuccessActivity)target;
    substitute.startDrawWrap = (StartDrawEntityWrap) substitute.getIntent().getSerializableExtra("data");
  }
}
