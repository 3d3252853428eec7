/*
 * Injects the routed argument into BindBankCardActivity by copying the "bankCard" Serializable
 * extra from the launching intent into its bankCard field. When no such extra is present the field
 * becomes null.
 */
package com.quatelio.shop.module.mine.child.wealth;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class BindBankCardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BindBankCardActivity substitute = (BindBankCardActivity)target;
    substitute.bankCard = (com.quatelio.shop.entity.BankCardEntity)substitute.getIntent().getSerializableExtra("bankCard");
  }
}
