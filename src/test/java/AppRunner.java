/*
 * Drives the app in Robolectric from a single test. It optionally logs a phone in on the test
 * server and starts the launcher or a named activity. Then, for each click target, it taps the
 * view, lets the main looper and network threads run, and moves on to any activity that was
 * started. report prints the screen's class, any new toast and the visible view tree with ids and
 * texts, and saves a PNG; the shot and toasts counters carry across steps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testing.ServerRule;

/**
 * Runs the app headless: starts the backend stand-in, then the launcher (or -Dapp.activity=FQCN),
 * taps views (-Dapp.click=id1,id2 by resource id name, or by the text shown, as a tab's name),
 * follows the screens started, prints each screen's views and texts and writes a picture of each
 * to target/run/NN-Activity.png. -Dapp.login=PHONE logs that phone in first.
 * <pre>mvn -q test -Dtest=AppRunner -Dapp.click=...</pre>
 * Surefire's default includes leave it out of plain 'mvn test'.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /**
     * Counts reports to number the pictures; the third, on a MainActivity, writes
     * target/run/03-MainActivity.png.
     */
    private int shot;
    /**
     * Toasts already printed, so a report prints only a toast shown since the last one.
     */
    private int toasts;

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void run() throws Exception {
        System.out.println("== server " + server.server.url());
        String phone = System.getProperty("app.login", "");
        // Login happens before any activity starts, so the first screen already sees the session.
        if (!phone.isEmpty()) {
            server.login(phone);
        }
        Context context = RuntimeEnvironment.getApplication();
        String cls = System.getProperty("app.activity", "");
        Intent intent = cls.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, cls);
        Activity activity = show(intent);
        // An unset property splits into one empty string, which the loop skips.
        for (String id : System.getProperty("app.click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            int resId = activity.getResources().getIdentifier(id, "id", context.getPackageName());
            // getIdentifier gives 0 for an unknown name, and the target is then searched for by
            // its displayed text; it must match a visible view.
            View view = resId != 0 ? activity.findViewById(resId) : withText(activity.getWindow().getDecorView(), id);
            // Climbs to the nearest clickable ancestor, as when the text sits inside a clickable
            // tab layout.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            System.out.println("== click " + id + " -> " + view);
            view.performClick();
            idle();
            // Activities started from the application context are recorded on the application, not
            // on the activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf((Application) context).getNextStartedActivity();
            }
            // With no new activity the same screen is reported again, which shows the click's
            // effect.
            activity = next != null ? show(next) : report(activity);
        }
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so its views are laid out
        // before the report.
        return report(Robolectric.buildActivity(c, intent).setup().get());
    }

    private Activity report(Activity activity) throws Exception {
        idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getName());
        if (ShadowToast.shownToastCount() > toasts) {
            // Only the latest toast's text is printed, so two toasts in one step show as one.
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        dump(root, "  ");
        File file = new File(String.format("target/run/%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        screenshot(root, file);
        System.out.println("== screenshot " + file.getAbsolutePath());
        return activity;
    }

    /** Lets the requests answer and Rx deliver on the main thread. */
    private static void idle() throws InterruptedException {
        // Fifty rounds of idling with 10 ms real sleeps give about half a second for io-thread
        // requests to finish and post back.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An id whose top byte is zero is not a resource id, for example one from
        // View.generateViewId, so it gets no name.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** The first visible view showing the text, for views without an id of their own (the tabs). */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text still matches; the search is
        // depth first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private static void screenshot(View root, File out) throws Exception {
        // The bitmap takes the decor view's laid-out size; a view not yet measured would be 0
        // wide, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
