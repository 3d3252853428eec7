/*
 * Extends ARouter's NavCallback so every navigation can pass one. Arrival does nothing, while a
 * path with no registered route logs a warning and shows the page_not_found string as a toast.
 */
package route;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;

import utils.ToastUtils;

/**
 * The callback of the app's navigations: a route that this build doesn't hold tells the user the
 * page isn't open yet, and nothing else happens.
 */
public class NavCallback extends com.alibaba.android.arouter.facade.callback.NavCallback {

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.w("NavCallback", "no page for " + postcard.getPath());
        ToastUtils.show(BaseApplication.getInstance().getString(R.string.page_not_found));
    }
}
