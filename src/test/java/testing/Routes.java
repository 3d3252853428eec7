/*
 * Points a route path at the plain Activity class at runtime, so that navigating it produces a
 * started intent carrying the route's extras instead of failing for lack of a target.
 */
package testing;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Routes whose screen is not in this build (or not under test) lead to a plain Activity, so a
 * test sees the navigation as a started intent with the route's extras.
 */
public class Routes {

    public static void catchPath(String path) {
        // The group is the text between the first two slashes: "/order/list" gives "order"; a path
        // with only one segment has no second slash, and substring then throws.
        String group = path.substring(1, path.indexOf('/', 1));
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, -1)));
    }
}
