/*
 * Copies the "shell" intent extra into PointRecordActivity.shellAmount when the activity is
 * injected, after looking up the router's SerializationService.
 */
package com.quatelio.shop.module.mine.child.point;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class PointRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PointRecordActivity substitute = (PointRecordActivity)target;
    // With no extras bundle, or no "shell" key in it, the field keeps whatever value it already
    // had.
    substitute.shellAmount = substitute.getIntent().getExtras() == null ? substitute.shellAmount : substitute.getIntent().getExtras().getString("shell", substitute.shellAmount);
  }
}
