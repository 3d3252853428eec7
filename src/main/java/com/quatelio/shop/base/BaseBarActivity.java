/*
 * Puts each screen's layout inside one shell that has a title bar container above a content
 * container, and runs the screen's hooks in a fixed order. The shell and the default bar exist
 * before initView, so setContentView, the title setters and the bar actions can be used there.
 * onDestroy undoes the EventBus subscription and detaches every presenter before the activity
 * goes. Page and click tracking go through ScreenSupport.
 */
package com.quatelio.shop.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.BasePresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: a title bar above the screen's own layout. onCreate runs, in order:
 * the route extras (ARouter), the EventBus subscription of a screen with @Subscribe methods,
 * initView (the screen sets its layout and finds its views), the start of its @InjectPresenter
 * presenters, initListener and initData (the first load).
 */
public abstract class BaseBarActivity extends AppCompatActivity {

    /**
     * Both containers come from R.layout.activity_base_bar: the bar is inflated into the first and
     * the screen's layout into the second.
     */
    private ViewGroup titleBarContainer;
    private ViewGroup contentLayout;
    /**
     * The bar inflated last; it is null until onCreate inflates the default one, which
     * onTitleChanged allows for.
     */
    private View titleBar;
    private List<BasePresenter<?>> presenters;
    /**
     * Keeps register and unregister paired, since EventBus refuses a second registration of the
     * same object.
     */
    private boolean eventBusRegistered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super version sets the shell. The overridden setContentView would instead inflate
        // into contentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_base_bar);
        titleBarContainer = findViewById(R.id.title_bar_container);
        contentLayout = findViewById(R.id.content_container);
        // The default bar goes in before initView, so a screen can replace or style it there.
        setTitleBarLayout(R.layout.layout_simple_bar);
        ARouter.getInstance().inject(this);
        registerEventBus();
        initView(savedInstanceState);
        // Read after initView, so presenters assigned there are included; a field still null at
        // this point is skipped.
        presenters = ScreenSupport.presenters(this);
        for (BasePresenter<?> presenter : presenters) {
            presenter.start();
        }
        initListener();
        initData();
    }

    /**
     * Sets the screen's layout (setContentView) and finds its views.
     */
    public abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * Sets listeners on the views found in initView.
     */
    public void initListener() {
    }

    /**
     * The screen's first load, after initView.
     */
    public void initData() {
    }

    /**
     * A further hook of the screens; the base does nothing in it.
     */
    public void second() {
    }

    /**
     * Subscribes the screen to EventBus when it has @Subscribe methods.
     */
    public void registerEventBus() {
        // The flag makes repeat calls harmless, and the method check keeps EventBus from rejecting
        // a screen with no subscriber.
        if (!eventBusRegistered && ScreenSupport.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // presenters is null if onCreate did not get as far as collecting them.
        if (presenters != null) {
            for (BasePresenter<?> presenter : presenters) {
                // detach clears each presenter's requests and view, so answers arriving later
                // reach no destroyed screen.
                presenter.detach();
            }
        }
        super.onDestroy();
    }

    /**
     * The screen's layout goes below the title bar.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Clearing first means a second call replaces the layout instead of stacking it under the
        // first.
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    public Activity getContext() {
        return this;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void setViewText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setViewVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    // ---- title bar

    /**
     * Replaces the title bar by another layout holding the same views (bar_back, bar_title,
     * bar_right_text, bar_right_icon); the title is kept.
     */
    public void setTitleBarLayout(@LayoutRes int layoutRes) {
        titleBarContainer.removeAllViews();
        titleBar = LayoutInflater.from(this).inflate(layoutRes, titleBarContainer, true);
        // Each new bar gets its own back listener. setBackIcon, setBackButtonVisible and the
        // right-end actions act on the current bar only, so settings made on a replaced bar are
        // lost.
        titleBar.findViewById(R.id.bar_back).setOnClickListener(v -> finish());
        // Copies the current title into the new bar, which would otherwise show its layout's own
        // text.
        onTitleChanged(getTitle(), 0);
    }

    public void setTitleBarVisible(boolean visible) {
        // Hides the whole container, so the content moves up into its place.
        titleBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleBarColor(@ColorInt int color) {
        // Colours the container, so a bar layout with its own background still covers it.
        titleBarContainer.setBackgroundColor(color);
    }

    /**
     * setTitle(String) and setTitle(int) of Activity end here.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Activity can report a title before onCreate has inflated a bar.
        if (titleBar != null) {
            ((TextView) titleBar.findViewById(R.id.bar_title)).setText(title);
        }
    }

    /**
     * This and the setters below need titleBar, so they work only from onCreate on.
     */
    public void setTitleColor(@ColorInt int color) {
        ((TextView) titleBar.findViewById(R.id.bar_title)).setTextColor(color);
    }

    public void setBackIcon(@DrawableRes int icon) {
        ((ImageView) titleBar.findViewById(R.id.bar_back)).setImageResource(icon);
    }

    public void setBackButtonVisible(boolean visible) {
        // INVISIBLE keeps the button's space in the bar, unlike GONE.
        titleBar.findViewById(R.id.bar_back).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The text action at the right end of the title bar.
     */
    public void setRightText(boolean visible, String text, View.OnClickListener listener) {
        TextView right = titleBar.findViewById(R.id.bar_right_text);
        // Text and listener are set even when hidden, so showing the action later brings it back
        // working.
        right.setVisibility(visible ? View.VISIBLE : View.GONE);
        right.setText(text);
        right.setOnClickListener(listener);
    }

    /**
     * Changes only the text; visibility and listener stay as setRightText left them.
     */
    public void setMenuText(String text) {
        ((TextView) titleBar.findViewById(R.id.bar_right_text)).setText(text);
    }

    /**
     * The icon action at the right end of the title bar.
     */
    public void setRightIcon(boolean visible, @DrawableRes int icon, View.OnClickListener listener) {
        ImageView right = titleBar.findViewById(R.id.bar_right_icon);
        right.setVisibility(visible ? View.VISIBLE : View.GONE);
        right.setImageResource(icon);
        right.setOnClickListener(listener);
    }

    // ---- status bar

    public void setStatusBarColor(@ColorInt int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Dark status bar icons on a light status bar.
     */
    public void setLightStatusBar(boolean light) {
        View decor = getWindow().getDecorView();
        // Only the light status bar bit changes; other system UI flags already set stay as they
        // were.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // ---- tracking

    /**
     * Reports the page shown to the server's tracking (ShopApi addPointData).
     */
    public void trackPage(String pageCode, String pageDataId) {
        // A page view has no click fields; the nulls leave those keys out of the body.
        ScreenSupport.track(this, "p", pageCode, pageDataId, null, null, null, null);
    }

    /**
     * Reports a click on the page to the server's tracking (ShopApi addPointData).
     */
    public void trackEvent(String pageCode, String pageDataId, String clickCode, String clickDataId,
                           String clickOtherId, String clickModelId) {
        ScreenSupport.track(this, "c", pageCode, pageDataId, clickCode, clickDataId, clickOtherId, clickModelId);
    }
}
