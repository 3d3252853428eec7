/*
 * Shows one draw period of a lottery product and lets a logged-in user join it. initView binds the
 * views, the tab bar and two pages from the launch extras, and initData asks the presenter for the
 * product, the period's draw status and user info. The LotteryProductJoinView methods below render
 * those responses: showDrawStatus turns the server's times into a local deadline and picks a
 * waiting, countdown or drawn layout, and each countdown's end requests the status again, so the
 * screen steps forward until the period is drawn and winner info is loaded. Join results update
 * the balance, open the success page and refresh the record page.
 */
package com.quatelio.shop.module.lottery.product;

import presenter.LotteryProductJoinPresenter;
import presenter.LotteryProductJoinView;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import inject.InjectPresenter;

import utils.DateUtils;
import utils.DensityUtils;
import utils.ImageLoader;
import utils.StringUtils;
import utils.ToastUtils;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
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
import com.quatelio.shop.module.product.detail.adapter.ProjectDetailBannerAdapter;
import com.quatelio.shop.popup.BuyProductPopup;
import com.quatelio.shop.widget.NonAccessSeekBar;
import com.quatelio.shop.widget.TagTextView;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.List;

import commonnavigator.CommonNavigator;

import abs.CommonNavigatorAdapter;
import abs.IPagerIndicator;
import abs.IPagerTitleView;

import indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.tab.widget.ColorTabBar;

import org.greenrobot.eventbus.EventBus;

import common.AppUrls;
import user.UserManager;

import event.RefreshEvent;

@Route(path = "/lottery/product/join/detail")
public class LotteryProductJoinDetailActivity extends BaseBarActivity implements LotteryProductJoinView {

    /**
     * Routed launch arguments filled by the generated injector; productId, periodId and cycle are
     * read from the intent again in initView, and endTime, selectTime and createTime are replaced
     * in showDrawStatus.
     */
    @Autowired public String productId;
    @Autowired public String periodId;
    @Autowired public String cycle;
    /**
     * Local wall-clock deadline in milliseconds, set in showDrawStatus to two minutes after the
     * selecting time; joining is allowed only until two minutes before it.
     */
    @Autowired public long endTime;
    /**
     * Selecting and creation times are in seconds, which is why every place that formats them
     * multiplies by 1000.
     */
    @Autowired public long selectTime;
    @Autowired public long createTime;

    /**
     * Latest status from showDrawStatus; it is null until the first response, so isJoinable and
     * the winner views check it before use.
     */
    public DrawStatusEntity drawStatus;
    public ConstraintLayout rootLayout;
    public Banner banner;
    public TextView titleText;
    public TextView descriptionText;
    public TextView totalNumberText;
    public TextView totalAmountText;
    public TextView joinedText;
    public TextView remainingText;
    public TextView balanceText;
    public TextView amountText;
    public TextView titleStatusText;
    public ShapeableImageView statusImage;
    public ConstraintLayout totalLayout;
    public NonAccessSeekBar progressBar;
    public TagTextView tagView;
    public TextView totalText;
    public TextView originalPriceText;
    public TextView startTimeText;
    public TextView selectTimeText;
    public TextView countdownLabel;
    public CountdownView countdownView;
    public TextView purchaseTimeText;
    public TextView selectTimeHint;
    public TextView progressLabel;
    public TextView waitingText;
    public TextView participateText;
    public TextView statusTextB;
    public ShapeableImageView statusImageB;
    public View lineViewB;
    public View lineViewC;
    public TextView explainText;
    public TextView joinCountText;
    public ConstraintLayout resultLayout;
    public ConstraintLayout winnerLayout;
    public TextView winningNumberText;
    public TextView headerText;
    public ImageView resultIcon;
    public TextView winningInfoText;
    public ShapeableImageView resultImage;
    public ShapeableImageView winnerAvatar;
    public TextView winnerStartText;
    public TextView winnerSelectText;
    public TextView winnerNameText;
    public TextView ruleText;
    public TextView beikeText;
    /**
     * Product data from showProductDetail; showBuyPopup returns early while it is null, and both
     * join callbacks read its thumb, name and total.
     */
    public DrawProductDetailBean drawProductDetail;
    /**
     * Units left in the current period, copied from the draw status; it caps the joinable popup
     * and gives the remaining number after a participation.
     */
    public int remainingCount;
    public View dividerView;

    public TextView statusTag;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public CommonNavigator navigator;

