/*
 * Builds a two-option sheet on OptionsPopup. The first option dismisses the sheet and then routes
 * to /mine/contact through ARouter; the second is added with a null listener.
 */
package com.quatelio.shop.popup;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import route.NavCallback;

/**
 * The ways to reach customer service: the WeChat service account (/mine/contact).
 */
public class SelectServicePopup extends OptionsPopup {

    public SelectServicePopup(Context context) {
        super(context);
        addOption("微信客服", v -> {
            dismiss();
            ARouter.getInstance().build("/mine/contact").navigation(context, new NavCallback());
        });
        addOption("取消", null);
    }
}
