/*
 * Registers a route path with ARouter at runtime so that it leads to the empty Page activity, and
 * so a test can follow navigation to routes without a screen here. next() waits on the main looper
 * until some activity has been started and hands its intent back. Tests call expect() before the
 * tap, and next() after it.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stands in for the page of a route (one this build lacks, or another area's) so that a test sees
 * the navigation to it: {@code RouteProbe.expect("/order/list")}, tap, then {@link #next()} is the
 * intent started, to RouteProbe.Page, with the extras.
 */
public class RouteProbe {

    public static class Page extends Activity {
    }

    public static void expect(String path) {
        // The group is the first path segment: "/order/list" splits into "", "order", "list", so
        // the group is "order"; a path without a leading slash would take the wrong segment.
        String group = path.split("/")[1];
        // The route is added in its own group at runtime; the priority is −1 and the extra is
        // Integer.MIN_VALUE, as passed to RouteMeta.build.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, Page.class, path, group, null, -1, Integer.MIN_VALUE)));
    }

    /**
     * The next activity started, waited for: a route's page starts once ARouter's interceptors have
     * run on their thread.
     */
    public static Intent next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits up to ServerRule.await's limit; a navigation that never starts anything fails
        // there.
        ServerRule.await(() -> app.peekNextStartedActivity() != null);
        // Takes the intent off the started list, so a second call waits for the next start.
        return app.getNextStartedActivity();
    }
}
