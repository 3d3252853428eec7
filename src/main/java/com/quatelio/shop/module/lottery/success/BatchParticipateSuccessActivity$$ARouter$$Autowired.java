package com.quatelio.shop.module.lottery.success;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.quatelio.shop.entity.StartDrawEntityWrap;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Fills startDrawWrap from the "entityList" extra. initViews reads the "data" extra instead and
 * assigns the field again.
 */
public class BatchParticipateSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BatchParticipateSuccessActivity substitute = (BatchParticipateSuccessActivity)target;
    substitute.startDrawWrap = (StartDrawEntityWrap) substitute.getIntent().getSerializableExtra("entityList");
  }
}
