/*
 * Collects helpers shared by the lottery tests: openDrawTab reaches the draw page through
 * HomePageActivity, tapRow clicks inside RecyclerView rows, the two opened methods report which
 * screen a tap started, and reboundCountdownFollowsItsPeriod checks the countdown of a recycled
 * period row. Each helper waits with ServerRule.await or idles the main looper itself, so callers
 * get a settled UI back. The opened methods read the next started intent through RouteProbe.next,
 * so each tap is checked once, in the order the taps were made.
 */
package com.quatelio.shop.module.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.lottery.index.ActiveFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BiConsumer;

import testing.RouteProbe;
import testing.ServerRule;

/** What the lottery screens' tests share: the draw tab from the app's start, taps on list rows. */
public final class LotteryTesting {

    /**
     * Only static helpers, so no instance is made.
     */
    private LotteryTesting() {
    }

    /** The app's start with its draw tab selected and loaded. */
    public static ActiveFragment openDrawTab() {
        // Debug mode makes ARouter toast an unmatched path instead of failing quietly, which
        // opened(path, screen) accepts as a result.
        ARouter.openDebug();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        // The tab bar fills in after its config loads, and child 1 is the draw tab.
        ServerRule.await(() -> tabs.getChildCount() > 1);
        tabs.getChildAt(1).performClick();
        // The fragment is found by its route path, which serves as its tag.
        ActiveFragment active = (ActiveFragment) home.getSupportFragmentManager().findFragmentByTag("/home/page/draw");
        // The adapter is created with the fragment's view, so it is checked for null before its
        // data.
        ServerRule.await(() -> active.lotteryFragment.drawGoodsAdapter != null && active.lotteryFragment.drawGoodsAdapter.getData().size() > 0);
        return active;
    }

    /** Taps the view (or the row itself, id 0) of the list's row at the adapter position. */
    public static void tapRow(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled in and laid out first.
        list.scrollToPosition(position);
        ServerRule.idle(3);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Idling afterwards lets the click's posted work and any started request run.
        ServerRule.idle(3);
    }

    /** The screen a tap opened: the class of the started activity and its extras. */
    public static String opened() {
        Intent next = RouteProbe.next();
        // getExtras is null when the intent has none, which prints as "null".
        return next.getComponent().getClassName() + " " + next.getExtras();
    }

    /**
     * A tap opened the screen of the path: its activity (a class name ending so), or, with no
     * such screen in this build, ARouter's note (debug mode) that it has no route for the path.
     */
    public static boolean opened(String path, String screen) {
        // This is ARouter's debug text for an unmatched path; the group is the first segment, so
        // "/lottery/product/detail" gives Group = [lottery].
        String lost = "There's no route matched!\n Path = [" + path + "]\n Group = [" + path.split("/")[1] + "]";
        // Waits until either a started activity or the missing-route toast appears.
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || ShadowToast.showedToast(lost));
        // The toast is checked first, so RouteProbe.next is only reached when an activity was
        // started.
        return ShadowToast.showedToast(lost) || RouteProbe.next().getComponent().getClassName().endsWith(screen);
    }

    /**
     * The first row of a list of periods bound again to the second, as a recycled row is: its
     * countdown has one attach listener, which restarts it for the second period.
     */
    public static void reboundCountdownFollowsItsPeriod(RecyclerView list, List<BeingFoughtCenterBean> periods,
                                                        BiConsumer<BaseViewHolder, BeingFoughtCenterBean> bind) {
        // Row 0 holds periods[0]; binding periods[1] to it copies what recycling does.
        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        bind.accept(row, periods.get(1));
        CountdownView countdown = row.getView(R.id.cv_count_time);
        // Reads View's private listener list by reflection to prove that rebinding does not stack
        // a second attach listener.
        List<View.OnAttachStateChangeListener> listeners = ReflectionHelpers.getField(
                ReflectionHelpers.getField(countdown, "mListenerInfo"), "mOnAttachStateChangeListeners");
        assertEquals(1, listeners.size());
        // The countdown is stopped and the listener is fired directly, so any running time must
        // come from the restart for periods[1].
        countdown.stop();
        listeners.get(0).onViewAttachedToWindow(countdown);
        ServerRule.idle(1);
        // The time left must be within one second of periods[1]'s endTime minus now.
        assertTrue(Math.abs(periods.get(1).getEndTime() - System.currentTimeMillis() - countdown.getRemainTime()) < 1000);
    }
}
