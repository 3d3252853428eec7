/*
 * A single shared instance that turns a route string into an ARouter navigation. It always passes
 * a NavCallback, so an unknown route shows a toast.
 */
package route;

import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the page a server entry names, e.g. "/lottery/all/product"; a query, as in
 * "/lottery/all/product?id=12", fills the page's @Autowired fields of those names.
 */
public class RouteJumper {

    private static final RouteJumper INSTANCE = new RouteJumper();

    public static RouteJumper getInstance() {
        return INSTANCE;
    }

    public void jump(String page) {
        // Parsing the string as a Uri keeps its query, which ARouter maps onto the page's fields.
        ARouter.getInstance().build(Uri.parse(page)).navigation(null, new NavCallback());
    }
}