    /**
     * Tabs and pages are matched by index, so the order in initTitles has to stay in step with the
     * order fragments are added in initPager.
     */
    public List<String> titles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public LotteryPeriodDrawRecordFragment drawRecordFragment;
    public LotteryProductDetailFragment productDetailFragment;
    /**
     * Built with this activity as its view as soon as the instance is created.
     */
    @InjectPresenter public LotteryProductJoinPresenter presenter = new LotteryProductJoinPresenter(this);

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }

    @Override
    public void initView(@Nullable Bundle bundle){

        setContentView(R.layout.lottery_product_join_detail_activity);


        setTitle(getString(R.string.pd_title_draw_detail));

        //取参数
        productId = getIntent().getStringExtra("productId");

        // Together with the productId read above, these overwrite the injected values;
        // getStringExtra returns null for a missing extra, so a launch without periodId or cycle
        // leaves those fields null.
        periodId = getIntent().getStringExtra("periodId");
        cycle = getIntent().getStringExtra("cycle");

        ConstraintLayout clRoot = (ConstraintLayout) findView(R.id.lottery_join_root_constraint_layout);

        tagView = (TagTextView) findView(R.id.lottery_join_tag_view);
        descriptionText = (TextView) findView(R.id.lottery_join_description_text);

        totalText=(TextView) findView(R.id.lottery_join_total_text);

        originalPriceText=(TextView) findView(R.id.lottery_join_original_price_text);

        ConstraintLayout clInfoSection = (ConstraintLayout) findView(R.id.lottery_join_info_constraint_layout);
        balanceText=(TextView) findView(R.id.lottery_join_balance);

        beikeText=(TextView) findView(R.id.lottery_join_beike_button);
        AppBarLayout appBarLayout=(AppBarLayout) findView(R.id.lottery_join_platform_app_bar);
        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout) findView(R.id.lottery_join_collapsing_toolbar_layout);

        banner=(Banner) findView(R.id.lottery_join_banner);
        banner.setIntercept(false);//不拦截事件

        rootLayout = (ConstraintLayout) findView(R.id.lottery_join_overlay_layout);

        DisplayMetrics displayMetrics = new DisplayMetrics();//获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;//屏幕宽度
        //设置banner高度 - 正方形
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        // With a 1080-pixel-wide screen the banner becomes 1080 pixels tall; the params have to be
        // set back on the view for the new height to apply.
        layoutParams.height = deviceWidth;
        banner.setLayoutParams(layoutParams);

        totalLayout = (ConstraintLayout) findView(R.id.lottery_join_total_constraint_layout);
        totalNumberText = (TextView) findView(R.id.lottery_join_total_number_text);
        //加载进度
        ConstraintLayout progressLayout = (ConstraintLayout) findView(R.id.lottery_join_product_progress_layout);
        progressBar = (NonAccessSeekBar) findView(R.id.lottery_join_product_progress_bar);
        joinedText = (TextView) findView(R.id.lottery_join_product_joined_text);
        totalAmountText = (TextView) findView(R.id.lottery_join_product_total_text);
        remainingText = (TextView) findView(R.id.lottery_join_product_remaining_text);

        // status
        ConstraintLayout clDrawStatus = (ConstraintLayout) findView(R.id.lottery_join_draw_status_card);
        TextView tvTimeAxisLabel = (TextView) findView(R.id.lottery_join_time_axis_label);
        TextView tvRight1MsgStart = (TextView) findView(R.id.lottery_join_time_axis_right_msg1);
        titleText = (TextView) findView(R.id.lottery_join_start_time_text);
        statusImage = (ShapeableImageView) findView(R.id.lottery_join_status_img_a);
        findView(R.id.lottery_join_point_b_img);
        dividerView = findView(R.id.lottery_join_divider_text);
        statusTag = (TextView) findView(R.id.lottery_join_status_tag);
        statusTextB = (TextView) findView(R.id.lottery_join_status_text_b);
        statusImageB = (ShapeableImageView) findView(R.id.lottery_join_status_img_b);
        lineViewB = findView(R.id.lottery_join_line_view_b);
        lineViewC = findView(R.id.lottery_join_line_view_c);

        headerText = (TextView) findView(R.id.lottery_join_draw_status_header_text);
        TextView tvHeaderStatus = (TextView) findView(R.id.lottery_join_header_status_text);
        resultImage = (ShapeableImageView) findView(R.id.lottery_join_card_status_icon);

        ConstraintLayout clResultRoot = (ConstraintLayout) findView(R.id.lottery_join_result_root_constraint_layout);
        resultLayout = (ConstraintLayout) findView(R.id.lottery_join_result_constraint_layout);
        winningNumberText = (TextView) findView(R.id.lottery_join_winning_number_text);
        resultIcon = (ImageView) findView(R.id.lottery_join_result_img);
        winningInfoText = (TextView) findView(R.id.lottery_join_winning_info_text);
        startTimeText = (TextView) findView(R.id.lottery_join_start_time);
        selectTimeText = (TextView) findView(R.id.lottery_join_select_time);
        participateText = (TextView) findView(R.id.lottery_join_participate_btn);
        ConstraintLayout clCountdownRoot = (ConstraintLayout) findView(R.id.lottery_join_countdown_root);
        countdownLabel = (TextView) findView(R.id.lottery_join_countdown_label);
        countdownView = (CountdownView) findView(R.id.lottery_join_count_down_view);
        waitingText = (TextView) findView(R.id.lottery_join_waiting_text);
        purchaseTimeText = (TextView) findView(R.id.lottery_join_purchase_time);
        selectTimeHint = (TextView) findView(R.id.lottery_join_select_time_hint);
        progressLabel = (TextView) findView(R.id.lottery_join_time_axis_right_msg_in_progress);

        //中奖信息
        winnerLayout = (ConstraintLayout) findView(R.id.lottery_join_winner_constraint_layout);
        findView(R.id.lottery_join_winner_img);
        TextView tvWinnerTitle = (TextView) findView(R.id.lottery_join_winner_text);
        ConstraintLayout clWinnerRoot = (ConstraintLayout) findView(R.id.lottery_join_winner_root_layout);
        winnerAvatar = (ShapeableImageView) findView(R.id.lottery_join_winner_avatar_image);
        winnerNameText = (TextView) findView(R.id.lottery_join_winner_name_text);
        joinCountText = (TextView) findView(R.id.lottery_join_winner_join_count);
        winnerStartText = (TextView) findView(R.id.lottery_join_winner_start_time_text);
        winnerSelectText = (TextView) findView(R.id.lottery_join_winner_select_time_text);

        explainText = (TextView) findView(R.id.lottery_join_explain_text);

        // 底部操作区域
        LinearLayout llBottomRoot = (LinearLayout) findView(R.id.lottery_join_bottom_ll);
        ConstraintLayout clBottomRoot = (ConstraintLayout) findView(R.id.lottery_join_bottom_root_layout);
        findView(R.id.lottery_join_wish_img);
        TextView btnBuyNow = (TextView) findView(R.id.lottery_join_join_now_button);
        TextView btnRules = (TextView) findView(R.id.lottery_join_rules_text);
        TextView btnHelp = (TextView) findView(R.id.lottery_join_help_text);
        amountText = (TextView) findView(R.id.lottery_join_amount_text);

        titleStatusText = (TextView) findView(R.id.lottery_join_bottom_center_text);
        // The bottom centre text is the join button; onJoinNowClick sends a logged-out user to
        // login instead of opening the popup.
        titleStatusText.setOnClickListener(this::onJoinNowClick);

        ruleText = (TextView) findView(R.id.lottery_join_rule_text);
        ruleText.setOnClickListener(this::onRuleClick);

        beikeText.setOnClickListener(this::onBeikeClick);
        // The balance is read once here and again after each successful join or participation.
        balanceText.setText("您有"+ UserManager.getInstance().getBalance());

        //收藏
        setViewClickListener(R.id.lottery_join_wish_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("ym_cj_goods_detail", null, "ck_wish", null, null, null);
                // Adds the product, not the period, to the wish list.
                presenter.addWish(productId);
            }
        });

        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        magicIndicator = (MagicIndicator) findView(R.id.lottery_join_magic_indicator);
        viewPager = (ViewPager) findView(R.id.lottery_join_view_pager);
        // Titles have to exist before initTabs, whose adapter counts them; the navigator is bound
        // to viewPager before initPager gives the pager its adapter.
        initTitles();
        initTabs();
        initPager();
    }

    private void onJoinNowClick(View view) {
        trackEvent("ym_cj_goods_detail", null, "ck_join_now_detail", null, null, null);
        if (UserManager.getInstance().isLogin()) {
            showBuyPopup();
        } else {
            ARouter.getInstance().build("/login/login").navigation();
        }
    }

    /**
     * Opens one of two bottom popups. When the period can't be joined, the popup is built in its
     * false mode with the product total and only onConfirmTimed acts, calling buyProduct with the
     * chosen count and time; when it can, the true mode is capped by remainingCount and only
     * onConfirm acts. Both route the get-cloud action to the point purchase list and the rule link
     * to onRuleClick.
     */
    public final void showBuyPopup() {
        if (drawProductDetail == null) return;
        if(!isJoinable()){
            BuyProductPopup productPopup = new BuyProductPopup(getContext(), false, drawProductDetail.getTotalNumber(), drawProductDetail, new BuyProductPopup.BuyProductListener() {
                @Override
                public void onGetCloud() {
                    trackEvent("ym_cj_goods_detail", null, "ck_get_beike", null, null, null);
                    ARouter.getInstance().build("/point/buy/list").navigation();//下单
                }

                @Override
                public void onConfirmTimed(String num, String time) {
                    trackEvent("ym_cj_goods_detail", null, "ck_join_now_tc", null, null, null);
                    presenter.buyProduct(productId, num, time);
                }

                @Override
                public void onConfirm(String quantity) {
                }
                @Override
                public void onOptionChanged() {
                    trackEvent("ym_cj_goods_detail", null, "cj_join_number_detail", null, null, null);
                }
            });
            productPopup
                    .setShowAnimation(AnimationHelper.asAnimation()
                            .withTranslation(TranslationConfig.FROM_BOTTOM)
                            .toShow());

            productPopup.setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
            productPopup.setOnRuleClickListener(this::onRuleClick);
        } else {
            BuyProductPopup productPopup = new BuyProductPopup(getContext(), true, remainingCount, drawProductDetail, new BuyProductPopup.BuyProductListener() {
                @Override
                public void onGetCloud() {
                    trackEvent("ym_cj_goods_detail", null, "ck_get_beike", null, null, null);
                    ARouter.getInstance().build("/point/buy/list").navigation();//下单
                }

                @Override
                public void onConfirmTimed(String num, String time) {
                }

                @Override
                public void onConfirm(String quantity) {
                    // Checked again on confirm because time passes while the popup is open: once
                    // the clock reaches two minutes before endTime, confirming opens the product
                    // detail page instead of joining.
                    if(isJoinable()){
                        trackEvent("ym_cj_goods_detail", null, "ck_join_now_tc", null, null, null);
                        presenter.joinDraw(periodId, quantity);
                    }else{
                        ARouter.getInstance().build("/lottery/product/detail")
                                .withString("productId", productId).navigation();
                    }
                }
                @Override
                public void onOptionChanged() {
                    trackEvent("ym_cj_goods_detail", null, "cj_join_number_detail", null, null, null);
                }
            });

            productPopup
                    .setShowAnimation(AnimationHelper.asAnimation()
                            .withTranslation(TranslationConfig.FROM_BOTTOM)
                            .toShow())
                    .setKeyboardAdaptionMode(BasePopupWindow.FLAG_KEYBOARD_FORCE_ADJUST);

            productPopup.setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
            productPopup.setOnRuleClickListener(this::onRuleClick);
        }


    }

    private void onRuleClick(View view) {
        // The URL carries the current periodId, so after onJoinSuccess switches periods the rule
        // page is for the new one.
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.LOTTERY_RULE + "?periodId=" + periodId)
                .withString("title", getString(R.string.lottery_title_rule))
                .navigation();
    }

    private void onBeikeClick(View view) {
        trackEvent("ym_cj_goods_detail", null, "ck_get_beike", null, null, null);
        ARouter.getInstance().build("/point/buy/list").navigation();//下单
    }

    /**
     * Serves a fixed list of fragments by position. destroyItem is overridden to do nothing, so
     * FragmentPagerAdapter never detaches a page that leaves the offscreen range.
     */
    public static class FragmentListAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) { //得到对应位置的fragment
            return fragments.get(position);
        }

        @Override
        public int getCount() { //得到fragment的个数
            return fragments.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    public final void initTitles() {
        // Index 0 is the draw list tab, matching drawRecordFragment at index 0 in initPager.
        titles.add(getString(R.string.pd_title_draw_list)); //开奖
        titles.add(getString(R.string.pd_title_join_list));
    }

    public final void initTabs() {

        //指示器
        navigator =new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setXOffset(DensityUtils.dp2px(4.0F));
                indicator.setRoundRadius(context.getResources().getDimensionPixelOffset(R.dimen.app_design_size_28));
                indicator.setLineHeight(context.getResources().getDimensionPixelOffset(R.dimen.app_design_size_42));
                indicator.setColors(context.getResources().getColor(R.color.green_point_a));
                return indicator;
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTabBar colorTabBar = new ColorTabBar(context);
                colorTabBar.setNormalColor(getResources().getColor(R.color.gray_999));
                colorTabBar.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.app_design_text_size_40));
                colorTabBar.setSelectedColor(getResources().getColor(R.color.green_point_a));
                colorTabBar.setText(titles.get(index));
                colorTabBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab clicks move the pager to the same index, and ViewPagerHelper.bind
                        // below feeds pager scrolls back to the indicator, so the two stay in sync
                        // both ways.
                        selectPage(index);
                    }
                });
                return colorTabBar;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void initPager() {

        productDetailFragment = LotteryProductDetailFragment.newInstance();
        // The record page is created with the periodId read in initView; onJoinSuccess later
        // points it at a new period.
        drawRecordFragment=LotteryPeriodDrawRecordFragment.newInstance(periodId);

        fragments.add(drawRecordFragment);
        fragments.add(productDetailFragment);

        FragmentListAdapter mAdapter = new FragmentListAdapter(getSupportFragmentManager(),fragments);
        // With two pages, an offscreen limit of 2 keeps both created all the time.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist, so each page selection sends exactly one tracking
                // event.
                if (position == 0) {
                    trackEvent("ym_cj_goods_detail", null, "ck_goods_detail", null, null, null);
                } else if (position == 1) {
                    trackEvent("ym_cj_goods_detail", null, "ck_join_record", null, null, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initData() {
        // 拉取产品详情
        presenter.loadProductDetail(productId);
        // 拉取开奖状态
        presenter.refreshDrawStatus(periodId);

        presenter.loadUserInfo();

        trackPage("ym_cj_goods_detail", productId);
    }

    @Override
    public void showBasket(List<MineBaskInSingleBean> mineBaskInSingleBeanList) {

    }

    @Override
    public void showLatestValue(CurrentHighAndLowValueEntity currentHighAndLowValueEntity) {
        // sysTime is in seconds and is scaled to milliseconds before being formatted as hour and
        // minute.
        setViewText(R.id.lottery_join_latest_value_text, "最新拼接数（"+ DateUtils.format(currentHighAndLowValueEntity.getSysTime() * 1000L,"HH时mm分")+"）：" + currentHighAndLowValueEntity.getValue());
    }

    @Override
    public void showProductDetail(DrawProductDetailBean item) {
        // Stored first so the buy popup and join callbacks can read it. The banner is configured
        // only when thumbnails exist, so an empty or null list leaves it without an adapter.
        this.drawProductDetail = item;

        if (item.getCarouselImgThumbList() != null && item.getCarouselImgThumbList().size() > 0){
            banner.setAdapter(new ProjectDetailBannerAdapter(item.getCarouselImgThumbList())); //设置Banner的数据
            banner.setIndicator(new RectangleIndicator(getContext())); //设置Banner的指示器
            banner.setIndicatorSpace(BannerUtils.dp2px(4));
            banner.setIndicatorRadius(0);
            banner.setBannerRound2(0f);
        }
        totalText.setText(String.valueOf(item.getTotalNumber()));
        descriptionText.setText(item.getDescript());
        totalNumberText.setText("共" + item.getTotalNumber() + "个");
        totalLayout.setVisibility(View.VISIBLE);

        List<String> cycles = new ArrayList<>();
        // cycle is the value read from the intent in initView; onJoinSuccess later replaces the
        // tag with the new period's cycle.
        cycles.add("第" + cycle + "期");

        tagView.setTags(item.getName(), cycles, R.layout.item_tag_cycle);

        // The detail page gets images only when the thumbnail list is non-empty; the full-size
        // list is passed alongside it.
        if (productDetailFragment != null&&this.drawProductDetail.getDetailImgThumbList()!=null&&this.drawProductDetail.getDetailImgThumbList().size()>0) {
            productDetailFragment.setImages(this.drawProductDetail.getDetailImgThumbList(), this.drawProductDetail.getDetailImgList());
        }

    }

    @Override
    public void showDrawStatus(DrawStatusEntity entity) {

        // The deadline below uses the server's clock for the gap and the device clock for the
        // base: selectingTime 1000 and currentTime 700 give (1000 + 120 - 700) * 1000 = 420000, so
        // endTime lands 7 minutes from now whatever the skew between the two clocks.
        this.drawStatus=entity;
        // 设置截止时间
        endTime = (entity.getSelectingTime() + 120L - entity.getCurrentTime()) * 1000L + System.currentTimeMillis();
        selectTime = entity.getSelectingTime();
        createTime = entity.getCreateTime();


        // Joined share in whole percent by integer division: amount 50 and remaining 13 give 37 *
        // 100 / 50 = 74. An amount of 0 throws ArithmeticException here.
        progressBar.setProgress((entity.getAmount()-entity.getRmaining())*100/entity.getAmount());
        joinedText.setText("已参加" + (entity.getAmount()-entity.getRmaining()));
        totalAmountText.setText("总量" + entity.getAmount());
        remainingText.setText("剩余" + entity.getRmaining());
        remainingCount=entity.getRmaining();
        amountText.setText("("+entity.getAmount()+")");

        // Any non-zero status is taken as drawn. Status 0 splits on time: past endTime, a fresh
        // two-minute countdown; more than two minutes before endTime, the waiting state; otherwise
        // a countdown of what is left. With endTime 420 s away the waiting state runs; with 90 s
        // left the countdown starts at 90000 ms.
        if(entity.getStatus()!=0){//已开奖
            // 查询中奖信息填充
            ruleText.setVisibility(View.VISIBLE);
            presenter.loadWinnerInfo(periodId);
        }else{
            //是否到期
            if (System.currentTimeMillis() > endTime) {
                // 取值区间
                showCountdownState(2 * 60 * 1000L);
            } else if (System.currentTimeMillis() < endTime - 2 * 60 * 1000L) {//2分钟之前
                // 待拼接取值
                showWaitingState();
            } else if (System.currentTimeMillis() < endTime) {
                showCountdownState(endTime - System.currentTimeMillis());// 剩余到endTime
            }
        }
    }

    /**
     * Counts down to the selecting time, which is endTime less two minutes, then chains into
     * showCountdownState with a full two minutes, the same gap showDrawStatus puts between
     * selecting time and endTime. It reads drawStatus unchecked and is only called from
     * showDrawStatus after drawStatus is set.
     */
    public final void showWaitingState() {
        // 待拼接取值
        showCountdownViews();
        countdownView.start(endTime - System.currentTimeMillis() - 2 * 60 * 1000L);
        countdownView.setOnCountdownEndListener(cv->{
            // 待拼接 取值中
            showCountdownState(2 * 60 * 1000L);
        });
        waitingText.setVisibility(View.GONE);

        // 默认下方隐藏结果card
        resultLayout.setVisibility(View.GONE);
        winnerLayout.setVisibility(View.GONE);
        // Sold out shows the waiting-end label whatever the user did; otherwise the label depends
        // on whether the current user joined this period.
        if (remainingCount==0) {
            titleStatusText.setText(getString(R.string.pd_title_waiting_end));
        } else{
            if (drawStatus.isCurrentUserJoin()) {
                titleStatusText.setText(getString(R.string.pd_title_already_join));
            }
            else{
                titleStatusText.setText(getString(R.string.pd_title_next_round));
            }
        }
        countdownLabel.setText("取值倒计时");
        purchaseTimeText.setText("购买时间："+ DateUtils.format(createTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        selectTimeHint.setText("拼接值取值时间："+ DateUtils.format((selectTime + 0L) * 1000L, "yyyy-MM-dd HH:mm:ss"));

        // 显示"说明"
        explainText.setVisibility(View.VISIBLE);
        String timeText = DateUtils.format(selectTime* 1000L, "HH:mm");
        // The explanation names the selecting minute as HH:mm, taken from selectTime in seconds.
        explainText.setText("说明：\n" + "到取值时间后会取该"+timeText+"这一分钟内全球知名的第三方交易平台数据的最高及最低值的拼接值作为计算中奖号码的被除数\n".toString());
    }

    /**
     * Shows the final countdown of countdownTime milliseconds and restyles the timeline for the
     * selecting step. When it ends, the overlay is shown and the status is requested again, so
     * showDrawStatus runs anew and, once the status is non-zero, loads the winner.
     */
    public final void showCountdownState(long countdownTime) {
        showCountdownViews();
        countdownView.start(countdownTime);
        countdownView.setOnCountdownEndListener(cv->{
            // 倒计时结束后显示根layout并重新获取状态
            showRootLayout();
            presenter.refreshDrawStatus(periodId);
        });
        titleStatusText.setText(getString(R.string.pd_title_waiting_end));
        // 默认下方隐藏结果card
        resultLayout.setVisibility(View.GONE);
        winnerLayout.setVisibility(View.GONE);
        // 元素不可见

        progressLabel.setVisibility(View.GONE);

        // These colours and the swap from statusImage to statusImageB mark the second timeline
        // step as current; resetDrawViews overrides several of them when a result arrives.
        titleText.setTextColor(getResources().getColor(R.color.black_0a0a0a));
        dividerView.setBackgroundColor(getResources().getColor(R.color.green_point_a));
        statusTextB.setTextColor(getResources().getColor(R.color.green_point_a));
        statusTag.setTextColor(getResources().getColor(R.color.white_ffffff));
        statusTag.setBackgroundResource(R.drawable.oval_green_a_gradient);
        lineViewB.setBackgroundColor(getResources().getColor(R.color.green_point_a));

        purchaseTimeText.setTextColor(getResources().getColor(R.color.gray_point_a));
        selectTimeHint.setTextColor(getResources().getColor(R.color.gray_point_a));

        waitingText.setVisibility(View.VISIBLE);

        explainText.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.INVISIBLE);
        statusImageB.setVisibility(View.VISIBLE);
        countdownLabel.setText(getString(R.string.pd_label_join_count_down));
        purchaseTimeText.setText("购买时间："+ DateUtils.format(createTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        selectTimeHint.setText("拼接值取值时间："+ DateUtils.format((selectTime + 0L) * 1000L, "yyyy-MM-dd HH:mm:ss"));
        explainText.setText("说明：\n"
                + "若出现网络问题等不可抗因素，导致取值出现问题，系统将每间隔一分钟，不停的进行取值，依旧取"+ DateUtils.format(selectTime * 1000L,"yyyy-MM-dd HH:mm:ss") + "的数据，直到取到为止，" +
                "或30分钟取不到值将会退还云朵，期间可能存在延迟 开奖的情况，请熟知！");

    }

    /**
     * Shows the countdown views again that resetDrawViews hid for a drawn period, as after
     * onJoinSuccess moves the screen to a new period.
     */
    private void showCountdownViews() {
        countdownView.setVisibility(View.VISIBLE);
        countdownLabel.setVisibility(View.VISIBLE);
        purchaseTimeText.setVisibility(View.VISIBLE);
        selectTimeHint.setVisibility(View.VISIBLE);
    }

    public final void showRootLayout() {
        // rootLayout is the overlay view found in initView; here it is shown when a countdown
        // ends.
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRootLayout() {
        rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onJoinSuccess(StartDrawEntity entity) {

        // Handles a successful join: fills the entity's local fields from drawProductDetail, which
        // must already be loaded, wraps it as a one-item list and opens the success page. The
        // screen then moves to the period named by the entity and a RefreshEvent(2) is posted for
        // other subscribers.
        titleStatusText.setText(getString(R.string.pd_title_already_join));

        balanceText.setText("您有"+ UserManager.getInstance().getBalance());

        List lst=new ArrayList();
        lst.add(entity);

        entity.setLocalThumb(this.drawProductDetail.getThumb());
        entity.setLocalTotalNumber(this.drawProductDetail.getTotalNumber());
        entity.setLocalProductName(this.drawProductDetail.getName());

        entity.setTotalNumber(this.drawProductDetail.getTotalNumber());
        // Remaining is taken from the product total, not remainingCount: a total of 50 with 3
        // numbers bought gives 47.
        entity.setRemainNumber(this.drawProductDetail.getTotalNumber()-entity.getNumbers().size());
        StartDrawEntityWrap start=new StartDrawEntityWrap(lst);
        ARouter.getInstance().build("/batch/participate/success")
                .withSerializable("data", start)
                .navigation();

        // Has to change before refreshDrawStatus and the fragment update below, since both read
        // periodId.
        periodId = entity.getPeriodId();
        presenter.refreshDrawStatus(periodId);

        List<String> cycles = new ArrayList<>();
        cycles.add("第" + entity.getCycle() + "期");

        // The new period's cycle replaces the tag set in showProductDetail, using a different item
        // layout.
        tagView.setTags(this.drawProductDetail.getName(), cycles, R.layout.item_tag_cycle_new);

        //重置刷新Fragment数据
        {
            if (drawRecordFragment != null) {
                drawRecordFragment.setPeriodId(periodId);
                drawRecordFragment.refresh();//期刷新
            }
        }

        EventBus.getDefault().post(new RefreshEvent(2));
    }
    private void onWishClick(View view) {
        // Same tracking event and wish request as the listener set in initView.
        trackEvent("ym_cj_goods_detail", null, "ck_wish", null, null, null);
        presenter.addWish(productId);
    }
    private void onWishPopupClick(View view) {
        trackEvent("ym_cj_goods_detail", null, "ck_wish", null, null, null);
        presenter.addWish(productId);
    }
    @Override
    public void onParticipateSuccess(StartDrawEntity bean) {

        // Like onJoinSuccess but stays on the current period: remaining comes from remainingCount,
        // so 13 left with 2 numbers bought gives 11, and the record page is refreshed without
        // changing its period.
        titleStatusText.setText(getString(R.string.pd_title_already_join));
        balanceText.setText("您有"+ UserManager.getInstance().getBalance());

        List lst=new ArrayList();
        lst.add(bean);

        bean.setLocalThumb(this.drawProductDetail.getThumb());
        bean.setLocalTotalNumber(this.drawProductDetail.getTotalNumber());
        bean.setLocalProductName(this.drawProductDetail.getName());

        bean.setTotalNumber(this.drawProductDetail.getTotalNumber());

        bean.setRemainNumber(remainingCount-bean.getNumbers().size());
        StartDrawEntityWrap start=new StartDrawEntityWrap(lst);
        ARouter.getInstance().build("/batch/participate/success")
                .withSerializable("data", start)
                .navigation();

        //重置刷新Fragment数据
        {
            if (drawRecordFragment != null) {
                drawRecordFragment.refresh();//期刷新
            }
        }
        EventBus.getDefault().post(new RefreshEvent(2));
    }
    @Override
    public void onWinnerResult(DrawWinnerEntity entity) {

        // A null userId never matches, so such a result is treated as someone else's win.
        if(entity.getUserId()!=null&&entity.getUserId().equals(UserManager.getInstance().getUserId()))//是自己
        {
            showWinnerSelf(entity);
        }else{
            if(UserManager.getInstance().isLogin()){
                // A logged-in user gets more detail with periodId and this entity; onWinnerState
                // takes that entity back together with a CurrentUserWinBean. A guest goes straight
                // to showWinnerState with nulls, which shows only the number from drawStatus.
                presenter.loadWinnerDetail(periodId,entity);
            }else{
                showWinnerState(null,null);
            }
        }
    }
    @Override
    public void onWinnerState(CurrentUserWinBean currentUserWinBean,DrawWinnerEntity entity) {
        showWinnerState(entity,currentUserWinBean);
    }

    @Override
    public void showLoadError() {
        ToastUtils.show(getString(R.string.msg_error_load));
    }

    public final boolean isJoinable(){
        // True only with a loaded status, at least one unit left and the clock more than two
        // minutes before endTime, that is before the selecting time. With endTime at now + 150000
        // it is true; at now + 100000 it is false.
        return drawStatus!=null&&drawStatus.getRmaining()>0&& (endTime - 2 * 60 * 1000L) > System.currentTimeMillis();
    }

    //module general methods

    public final void showWinnerState(DrawWinnerEntity entity, CurrentUserWinBean currentUserWinBean) {//不是自己中奖时调用

        // Renders a period won by someone else or by an unknown winner; resetDrawViews runs first
        // to clear the countdown layout before the result and winner cards are shown.
        resetDrawViews();

        titleStatusText.setText(getString(R.string.pd_title_waiting_end));
        resultLayout.setVisibility(View.VISIBLE);
        winnerLayout.setVisibility(View.VISIBLE);
        //开始取值时间 取值时间
        startTimeText.setVisibility(View.VISIBLE);
        selectTimeText.setVisibility(View.VISIBLE);
        startTimeText.setText("本期开始时间："+DateUtils.format(createTime*1000L, "yyyy-MM-dd HH:mm:ss"));
        selectTimeText.setText("拼接值取值时间："+ DateUtils.format((selectTime+0L)*1000L, "yyyy-MM-dd HH:mm:ss"));
        // The explanation with the high, low and spliced values appears only when the status
        // carries kline data; otherwise explainText stays hidden by resetDrawViews.
        if(drawStatus!=null&&drawStatus.getHuobiKline()!=null){
            explainText.setVisibility(View.VISIBLE);
            explainText.setText("说明：\n" +
                    DateUtils.format((selectTime+0L)*1000L,"MM月dd日 HH:mm")+"该一分钟内最高值为"+drawStatus.getHuobiKline().getHighValue()+"，" +
                    "最低值为"+drawStatus.getHuobiKline().getLowValue()+"，"+"拼接数为"+drawStatus.getHuobiKline().getValue()+"，计算公式如下："
            );
        }

        // A null bean, as passed for guests, counts as not winning.
        if(currentUserWinBean==null||!currentUserWinBean.isLottery()) {//未中奖
            resultIcon.setVisibility(View.GONE);
            participateText.setVisibility(View.GONE);
        }

        // The winner card is filled only when a nickname exists; otherwise the number falls back
        // to drawStatus and the card is hidden. Province and city are appended only when both are
        // non-empty.
        if(entity!=null&&entity.getNickName()!=null){
            winningNumberText.setText("中奖号码："+entity.getWindingNmuber());
            if(!StringUtils.isEmpty(entity.getProvince())&&!StringUtils.isEmpty(entity.getCity())){
                winnerNameText.setText(entity.getNickName()+"（"+entity.getProvince()+" "+entity.getCity()+"）");
            }else{
                winnerNameText.setText(entity.getNickName());
            }
            winnerStartText.setText("本期开始时间："+entity.getCreateTime());
            winnerSelectText.setText("拼接值取值时间："+entity.getSelectingTime());
            joinCountText.setText("参与"+entity.getBuyAmount()+"次");

            if(StringUtils.isEmpty(entity.getAvatar())){
                winnerAvatar.setBackgroundResource(R.mipmap.icon_card_img);
            }else{
                ImageLoader.load(this,entity.getAvatar(),winnerAvatar);
            }
            // Level 0 hides both badge images; any other level loads the tag and circle images
            // into them and shows them.
            if(entity.getLevel()==0){
                setViewVisible(R.id.lottery_join_level_img,false);
                setViewVisible(R.id.lottery_join_level_bg_img,false);
            }else{
                ImageLoader.load(getContext(),entity.getTag(),(ImageView) findView(R.id.lottery_join_level_img));
                ImageLoader.load(getContext(),entity.getCircle(),(ImageView) findView(R.id.lottery_join_level_bg_img));
                setViewVisible(R.id.lottery_join_level_img,true);
                setViewVisible(R.id.lottery_join_level_bg_img,true);
            }
        }else{
            //中奖号码
            if(drawStatus!=null){
                winningNumberText.setText("中奖号码："+drawStatus.getWindingNmuber());
            }
            //隐藏获奖信息
            winnerLayout.setVisibility(View.GONE);
        }
    }
    /**
     * entity must be non-null, which onWinnerResult ensures by reading its userId first. The
     * middle winning-number line is hidden and the number with the buy count goes into
     * winningInfoText instead; the winner card stays hidden because the winner is the viewer.
     */
    public final void showWinnerSelf(DrawWinnerEntity entity){

        resetDrawViews();
        if(drawStatus!=null&&drawStatus.getHuobiKline()!=null){
            explainText.setVisibility(View.VISIBLE);
            explainText.setText("说明：\n" +
                    DateUtils.format((selectTime+0L)*1000L,"MM月dd日 HH:mm")+"该一分钟内最高值为"+drawStatus.getHuobiKline().getHighValue()+"，" +
                    "最低值为"+drawStatus.getHuobiKline().getLowValue()+"，"+"拼接数为"+drawStatus.getHuobiKline().getValue()+"，计算公式如下："
            );
        }

        resultIcon.setBackgroundResource(R.mipmap.icon_trophy_big);

        resultLayout.setVisibility(View.VISIBLE);
        winnerLayout.setVisibility(View.GONE);

        winningNumberText.setVisibility(View.GONE);//不显示中间层，更改另一个标签文本
        winningInfoText.setText("中奖号码："+entity.getWindingNmuber() +" 参与"+entity.getBuyAmount()+"次");
        winningInfoText.setVisibility(View.VISIBLE);

            startTimeText.setText("本期开始时间："+DateUtils.format(createTime*1000L, "yyyy-MM-dd HH:mm:ss"));
            selectTimeText.setText("拼接值取值时间："+DateUtils.format((selectTime+0L)*1000L, "yyyy-MM-dd HH:mm:ss"));

        startTimeText.setVisibility(View.VISIBLE);
        selectTimeText.setVisibility(View.VISIBLE);

        participateText.setVisibility(View.GONE);
    }
    //重置参与view
    public final void resetDrawViews() {

        // Switches the screen from countdown to result styling: hides the countdown, time hints,
        // explanation and both status images, shows resultImage and sets green accents.
        // showCountdownViews brings back only the countdown and time-hint views, so the state
        // methods restore the rest themselves.
        headerText.setBackgroundColor(getResources().getColor((R.color.green_point_a)));
        countdownView.setVisibility(View.GONE);

        titleText.setTextColor(getResources().getColor(R.color.black_0a0a0a));

        statusTextB.setTextColor(getResources().getColor(R.color.black_0a0a0a));
        dividerView.setBackgroundColor(getResources().getColor(R.color.green_point_a));

        statusTag.setBackgroundResource(R.drawable.oval_green_a_gradient);
        // This drawable replaces the background colour set on headerText at the top of the method.
        headerText.setBackgroundResource(R.drawable.oval_green_a_gradient);

        lineViewB.setBackgroundColor(getResources().getColor(R.color.green_point_a));
        lineViewC.setBackgroundColor(getResources().getColor(R.color.green_point_a));

        explainText.setVisibility(View.GONE);
        purchaseTimeText.setVisibility(View.GONE);
        selectTimeHint.setVisibility(View.GONE);

        progressLabel.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);

        countdownLabel.setVisibility(View.GONE);

        waitingText.setVisibility(View.GONE);
        winningInfoText.setVisibility(View.GONE);

        statusImage.setVisibility(View.INVISIBLE);
        statusImageB.setVisibility(View.INVISIBLE);
        resultImage.setVisibility(View.VISIBLE);
    }
}
