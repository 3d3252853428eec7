/*
 * Builds every page inside one shell view and drives its hooks from the fragment lifecycle.
 * onCreateView assembles the shell, the action bar and the page's layout. onViewCreated wires the
 * bar and starts the page, and onDestroyView undoes what onViewCreated set up. The view helpers
 * all go through getView(), so they work only between onCreateView and onDestroyView. Presenters
 * are collected again for each new view.
 */
package com.quatelio.shop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import base.BasePresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import utils.StatusBarUtils;

/**
 * Base of the app's pages: the shell R.layout.fragment_base holds an action bar (in
 * action_bar_container) above the page's layout (in content). When the view exists: the route
 * extras (ARouter), the EventBus subscription when useEventBus is set, initView, the start of the
 * @InjectPresenter presenters, then onLazyLoad. With lazyLoad set, onLazyLoad waits until the page
 * is visible to the user; in a pager it runs again each time the page becomes visible.
 */
public abstract class BaseBarFragment extends Fragment {

    /**
     * Load only when visible to the user (pages in a pager).
     */
    protected boolean lazyLoad;
    /**
     * Subscribe the page to EventBus (it needs a public @Subscribe method).
     */
    protected boolean useEventBus;

    /**
     * The action_bar_container of the current view, not the bar inflated into it; set in
     * onViewCreated.
     */
    private View actionBar;
    /**
     * Set per view in onViewCreated and nulled in onDestroyView, so a rebuilt view collects its
     * presenters again.
     */
    private List<BasePresenter<?>> presenters;
    private boolean eventBusRegistered;

    public abstract int getLayoutId();

    /**
     * Finds the page's views.
     */
    public void initView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Loads the page's data; see the class comment for when it runs.
     */
    public void onLazyLoad() {
    }

    /**
     * Called when the page is destroyed.
     */
    public void onRelease() {
    }

    /**
     * Subclasses may return another bar layout. setShowBack copes with one that lacks bar_back,
     * but setTitle and showTopAction need bar_title and bar_right_icon.
     */
    public int getActionBarLayoutId() {
        return R.layout.layout_simple_bar;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base, container, false);
        // The action bar goes in first; the layout from getLayoutId then fills the shell's content
        // view, attached to it.
        root = initActionBar(inflater, root);
        inflater.inflate(getLayoutId(), root.findViewById(R.id.content), true);
        return root;
    }

    /**
     * Puts the action bar into the shell's action_bar_container, below the status bar.
     */
    public View initActionBar(LayoutInflater inflater, View root) {
        ViewGroup container = root.findViewById(R.id.action_bar_container);
        // The container is shown here whatever the shell layout sets, and is hidden again only
        // through setTitleBarVisible.
        container.setVisibility(View.VISIBLE);
        View bar = inflater.inflate(getActionBarLayoutId(), container, false);
        container.addView(bar);
        StatusBarUtils.setStatusBarPadding(bar);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actionBar = view.findViewById(R.id.action_bar_container);
        // Back is hidden by default; a page calls setShowBack(true) in initView or later to show
        // it.
        setShowBack(false);
        ARouter.getInstance().inject(this);
        // Registers only when the page opts in and also has a public @Subscribe method, so
        // EventBus never rejects a page that has none.
        if (useEventBus && !eventBusRegistered && ScreenSupport.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initView(savedInstanceState);
        // Collected after initView, so presenters assigned there are included.
        presenters = ScreenSupport.presenters(this);
        for (BasePresenter<?> presenter : presenters) {
            presenter.start();
        }
        // With lazyLoad off, the page loads now. With lazyLoad on, a page in a pager whose hint is
        // still false waits for setUserVisibleHint(true).
        if (!lazyLoad || getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView; a hint arriving then is left to the check in
        // onViewCreated. This branch runs on every change to visible, whether lazyLoad is set or
        // not, so onLazyLoad must cope with repeated calls.
        if (isVisibleToUser && getView() != null) {
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        if (presenters != null) {
            for (BasePresenter<?> presenter : presenters) {
                presenter.detach();
            }
            presenters = null;
        }
        // onRelease runs while the view still exists, before super tears it down.
        onRelease();
        super.onDestroyView();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Closes the screen the page is in.
     */
    public void closePage() {
        // Finishes the whole host activity, not just this fragment.
        getHostActivity().finish();
    }

    /**
     * getView() is null outside the view's lifetime, so this and the helpers using it belong
     * between onCreateView and onDestroyView.
     */
    public <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    public void setViewVisible(int id, boolean visible) {
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public void setTextView(int id, String text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setTextColor(int id, @ColorInt int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    // ---- action bar

    public void setTitle(String title) {
        ((TextView) findView(R.id.bar_title)).setText(title);
    }

    public void setTitleBarVisible(boolean visible) {
        actionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The back button closes the screen; hidden unless shown here.
     */
    public void setShowBack(boolean show) {
        // Looked up inside the bar container, so a custom bar without bar_back is skipped.
        View back = actionBar.findViewById(R.id.bar_back);
        if (back != null) {
            back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            // Back closes the host activity through closePage.
            back.setOnClickListener(v -> closePage());
        }
    }

    /**
     * The icon action at the right end of the action bar.
     */
    public void showTopAction(boolean visible, @DrawableRes int icon, View.OnClickListener listener) {
        ImageView action = findView(R.id.bar_right_icon);
        action.setVisibility(visible ? View.VISIBLE : View.GONE);
        action.setImageResource(icon);
        action.setOnClickListener(listener);
    }

    public void hideTopAction() {
        setViewVisible(R.id.bar_right_icon, false);
    }

    /**
     * Colours the status bar of the host screen.
     */
    public void setStatusBarColor(@ColorRes int colorRes) {
        // Takes a colour resource, unlike the activity's version, which takes a colour int; the
        // colour is resolved against the host.
        getHostActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getHostActivity(), colorRes));
    }

    // ---- tracking

    /**
     * Reports a click on the page to the server's tracking (ShopApi addPointData).
     */
    public void trackEvent(String pageCode, String pageDataId, String clickCode, String clickDataId,
                           String clickOtherId, String clickModelId) {
        // The host activity is the context, so the package name in the tracking body is the app's
        // own.
        ScreenSupport.track(getHostActivity(), "c", pageCode, pageDataId, clickCode, clickDataId, clickOtherId, clickModelId);
    }
}
