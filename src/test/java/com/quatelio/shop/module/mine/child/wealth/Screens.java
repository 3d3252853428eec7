/*
 * Gives the wealth tests one way to open a screen by its route and to read what it starts or pops
 * up. A route is navigated without a context, RouteProbe records the intent it starts, and that
 * intent builds the activity under Robolectric. Each started call takes the next recorded intent,
 * so calls have to follow the order in which screens are started.
 */
package com.quatelio.shop.module.mine.child.wealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.RouteProbe;
import testing.ServerRule;

/** Opening the money screens by their routes, and reading their popups. */
final class Screens {

    private Screens() {
    }

    /** The activity the route starts (as from the mine tab, without a context). */
    static <T extends Activity> T open(Class<T> type, Postcard route) {
        // Navigates without a context, as the mine tab does; RouteProbe then holds the intent this
        // starts.
        route.navigation();
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The intent of the activity started last, which must be of the type. */
    static Intent started(Class<?> type) {
        Intent intent = RouteProbe.next();
        // Fails the test when a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The content of the popup shown now. */
    static View popup() {
        // Waits because a popup can appear only after a request answers.
        ServerRule.await(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
