package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens screens the way the app does, through their ARouter routes, and reads popups. */
public final class Screens {

    private Screens() {
    }

    /** Navigates the route and starts the activity it leads to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Postcard route) {
        Application app = RuntimeEnvironment.getApplication();
        route.navigation(app);
        Intent intent = RouteProbe.next();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The popup shown last (BasePopup shows through a PopupWindow). */
    public static PopupWindow popup() {
        ServerRule.idle(2);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view of the popup shown last. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V inPopup(int id) {
        return (V) popup().getContentView().findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
