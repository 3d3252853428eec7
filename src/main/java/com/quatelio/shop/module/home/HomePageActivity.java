/*
 * Hosts the home screen's bottom tab bar and its pages. initData asks the presenter for the page
 * config, and showPageConfig either rebuilds the tabs from its menu list or, on a pull-to-refresh,
 * passes the result to the current page. buildTabs creates one MenuTab per menu and restores the
 * previously shown tab by url. selectTab swaps pages with hide and show, so each page is created
 * once and then kept. Login, logout and account-deletion events all trigger a rebuild, because the
 * presenter picks the config by the login state at call time.
 */
package com.quatelio.shop.module.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.tab.menu.MenuTab;
import app.tab.menu.MenuTabInfo;
import app.tab.menu.TabPair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.module.index.IndexFragment;
import com.quatelio.shop.module.lottery.index.ActiveFragment;
import com.quatelio.shop.module.mine.MineFragment;

import event.AccountDeletedEvent;
import event.LogoutEvent;
import event.MainRefreshEvent;

import inject.InjectPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import route.NavCallback;

import user.UserManager;

import utils.ToastUtils;

/**
 * The launcher: the bottom tabs from the server's page config, each tab showing its page. A tab
 * whose login flag is 1 opens the login screen while nobody is logged in.
 */
public class HomePageActivity extends BaseBarActivity implements HomePageView {

    /**
     * The page of each tab url. A tab whose url has no page here keeps the content area empty.
     */
    static final Map<String, Class<? extends Fragment>> TAB_PAGES = new HashMap<>();

    static {
        // One line per tab page
        TAB_PAGES.put("/home/page/index", IndexFragment.class);
        TAB_PAGES.put("/home/page/draw", ActiveFragment.class);
        TAB_PAGES.put("/home/page/mine", MineFragment.class);
        // Lookup is an exact map get on the tab url, so a url carrying a query finds no page here.
        TAB_PAGES.put("/home/page/other", com.quatelio.shop.module.other.OtherFragment.class);
    }

    /**
     * Reports back through showPageConfig and onPageConfigFailed; it is created with the activity,
     * so initData can use it at once.
     */
    @InjectPresenter
    public HomePagePresenter presenter = new HomePagePresenter(this);

