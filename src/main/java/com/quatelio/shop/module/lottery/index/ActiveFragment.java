/*
 * Hosts a two-page pager: page 0 is a LotteryIndexFragment and page 1 an ActiveWebFragment,
 * switched by swiping or by tapping the two tab headers. The lottery fragment reports its guess
 * config through a callback, and that result decides whether the second page exists at all. When
 * it is closed, the pager is pinned to page 0, swiping is disabled and tab_2 is hidden. Page
 * changes set which indicator shows, which tab label is bold, and which analytics event is sent.
 * onCreateView builds the shared base layout with an action bar, then inflates fragment_active
 * into its content container.
 */
package com.quatelio.shop.module.lottery.index;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import utils.StatusBarUtils;

import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.GuessConfigEntity;
import com.quatelio.shop.widget.CustomViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import route.NavCallback;

public class ActiveFragment extends BaseBarFragment {

    public View           firstIndicator;
    public View           secondIndicator;

    public TextView        firstTabText;
    public TextView        secondTabText;
    public ImageView       hintImage;
    public CustomViewPager viewPager;

    /**
     * The list order is the page index: 0 is the lottery page and 1 the web page. The tab click
     * handlers and onPageSelected hard-code these two positions.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter     pagerAdapter;
    public LotteryIndexFragment lotteryFragment;
    public ActiveWebFragment webFragment;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        setShowBack(false);

        ConstraintLayout firstTab = (ConstraintLayout) findView(R.id.tab_1);
        ConstraintLayout secondTab = (ConstraintLayout) findView(R.id.tab_2);
        findView(R.id.scan_popup);
        findView(R.id.first_hint);
        firstIndicator = findView(R.id.indicator_1);
        secondIndicator = findView(R.id.indicator_2);
        hintImage = (ImageView) findView(R.id.hint_image);

        // The back button is only shown and wired when the host is a LotteryIndexActivity;
        // otherwise it keeps its layout default.
        if (getHostActivity() instanceof LotteryIndexActivity){
            setViewVisible(R.id.back, true);
            setViewClickListener(R.id.back, view -> closePage());
        }

        setViewClickListener(R.id.edit_address, view -> {
            ARouter.getInstance().build("/lottery/myWishList").navigation(getHostActivity(), new NavCallback());
            trackEvent("ym_cj_home", null, "ck_wish", null, null, null);
        });

        setViewClickListener(R.id.tab_1, view -> onFirstTabClick(view));

        setViewClickListener(R.id.tab_2, view -> onSecondTabClick(view));

        firstTabText = (TextView) findView(R.id.first_text);
        secondTabText = (TextView) findView(R.id.second_text);
        viewPager = (CustomViewPager) findView(R.id.view_pager);


        lotteryFragment = new LotteryIndexFragment(new LotteryIndexFragment.GuessConfigListener() {
            @Override
            public void onGuessConfig(boolean isOpen, GuessConfigEntity configEntity) {
                if (isOpen){
                    // When the config is open, INVISIBLE keeps the hint image's space in the
                    // layout, while the closed branch uses GONE to collapse it.
                    getViewPager(ActiveFragment.this).setCanScroll(true);
                    setViewVisible(R.id.tab_1, true);
                    setViewVisible(R.id.tab_2, true);
                    getHintImage(ActiveFragment.this).setVisibility(View.INVISIBLE);
                    if (configEntity != null){
                        TextView text = (TextView) findView(R.id.first_hint_text);
                        // Appends a fixed suffix to the multiple, so a multiple of 3 displays as
                        // "3倍奖励".
                        text.setText(configEntity.getMultiple()+"倍奖励");
                    }
                }else {
                    // The pager moves to page 0 before scrolling is disabled, so the user is left
                    // on the lottery page with no swipe route to the hidden web page.
                    getViewPager(ActiveFragment.this).setCurrentItem(0);
                    getViewPager(ActiveFragment.this).setCanScroll(false);
                    setViewVisible(R.id.tab_1, true);
                    setViewVisible(R.id.tab_2, false);
                    getHintImage(ActiveFragment.this).setVisibility(View.GONE);
                }
            }
        });
        webFragment = new ActiveWebFragment();

        fragments.add(lotteryFragment);
        fragments.add(webFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        // With only two pages, a limit of 2 keeps both fragments attached, so the web page is not
        // torn down when the lottery page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Any position other than 0 is treated as the web tab. A third page would
                // therefore reuse the second tab's styling and event.
                if (position == 0) {
                    getFirstIndicator(ActiveFragment.this).setVisibility(View.VISIBLE);
                    getSecondIndicator(ActiveFragment.this).setVisibility(View.INVISIBLE);
                    getSecondTabText(ActiveFragment.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    getFirstTabText(ActiveFragment.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    trackEvent("ym_message_center", null, "ck_shaidan", null, null, null);
                } else {
                    getSecondIndicator(ActiveFragment.this).setVisibility(View.VISIBLE);
                    getFirstIndicator(ActiveFragment.this).setVisibility(View.INVISIBLE);
                    getSecondTabText(ActiveFragment.this).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    getFirstTabText(ActiveFragment.this).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                    trackEvent("ym_message_center", null, "ck_message", null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Stores the caller's list reference rather than a copy, so getCount and getItem follow later
     * changes to ActiveFragment.fragments. destroyItem is overridden with an empty body, so the
     * parent class's detach of a page's fragment never runs.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    private void onFirstTabClick(View view) {
        // smoothScroll is true; the resulting onPageSelected call updates the indicators, so this
        // handler does not touch them.
        viewPager.setCurrentItem(0, true);
    }

    private void onSecondTabClick(View view) {
        viewPager.setCurrentItem(1, true);
    }

    /**
     * The static getters read the current field values; the anonymous listeners in initView use
     * them instead of the fields directly.
     */
    public static CustomViewPager getViewPager(ActiveFragment fragment) {
        return fragment.viewPager;
    }

