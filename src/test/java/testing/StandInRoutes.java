package testing;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Routes a path of ARouter to a test's own stand-in activity, for screens written elsewhere: the
 * test then sees the navigation's intent and extras. Call it after the app started (ARouter's
 * table is cleared between tests).
 */
public class StandInRoutes {

    @SuppressWarnings("unchecked")
    public static void route(String path, Class<? extends Activity> screen) {
        try {
            Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path,
                    RouteMeta.build(RouteType.ACTIVITY, screen, path, path.split("/")[1], -1, Integer.MIN_VALUE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
