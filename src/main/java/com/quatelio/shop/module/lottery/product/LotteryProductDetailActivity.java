/*
 * Shows a lottery product's detail screen: a square image banner, the product info, a horizontal
 * row of share posts and a four-page pager driven by a tab indicator. initView finds the views and
 * builds the tabs and pages, then initData asks the presenter to load the product detail, the
 * share list and the latest value, and the LotteryProductView methods below put the results on
 * screen. The buy popup opens when a logged-in user taps the join button, or once by itself when
 * buyNow is set and the detail arrives. A timed confirm in the popup calls presenter.startDraw.
 * onDrawSuccess opens the success page and reloads the history and join pages. The detail page
 * gets its images from showProductDetail through setImages.
 */
package com.quatelio.shop.module.lottery.product;

import a4.LotteryProductPresenter;
import a4.LotteryProductView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import utils.DateUtils;
import utils.DensityUtils;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.CurrentHighAndLowValueEntity;
import com.quatelio.shop.entity.CurrentUserWinBean;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.DrawStatusEntity;
import com.quatelio.shop.entity.DrawWinnerEntity;
import com.quatelio.shop.entity.MineBaskInSingleBean;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.lottery.adapter.DrawShareAdapter;
import com.quatelio.shop.module.product.detail.adapter.ProjectDetailBannerAdapter;
import com.quatelio.shop.popup.BuyProductPopup;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import magicindicator.ViewPagerHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import commonnavigator.CommonNavigator;

import abs.CommonNavigatorAdapter;
import abs.IPagerIndicator;
import abs.IPagerTitleView;

import indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.tab.widget.ColorTabBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.AppUrls;
import user.UserManager;

import event.RefreshEvent;

/**
 * productId and buyNow are the routed values the companion injector fills, but initView reads
 * productId again straight from the intent.
 */
@Route(path = "/lottery/product/detail")
public class LotteryProductDetailActivity extends BaseBarActivity implements LotteryProductView {
    public Banner banner;
    public DrawShareAdapter baskAdapter;
    public ViewPager viewPager;

    public CommonNavigator navigator;
    public MagicIndicator magicIndicator;
    public ConstraintLayout infoLayout;

    /**
     * Every presenter load, the three id-taking pages and the share list link use this id; the
     * string extra read in initView is null when the intent lacks it.
     */
    @Autowired
    public String productId;

    /**
     * When true, the first showProductDetail opens the buy popup and flips this to false, so later
     * detail loads don't open it again.
     */
    @Autowired
    public boolean buyNow;

    @InjectPresenter
    public LotteryProductPresenter presenter = new LotteryProductPresenter(this);
    /**
     * Only the adapter's starting list; showBaskList later replaces the adapter's data through
     * setList instead of changing this list.
     */
    public List<MineBaskInSingleBean> baskList = new ArrayList<>();
    /**
     * Must be filled by initTabTitles before the navigator asks for its count and labels.
     */
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Page order is join, winners, draw history and detail, matching the title order in
     * initTabTitles index for index.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public LotteryProductDetailFragment detailFragment;
    public LotteryDrawHistoryFragment drawHistoryFragment;
    public LotteryJoinFragment joinFragment;
    public ConstraintLayout emptyBaskLayout;
    public TextView totalText;
    public TextView nameText;
    public TextView descriptText;
    public TextView numberText;
    public TextView priceText;
    public TextView countText;
    public TextView balanceText;
    public TextView beikeText;
    public TextView joinNowButton;
    public TextView moreBaskButton;
    public TextView detailButton;

    public RecyclerView baskRecycler;