    public static ImageView getHintImage(ActiveFragment fragment) {
        return fragment.hintImage;
    }


    public static View getFirstIndicator(ActiveFragment fragment) {
        return fragment.firstIndicator;
    }

    public static View getSecondIndicator(ActiveFragment fragment) {
        return fragment.secondIndicator;
    }

    public static TextView getSecondTabText(ActiveFragment fragment) {
        return fragment.secondTabText;
    }

    public static TextView getFirstTabText(ActiveFragment fragment) {
        return fragment.firstTabText;
    }

    /**
     * Re-runs the lottery fragment's lazy load. lotteryFragment is only assigned in initView, so
     * calling this earlier throws a NullPointerException.
     */
    public void refreshLotteryIndex(){
        lotteryFragment.onLazyLoad();
    }

    /**
     * Only ends the lottery fragment's refresh state; it does not request new data.
     */
    public void reloadLotteryIndex(){
        lotteryFragment.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active;
    }

    /**
     * Left empty because all of this page's content is built in initView.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing view is reused and skips the base and action-bar inflation. fragment_active
        // is still inflated into the content container on every call.
        View actionView = getView();
        if (actionView == null) {
            actionView = inflater.inflate(R.layout.fragment_base, container, false);
            actionView = initActionBar(inflater, actionView);
        }
        View.inflate(getHostActivity(), getLayoutId(), (ViewGroup) actionView.findViewById(R.id.content));
        return actionView;
    }

    @Override
    public View initActionBar(LayoutInflater inflate, View actionView) {
        FrameLayout actionBarContainer = actionView.findViewById(R.id.action_bar_container);
        // Unlike ActiveWebFragment.initActionBar, this version forces the action bar container
        // visible.
        actionBarContainer.setVisibility(View.VISIBLE);

        View actionBar = inflate.inflate(getActionBarLayoutId(), actionBarContainer, false);
        actionBarContainer.addView(actionBar);

        StatusBarUtils.setStatusBarPadding(actionBar);
        return actionView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
