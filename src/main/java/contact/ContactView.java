/*
 * Receives the loaded WeChat service config from ContactPresenter on the main thread.
 */
package contact;

import base.BaseView;

import com.quatelio.shop.entity.WechatServiceBean;

/**
 * The contact screen: shows the WeChat service account.
 */
public interface ContactView extends BaseView {

    void showWechatInfo(WechatServiceBean result);
}