    /**
     * Null until showProductDetail runs. showBuyPopup returns early while it is null, and
     * onDrawSuccess reads it, which is reached only through the popup.
     */
    public DrawProductDetailBean productDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.lottery_product_detail_activity);
        setTitle(getString(R.string.lottery_goods_detail));
        // Replaces whatever the injector set; initPages passes this value to three pages, so it
        // has to be read before initPages runs.
        productId = getIntent().getStringExtra("productId");
        AppBarLayout appBarLayout = findView(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbarLayout = findView(R.id.collapsingToolbar);
        banner = findView(R.id.banner);

        banner.setIntercept(false);

        // Square banner: height follows the screen width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The cast assumes the banner's parent is a ConstraintLayout. A screen 1080 pixels wide
        // gives a banner 1080 pixels tall.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = width;
        banner.setLayoutParams(layoutParams);

        findView(R.id.layout_intro);
        infoLayout = findView(R.id.layout_info);
        totalText = findView(R.id.text_total);
        LinearLayout historyLayout = findView(R.id.layout_history);
        LinearLayout detailLayout = findView(R.id.layout_detail);
        ConstraintLayout privacyLayout = findView(R.id.layout_privacy);
        findView(R.id.layout_descript);
        TextView name = findView(R.id.text_name);
        TextView descript = findView(R.id.text_descript);
        TextView number = findView(R.id.text_number);
        countText = findView(R.id.text_count);
        emptyBaskLayout = findView(R.id.layout_bask_empty);
        findView(R.id.layout_send_bask);
        TextView baskInfo = findView(R.id.text_bask_info);
        ConstraintLayout commonLayout = findView(R.id.layout_common);
        nameText = findView(R.id.text_common_name);
        descriptText = findView(R.id.text_common_descript);
        numberText = findView(R.id.text_common_number);
        priceText = findView(R.id.text_common_price);
        ConstraintLayout buyLayout = findView(R.id.layout_buy);
        balanceText = findView(R.id.text_balance);
        // The balance is read once here and again after each successful draw in onDrawSuccess; it
        // is not otherwise kept current.
        balanceText.setText("您有" + UserManager.getInstance().getBalance());
        beikeText = findView(R.id.text_beike);
        joinNowButton = findView(R.id.text_join_now);
        joinNowButton.setOnClickListener(v -> onJoinNowClick(v));
        moreBaskButton = findView(R.id.text_more_bask);
        detailButton = findView(R.id.text_detail);
        moreBaskButton.setOnClickListener(v -> onMoreBaskClick(v));
        // Does the same as onWishClick: logs the wish tap and passes productId to
        // presenter.addWish.
        setViewClickListener(R.id.text_wish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("ym_cj_goods_detail", null, "ck_wish", null, null, null);
                presenter.addWish(productId);
            }
        });
        detailButton.setOnClickListener(v -> onDetailClick(v));
        beikeText.setOnClickListener(v -> onBeikeClick(v));
        // setFlags replaces the paint's whole flag set rather than adding to it, so strike-through
        // becomes the only flag on this text.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        baskRecycler = findView(R.id.recycler_bask);
        baskRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Turned off so the row doesn't join the nested scrolling of the collapsing app bar.
        baskRecycler.setNestedScrollingEnabled(false);

        baskAdapter = new DrawShareAdapter(baskList);
        baskRecycler.setAdapter(baskAdapter);
        // Opens the share detail page for the tapped item. The item is cast to Serializable, so
        // MineBaskInSingleBean has to implement it or the tap throws.
        baskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                trackEvent("ym_cj_goods_detail", null, "ck_sd", null, null, null);
                ARouter.getInstance().build("/mine/bask/in/single/detail")
                        .withString("source", "lottery")
                        .withSerializable("detail", (Serializable) getBaskAdapter(LotteryProductDetailActivity.this).getData().get(position))
                        .navigation();
            }
        });

        magicIndicator = findView(R.id.magic_indicator);
        viewPager = findView(R.id.viewPager);

        // Order matters: the titles must exist before the navigator reads them, and initIndicator
        // binds to viewPager, which is found just above.
        initTabTitles();
        initIndicator();
        initPages();
    }

    private void onJoinNowClick(View v) {
        trackEvent("ym_cj_goods_detail", null, "ck_join_now", null, null, null);
        // A logged-out user is sent to the login page and no popup opens.
        if (UserManager.getInstance().isLogin()) {
            showBuyPopup();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    private void onMoreBaskClick(View v) {
        trackEvent("ym_cj_goods_detail", null, "ck_sd_more", null, null, null);
        ARouter.getInstance().build("/lucky/bask/single").withString("goodsId", productId).navigation();
    }

    private void onDetailClick(View v) {
        trackEvent("ym_cj_goods_detail", null, "ck_detail", null, null, null);
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.LOTTERY_RULE)
                .withString("title", getString(R.string.order_rule))
                .navigation();
    }

    private void onBeikeClick(View v) {
        trackEvent("ym_cj_goods_detail", null, "ck_get_beike", null, null, null);
        ARouter.getInstance().build("/point/buy/list").navigation();
    }

    private void onWishClick(View v) {
        trackEvent("ym_cj_goods_detail", null, "ck_wish", null, null, null);
        presenter.addWish(productId);
    }

    /**
     * Adjust mode spreads the tabs over the full width. A title tap moves the pager through
     * selectPage, and ViewPagerHelper.bind makes pager swipes move the indicator.
     */
    public final void initIndicator() {
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the live title list, so the tab count is whatever initTabTitles added,
                // four here.
                return getTabTitles(LotteryProductDetailActivity.this).size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setXOffset(DensityUtils.dp2px(4.0F));
                indicator.setRoundRadius(context.getResources().getDimensionPixelOffset(R.dimen.common_margin100));
                indicator.setLineHeight(context.getResources().getDimensionPixelOffset(R.dimen.common_margin168));
                indicator.setColors(context.getResources().getColor(R.color.common_colorPrimary));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTabBar titleView = new ColorTabBar(context);
                titleView.setNormalColor(getResources().getColor(R.color.game_text));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_margin128));
                titleView.setSelectedColor(getResources().getColor(R.color.common_colorPrimary));
                // The accessor returns a raw List, hence the cast to CharSequence for each title.
                titleView.setText((CharSequence) getTabTitles(LotteryProductDetailActivity.this).get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPage(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Four titles in the same order as the fragments added in initPages; a change to one list
     * needs the same change in the other.
     */
    public final void initTabTitles() {
        tabTitles.add(getString(R.string.lottery_progress));
        tabTitles.add(getString(R.string.lottery_winner_list));
        tabTitles.add(getString(R.string.lottery_prize_draw_history));
        tabTitles.add(getString(R.string.lottery_goods_detail));
    }

    /**
     * Builds the pages once. The draw history, join and winner pages take productId, so it must
     * already be set. The offscreen limit of 2 keeps up to two pages alive on each side of the
     * current one.
     */
    public final void initPages() {
        detailFragment = LotteryProductDetailFragment.newInstance();
        drawHistoryFragment = LotteryDrawHistoryFragment.newInstance(productId);
        joinFragment = LotteryJoinFragment.newInstance(productId);

        LotteryHistoryWinPlayerFragment winPlayerFragment = LotteryHistoryWinPlayerFragment.newInstance(productId);

        fragments.add(joinFragment);
        fragments.add(winPlayerFragment);
        fragments.add(drawHistoryFragment);
        fragments.add(detailFragment);

        FragmentListPagerAdapter pageAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs one event per page index; any index outside 0 to 3 logs nothing.
                if (position == 0) {
                    trackEvent("ym_cj_goods_detail", null, "ck_join_ing", null, null, null);
                } else if (position == 1) {
                    trackEvent("ym_cj_goods_detail", null, "ck_goods_detail", null, null, null);
                } else if (position == 2) {
                    trackEvent("ym_cj_goods_detail", null, "ck_lucky_winner", null, null, null);
                } else if (position == 3) {
                    trackEvent("ym_cj_goods_detail", null, "ck_join_record", null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called by tab title taps; the resulting page change moves the indicator through the bind in
     * initIndicator.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Handled on the main thread. Only type 2 events act: they reload the draw history and join
     * pages by calling onLazyLoad directly, and the null checks cover events that arrive before
     * initPages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void drawEvent(RefreshEvent drawEvent) {
        if (drawEvent.getType() == 2) {
            if (drawHistoryFragment != null) {
                drawHistoryFragment.onLazyLoad();
            }
            if (joinFragment != null) {
                joinFragment.onLazyLoad();
            }
        }
    }

    @Override
    public void second() {
        super.second();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's buy_now only goes to standard output; buyNow, productId and the screen
        // stay as they were.
        boolean buy = intent.getBooleanExtra("buy_now", false);
        System.out.println(buy + "....");
    }

    /**
     * Relies on initView having set productId. The latest value load takes no id, and the page
     * view log is sent with productId.
     */
    @Override
    public void initData() {
        presenter.loadProductDetail(productId);
        presenter.loadBaskList(productId);
        presenter.loadLatestValue();
        trackPage("ym_cj_goods_detail", productId);
    }

    @Override
    public void showBaskList(List<MineBaskInSingleBean> list) {
        // The list must be non-null. An empty result only makes the empty placeholder visible;
        // otherwise the adapter's items are replaced.
        if (list.size() == 0) {
            emptyBaskLayout.setVisibility(View.VISIBLE);
        } else {
            getBaskAdapter(this).setList(list);
        }
    }


    @Override
    public void showError() {
        ToastUtils.show(getString(R.string.load_failure));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProductDetail(DrawProductDetailBean data) {
        // Stored before the buyNow check because showBuyPopup returns early while productDetail is
        // null.
        productDetail = data;

        if (buyNow) {
            showBuyPopup();
            buyNow = !buyNow;
        }

        // The banner is only set up when there is at least one thumbnail; with none it keeps its
        // current state.
        if (productDetail.getCarouselImgThumbList() != null && productDetail.getCarouselImgThumbList().size() > 0) {
            banner.setAdapter(new ProjectDetailBannerAdapter(productDetail.getCarouselImgThumbList()));
            banner.setIndicator(new RectangleIndicator(getContext()));
            banner.setIndicatorSpace(BannerUtils.dp2px(4.0F));
            banner.setIndicatorRadius(0);
            banner.setBannerRound2(0.0F);
        }

        numberText.setText(String.valueOf(productDetail.getTotalNumber()));
        descriptText.setText(productDetail.getDescript());
        nameText.setText(productDetail.getName());
        // The total is shown three ways: a total of 50 gives 50, the same number wrapped in the
        // count words, and (50).
        totalText.setText("共" + productDetail.getTotalNumber() + "个");

        countText.setText("(" + productDetail.getTotalNumber() + ")");

        infoLayout.setVisibility(View.VISIBLE);

        // This only hands the images over. The fragment displays them on its next onLazyLoad.
        if (detailFragment != null && this.productDetail.getDetailImgThumbList() != null && this.productDetail.getDetailImgThumbList().size() > 0) {
            detailFragment.setImages(this.productDetail.getDetailImgThumbList(), this.productDetail.getDetailImgList());
        }
    }

    @Override
    public void showHighLowValue(CurrentHighAndLowValueEntity data) {
        // sysTime is taken as seconds and multiplied by 1000L to get milliseconds, so the product
        // is computed as a long; a sysTime of 3600 becomes 3,600,000 ms before formatting to hours
        // and minutes.
        setViewText(R.id.text_latest_value,
                "最新拼接数（" + DateUtils.format(data.getSysTime() * 1000L, "HH时mm分") + "）："
                        + data.getValue());
    }

    @Override
    public void showWinner(DrawWinnerEntity data) {


    }

    @Override
    public void showUserWin(CurrentUserWinBean userWin, DrawWinnerEntity winner) {

    }

    @Override
    public void showDrawStatus(DrawStatusEntity status) {

    }


    /**
     * Needs the loaded detail, because the popup takes the total number and the detail itself.
     * Only the timed confirm starts a draw from here.
     */
    public final void showBuyPopup() {
        if (productDetail == null) return;
        BuyProductPopup buyProductPopup = new BuyProductPopup(getContext(), false, productDetail.getTotalNumber(), productDetail, new BuyProductPopup.BuyProductListener() {
            @Override
            public void onGetCloud() {
                // The get-cloud link logs the same event and opens the same points page as tapping
                // the beike label.
                trackEvent("ym_cj_goods_detail", null, "ck_get_beike", null, null, null);
                ARouter.getInstance().build("/point/buy/list").navigation();
            }

            @Override
            public void onConfirm(String number) {
            }

            @Override
            public void onConfirmTimed(String quantity, String minutes) {
                trackEvent("ym_cj_goods_detail", null, "ck_join_now_tc", null, null, null);
                presenter.startDraw(productId, quantity, minutes);
            }

            @Override
            public void onOptionChanged() {
                trackEvent("ym_cj_goods_detail", null, "cj_join_number_detail", null, null, null);
            }
        });
        // The show animation is set before showPopupWindow so the popup slides up from the bottom
        // on this showing.
        buyProductPopup.setShowAnimation(AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow());
        buyProductPopup.setPopupGravity(Gravity.BOTTOM).showPopupWindow();
        // The popup's rule link opens the same rules page as the screen's rule link.
        buyProductPopup.setOnRuleClickListener(this::onDetailClick);
    }


    @Override
    public void onStartDraw(StartDrawEntity response) {

    }

    /**
     * Updates the balance text, then copies thumb, total and name from productDetail into the
     * response's local fields so the success page can show the product. It wraps the response in a
     * one-item list, opens the success page and reloads the history and join pages.
     */
    @Override
    public void onDrawSuccess(StartDrawEntity response) {
        balanceText.setText("您有" + UserManager.getInstance().getBalance());

        List<StartDrawEntity> list = new ArrayList<>();
        list.add(response);
        response.setLocalThumb(productDetail.getThumb());
        response.setLocalTotalNumber(productDetail.getTotalNumber());
        response.setLocalProductName(productDetail.getName());

        response.setTotalNumber(productDetail.getTotalNumber());
        // Remaining is the total minus the count of numbers in this response: a total of 100 with
        // 5 numbers gives 95. getNumbers must be non-null.
        response.setRemainNumber(productDetail.getTotalNumber() - response.getNumbers().size());

        StartDrawEntityWrap wrap = new StartDrawEntityWrap(list);

        ARouter.getInstance().build("/batch/participate/success").withSerializable("data", wrap).navigation();

        // Refreshes the same two pages that a type 2 RefreshEvent refreshes.
        if (drawHistoryFragment != null) {
            drawHistoryFragment.onLazyLoad();
        }
        if (joinFragment != null) {
            joinFragment.onLazyLoad();
        }
    }

    /**
     * Used by the anonymous share click listener; returns the field itself.
     */
    public static DrawShareAdapter getBaskAdapter(LotteryProductDetailActivity activity) {
        return activity.baskAdapter;
    }

    /**
     * Returns the live title list as a raw List, which is why callers cast its items.
     */
    public static List getTabTitles(LotteryProductDetailActivity activity) {
        return activity.tabTitles;
    }


    /**
     * Serves pages straight from the list it is given and keeps that list by reference, so the
     * pages and their order are whatever the caller's list holds.
     */
    public static class FragmentListPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // nothing
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