    /**
     * Replaced on each successful load; a failed load keeps the previous config.
     */
    private PageConfigEntity pageConfig;
    /**
     * Tabs in bar order, thrown away and rebuilt whole by buildTabs.
     */
    private final List<MenuTab> tabs = new ArrayList<>();
    /**
     * Null until a tab is selected, and set to null again at the start of each rebuild.
     */
    private MenuTab currentTab;
    private LinearLayout tabBar;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_page);
        setTitleBarVisible(false);
        // The pages reach under a transparent status bar; their bars leave room for it
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(Color.TRANSPARENT);
        // Container for the tab views, which are added with equal weight.
        tabBar = findView(R.id.home_tab_bar);
    }

    @Override
    public void initData() {
        // First load with refresh false, so the tabs are built when the config arrives.
        presenter.loadPageConfig(false);
    }

    /**
     * The page config last loaded, or null before it arrives.
     */
    public PageConfigEntity getPageConfig() {
        return pageConfig;
    }

    /**
     * Loads the page config again. With refresh (a pull-to-refresh on a page) the tabs stay and
     * the current page loads again when the answer (or a failure) arrives; without it the tabs are
     * built anew and the same tab stays selected.
     */
    public void refreshPageConfig(boolean refresh) {
        presenter.loadPageConfig(refresh);
    }

    @Override
    public void showPageConfig(PageConfigEntity pageConfig, boolean refresh) {
        // Stored before branching, so getPageConfig returns the new config even on the refresh
        // path, where the tabs stay as they were.
        this.pageConfig = pageConfig;
        if (refresh) {
            reloadCurrentPage(true);
        } else {
            buildTabs();
        }
    }

    @Override
    public void onPageConfigFailed(boolean refresh) {
        if (refresh) {
            reloadCurrentPage(false);
        } else {
            // A failed first load leaves the tab bar empty; a failed rebuild keeps the previous
            // tabs and config.
            ToastUtils.show(getString(R.string.load_failed));
        }
    }

    /**
     * The session changed: the tabs follow the guests' or the user's page config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainRefresh(MainRefreshEvent event) {
        // refresh false rebuilds the tabs; the presenter reads the login state when the load
        // starts.
        refreshPageConfig(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Same rebuild; with the user now logged out, the guests' config is loaded.
        refreshPageConfig(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountDeleted(AccountDeletedEvent event) {
        refreshPageConfig(false);
    }

    private void buildTabs() {
        // Remembers the shown tab's url before everything is cleared, so the same tab can be
        // selected again after the rebuild; it is null on the first build.
        String selectedUrl = currentTab == null ? null : currentTab.info.item.url;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (MenuTab tab : tabs) {
            if (tab.fragment != null) {
                transaction.remove(tab.fragment);
            }
        }
        // commitNow runs the removal at once, so the old pages are gone before new pages are added
        // under the same url tags.
        transaction.commitNow();
        tabs.clear();
        tabBar.removeAllViews();
        // Cleared so that selectTab's early return cannot match an old tab and the first selection
        // below always goes through.
        currentTab = null;
        for (PageConfigEntity.MenuList menu : pageConfig.getMenuList()) {
            MenuTabInfo info = MenuTabInfo.fromMenuList(menu);
            // Menus that MenuTabInfo cannot turn into a tab are skipped, so the bar may hold fewer
            // tabs than menuList.
            if (info == null) {
                continue;
            }
            // The page class comes from TAB_PAGES by url and is null when the url has no entry
            // there.
            MenuTab tab = new MenuTab(this, new TabPair<>(info, TAB_PAGES.get(info.url), info.url));
            tab.getView().setOnClickListener(v -> onTabClick(tab));
            // Width 0 with weight 1 splits the bar equally: four tabs take a quarter each.
            tabBar.addView(tab.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // Defaults to the first tab; with no tabs, nothing is selected and the content area stays
        // empty.
        MenuTab selected = tabs.isEmpty() ? null : tabs.get(0);
        // There is no break, so when several tabs match the remembered url, the last one wins.
        for (MenuTab tab : tabs) {
            if (tab.info.item.matchesUrl(selectedUrl)) {
                selected = tab;
            }
        }
        if (selected != null) {
            selectTab(selected);
        }
    }

    private void onTabClick(MenuTab tab) {
        // A login-only tab is not selected for a guest; the current tab stays shown while the
        // login screen opens.
        if (tab.getLoginFlag() == 1 && !UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/login/login").navigation(this, new NavCallback());
            return;
        }
        selectTab(tab);
    }

    /**
     * Shows the tab's page (created on its first selection) and keeps the others stopped.
     */
    private void selectTab(MenuTab tab) {
        // Tapping the tab that is already shown changes nothing.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != null && currentTab.fragment != null) {
            // Capping the hidden page at STARTED takes it out of RESUMED, so only the visible page
            // stays resumed.
            transaction.hide(currentTab.fragment).setMaxLifecycle(currentTab.fragment, Lifecycle.State.STARTED);
        }
        // A tab without a page class only hides the previous page, which leaves the content area
        // empty.
        if (tab.info.fragmentClass != null) {
            Fragment page = tab.getFragment();
            // A page added by an earlier selection is shown again and raised back to RESUMED,
            // keeping its state.
            if (page.isAdded()) {
                transaction.show(page).setMaxLifecycle(page, Lifecycle.State.RESUMED);
            } else {
                // First selection: the page is added with the tab url as its tag and, as a newly
                // added fragment, may go up to RESUMED.
                transaction.add(R.id.home_content, page, tab.info.item.url);
            }
        }
        // Runs at once, so the fragment changes are done before currentTab and the selection
        // states move.
        transaction.commitNow();
        currentTab = tab;
        // Every tab and its view get the new state, so the previously selected tab is cleared too.
        for (MenuTab t : tabs) {
            t.setSelected(t == tab);
            t.getView().setSelected(t == tab);
        }
    }

    /**
     * The draw tab shows the new config (loaded) or just ends its pull-to-refresh.
     */
    private void reloadCurrentPage(boolean loaded) {
        // ActiveFragment is checked first, so it takes its own path even if it is also a
        // BaseBarFragment. Other BaseBarFragment pages run onLazyLoad on either outcome, and any
        // other page, or no page, is left alone.
        if (currentTab != null && currentTab.fragment instanceof ActiveFragment) {
            if (loaded) {
                ((ActiveFragment) currentTab.fragment).refreshLotteryIndex();
            } else {
                ((ActiveFragment) currentTab.fragment).reloadLotteryIndex();
            }
        } else if (currentTab != null && currentTab.fragment instanceof BaseBarFragment) {
            ((BaseBarFragment) currentTab.fragment).onLazyLoad();
        }
    }
}
