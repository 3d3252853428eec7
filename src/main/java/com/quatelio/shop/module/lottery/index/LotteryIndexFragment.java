/*
 * Runs the lottery home page: the header sections are switched on by a page config, and the body
 * is a paged product list. When the host is LotteryIndexActivity, the config comes from the
 * presenter through requestData. Otherwise it comes from the config stored by HomePageActivity.
 * showPageConfig and onLazyLoad first hide every section, then read the items of the first menu
 * with tab type 2 and ask the presenter to load each enabled section, whose results return through
 * the LotteryIndexView callbacks. Sort, category and page state sit in fields shared by the click
 * handlers, load-more and those callbacks, while a one-second Timer drives countdownTask until
 * cancelTimers stops it.
 */
package com.quatelio.shop.module.lottery.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import utils.CollectionUtils;
import utils.DensityUtils;
import utils.ImageLoader;
import utils.StatusBarUtils;
import utils.StringUtils;

import com.quatelio.shop.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.MarqueeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.entity.BeingFoughtCenterDataBean;
import com.quatelio.shop.entity.ClassifyTagEntity;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.entity.GuessConfigEntity;
import com.quatelio.shop.entity.LotteryMessageBean;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.ZoneListBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.lottery.adapter.ActiveCategoryAdapter;
import com.quatelio.shop.module.lottery.adapter.BeingFoughtAdapter;
import com.quatelio.shop.module.lottery.adapter.DrawHomeGoodsListAdapter;
import com.quatelio.shop.module.lottery.adapter.IndexExchangeGoodsAdapter;
import com.quatelio.shop.module.lottery.adapter.JgqListAdapter;
import com.quatelio.shop.module.product.index.adapter.ImageNetAdapter;

import marquee.MarqueeAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.gongwen.marqueen.MarqueeFactory;

import com.gongwen.marqueen.MarqueeClickListener;

import net.lucode.hackware.magicindicator.MagicIndicator;

import dialog.DialogBuilder;

import route.NavCallback;
import route.RouteJumper;

import user.UserManager;

import lottery.LotteryIndexPresenter;
import lottery.LotteryIndexView;

/**
 * Acts as the presenter's view, so the show and finish callbacks run against views that initView
 * has already looked up and wired.
 */
public class LotteryIndexFragment extends BaseBarFragment implements LotteryIndexView {

    /**
     * Created during field initialisation with this fragment as its view; the presenter reports
     * back through the show, notify and finish methods below.
     */
    @InjectPresenter
    public LotteryIndexPresenter presenter = new LotteryIndexPresenter(this);

    public RecyclerView fightRecyclerView;

    public RecyclerView classifyRecyclerView;

    public Banner banner;

    public TextView priceSortView;

    public TextView winSortView;

    public TextView joinSortView;

    public MarqueeView<ConstraintLayout, LotteryMessageBean.InfoData> marqueeView;

    public RecyclerView jgqRecyclerView;

    public ImageView topImage;

    public BeingFoughtAdapter beingFoughtAdapter;

    /**
     * Initial backing list for beingFoughtAdapter; countdownTask and the click handler read
     * beingFoughtAdapter.getData() rather than this field.
     */
    public List<BeingFoughtCenterBean> beingFoughtList = new ArrayList<>();

    public RecyclerView exchangeRecyclerView;

    public IndexExchangeGoodsAdapter exchangeGoodsAdapter;
    public List<ExchangeGoodsListEntity.DataEntity> exchangeGoodsList = new ArrayList<>();

    /**
     * Last tag list given to showClassifyTags; the category click handler indexes into it by the
     * tapped position.
     */
    public List<ClassifyTagEntity> classifyTags;

    public SmartRefreshLayout refreshLayout;

    public DrawHomeGoodsListAdapter drawGoodsAdapter;

    public RecyclerView drawGoodsRecyclerView;

    /**
     * 0表示无排序，1和2表示两种价格排序方向
     */
    public int priceOrder;

    /**
     * Holds null, "win", "join" or "price", and is sent with priceOrder on every loadProductList
     * call.
     */
    public String sortType;

    /**
     * Null until showClassifyTags picks the first tag; after that it keeps the user's choice
     * across later tag reloads.
     */
    public String categoryId;

    /**
     * Pages start at 1 and reset to 1 on every sort or category change; load-more increments
     * before requesting and finishLoadMore decrements on failure.
     */
    public int pageNum = 1, pageSize = 10;

    /**
     * Set once in initView from the screen width, with the worked ratio shown there.
     */
    public int bannerHeight;

    /**
     * Bound to the looper of the thread that constructs the fragment; timer ticks are posted here
     * so countdownTask does not run on the Timer's own thread.
     */
    public Handler handler = new Handler();

    /**
     * Inflated on first use by showEmptyView and reused on later empty results.
     */
    public View emptyView;

    /**
     * Replaced by showProductList with each first page, so it tracks the latest reload rather than
     * the pages appended by load-more.
     */
    public List<RecommendListBean> recommendList;

    public JgqListAdapter jgqAdapter;
    /**
     * Initial backing list for jgqAdapter; showJgqList later hands the adapter the list from the
     * page config.
     */
    public List<ZoneListBean> jgqList = new ArrayList<>();

    /**
     * Inflated with no parent and added as the header of drawGoodsAdapter, so every header view is
     * found through it rather than through findView.
     */
    public View headerView;

    public Timer countdownTimer;

    /**
     * Null when the no-argument constructor is used; every call through it is guarded by a null
     * check.
     */
    public GuessConfigListener listener;

    public LotteryIndexFragment(GuessConfigListener listener) {
        this.listener = listener;
    }

    /**
     * For the pager when it creates the page again; the page then reports no guess config.
     */
    public LotteryIndexFragment() {
    }

    /**
     * Runs once per timer tick and finds the first item that is past its end time and not yet
     * flagged. It flags that item and reloads the list, and the break limits this to one reload
     * per tick. Example: items ending at 100 and 200 with now at 250; the first tick flags item 0
     * and reloads, and if the old list is still there on the next tick, item 1 triggers a second
     * reload.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // An empty list, including the time before the first load, means there is nothing to
            // check.
            if (beingFoughtAdapter.getData().size() == 0) {
                return;
            }

            synchronized (beingFoughtAdapter) {
                long now = System.currentTimeMillis();

                for (int i = 0; i < beingFoughtAdapter.getData().size(); i++) {
                    if (!beingFoughtAdapter.getData().get(i).isFinishLoad()
                            && now >= beingFoughtAdapter.getData().get(i).getEndTime()) {
                        // The flag is set before the reload so that this item cannot trigger again
                        // while the request is in flight.
                        beingFoughtAdapter.getData().get(i).setFinishLoad(true);

                        presenter.loadBeingFoughtList();
                        break;
                    }
                }
            }
        }
    };


    /**
     * 顶部悬浮图点击事件
     */
    private void onSignFloatClick(List<ZoneListBean> list, View view) {
        trackEvent("ym_cj_home", null, "ck_sign_float", null, null, null);
        // Only the first zone is opened; showTopImage attaches this handler only when the list is
        // non-empty, so get(0) always has an element.
        onZoneItemClick(list.get(0), 0);
    }

    /**
     * 中奖排序点击事件
     */
    private void onWinSortClick(View view) {
        trackEvent("ym_cj_home", null, "ck_zj_more", null, null, null);
        // A sort change restarts at page 1 and clears the price direction; tapping win again turns
        // sorting off, e.g. null -> "win" -> null.
        pageNum = 1;
        priceOrder = 0;
        if (!"win".equals(sortType)) {
            sortType = "win";
        } else {
            sortType = null;
        }

        updateSortTabs();
        presenter.loadProductList(pageNum, pageSize,
                categoryId, sortType, priceOrder);
    }

    /**
     * 参与排序点击事件
     */
    private void onJoinSortClick(View view) {
        trackEvent("ym_cj_home", null, "ck_cj_more", null, null, null);
        pageNum = 1;
        priceOrder = 0;
        // Same toggle as win: a second tap on join clears the sort, and tapping it while win is
        // active replaces win.
        if (!"join".equals(sortType)) {
            sortType = "join";
        } else {
            sortType = null;
        }

        updateSortTabs();
        presenter.loadProductList(pageNum, pageSize,
                categoryId, sortType, priceOrder);
    }

    /**
     * 价格排序点击事件
     */
    private void onPriceSortClick(View view) {
        trackEvent("ym_cj_home", null, "ck_price", null, null, null);
        pageNum = 1;
        // Trace: with priceOrder 0 (the start, or after win or join reset it), the first tap gives
        // 1, and later taps flip 1 -> 2 -> 1. Price cannot be turned off by tapping it again.
        if ("price".equals(sortType)) {
            if (priceOrder == 1) {
                priceOrder = 2;
            } else if (priceOrder == 2) {
                priceOrder = 1;
            }
        } else {
            if (priceOrder == 0) {
                priceOrder = 1;
            }
        }

        // Assigned after the branch above because that branch depends on whether price was already
        // the active sort.
        sortType = "price";

        updateSortTabs();
        presenter.loadProductList(pageNum, pageSize,
                categoryId, sortType, priceOrder);
    }

    private void onMoreClassifyClick(View view) {
        trackEvent("ym_cj_home", null, "ck_more_classify", null, null, null);
        // Opens the all-products route with no arguments, so the current category and sort are not
        // passed on.
        ARouter.getInstance().build("/lottery/all/product")
                .navigation();
    }

    @Override
    public View initActionBar(LayoutInflater inflater, View v) {
        // Inflates the bar from getActionBarLayoutId into action_bar_container without attaching
        // it during inflation, adds it, then pads it below the status bar. The root passed in is
        // returned, not the bar.
        FrameLayout actionBarContainer = v.findViewById(R.id.action_bar_container);
        View actionBar = inflater.inflate(getActionBarLayoutId(), actionBarContainer, false);
        actionBarContainer.addView(actionBar);
        StatusBarUtils.setStatusBarPadding(actionBar);

        return v;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lottery_index_new;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the existing root view when there is one; only a freshly inflated root gets the
        // base layout and the action bar.
        View rootView = getView();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);

            initActionBar(inflater, rootView);
        }

        // The page layout goes into content on every call, whether or not the root view
        // was reused.
        View.inflate(getHostActivity(), getLayoutId(), (ViewGroup) rootView.findViewById(R.id.content));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee animates only between onStart and onStop; showMessages also starts it when
        // new messages arrive.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitleBarVisible(false);

        // The header is inflated first because most of the views looked up below live inside it
        // rather than in the fragment layout.
        headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_draw_index_header, null);

        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page is advanced before the request; if the load fails, finishLoadMore steps
                // it back so the next attempt asks for the same page.
                pageNum++;
                presenter.loadProductList(pageNum, pageSize,
                        categoryId, sortType, priceOrder);

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A LotteryIndexActivity host reloads the config through the presenter; any other
                // host is cast to HomePageActivity and asked to refresh its own page config.
                if (getHostActivity() instanceof LotteryIndexActivity) {
                    requestData(true);
                } else {
                    ((HomePageActivity) (getHostActivity())).refreshPageConfig(true);
                }
            }
        });

        banner = headerView.findViewById(R.id.banner_view);

        classifyRecyclerView = headerView.findViewById(R.id.rv_classify);
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity(), RecyclerView.HORIZONTAL, false));

        // The top image lives in the fragment layout and is found with findView, unlike the banner
        // and tabs, which live in the header.
        topImage = findView(R.id.img_top);

        priceSortView = headerView.findViewById(R.id.tv_price_sort);
        winSortView = headerView.findViewById(R.id.tv_win_sort);
        joinSortView = headerView.findViewById(R.id.tv_join_sort);
        winSortView.setOnClickListener((v) -> onWinSortClick(v));
        joinSortView.setOnClickListener((v) -> onJoinSortClick(v));
        priceSortView.setOnClickListener((v) -> onPriceSortClick(v));

        jgqRecyclerView = headerView.findViewById(R.id.rv_jgq);
        jgqAdapter = new JgqListAdapter(jgqList);
        jgqAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the adapter's current data, so the click follows whatever list
                // showJgqList last set.
                onZoneItemClick(jgqAdapter.getData().get(position), position);
            }
        });
        jgqRecyclerView.setAdapter(jgqAdapter);
        headerView.findViewById(R.id.tv_home_moreclassify).setOnClickListener((v) -> onMoreClassifyClick(v));


        marqueeView = headerView.findViewById(R.id.marqueeView);

        fightRecyclerView = headerView.findViewById(R.id.rv_index_fight);

        // 每个格子宽度
        DisplayMetrics dm = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        beingFoughtAdapter = new BeingFoughtAdapter(beingFoughtList);
        // Two-column grid with nested scrolling turned off, because it sits inside the header of
        // the outer product list.
        fightRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 2));
        fightRecyclerView.setNestedScrollingEnabled(false);
        fightRecyclerView.setAdapter(beingFoughtAdapter);

        exchangeRecyclerView = headerView.findViewById(R.id.rv_change);
        exchangeRecyclerView.setNestedScrollingEnabled(false);

        // Three equal cells across the screen less 42dp; e.g. a 1080 px screen where dp2px(42)
        // gives 126 px yields (1080 - 126) / 3 = 318 px per cell.
        int itemWidth = (screenWidth - DensityUtils.dp2px(42)) / 3;
        exchangeGoodsAdapter = new IndexExchangeGoodsAdapter(exchangeGoodsList, itemWidth);
        exchangeRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        exchangeRecyclerView.setAdapter(exchangeGoodsAdapter);


        ConstraintLayout.LayoutParams bannerLayoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();

        int bannerWidth = screenWidth - DensityUtils.dp2px(20);

        // Fixed aspect ratio of 3.34:1; with a 1080 px screen and a 60 px margin, the width is
        // 1020 and the height is (int) (1020 / 3.34) = 305 px.
        bannerHeight = (int) (bannerWidth / 3.34f);
        bannerLayoutParams.height = bannerHeight;
        banner.setLayoutParams(bannerLayoutParams);


        drawGoodsRecyclerView = findView(R.id.rv_draw_goods);
        drawGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        drawGoodsRecyclerView.setNestedScrollingEnabled(false);
        recommendList = new ArrayList<>();

        // Reuses itemWidth for the goods adapter: half of the screen width less 60dp, e.g. (1080 -
        // 180) / 2 = 450 px when dp2px(60) gives 180.
        itemWidth = (screenWidth - DensityUtils.dp2px(60)) / 2;
        drawGoodsAdapter = new DrawHomeGoodsListAdapter(recommendList, itemWidth, new DrawHomeGoodsListAdapter.WishListener() {
            @Override
            public void onSuccess() {
                // A wish-list success shows a short 500 ms centred dialog with the success text.
                new DialogBuilder<>(getHostActivity())
                        .setDuration(500)
                        .setLayout(R.layout.layout_dialog_loading)
                        .setText(android.R.id.message, getString(R.string.head_wish_success))
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        });
        // Header-with-empty is enabled so the header sections stay visible when the product list
        // is empty and the empty view is shown.
        drawGoodsAdapter.addHeaderView(headerView);
        drawGoodsAdapter.setHeaderWithEmptyEnable(true);
        drawGoodsRecyclerView.setAdapter(drawGoodsAdapter);

        drawGoodsAdapter.setOnItemChildClickListener((ad, view, position) -> {
            // Child clicks only act on cl_goods_item and open the same detail page as a whole-item
            // click.
            onRecommendItemChildClick(ad, view, position);
        });

        drawGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                openProductDetail((drawGoodsAdapter.getData().get(position)).getId());
            }
        });

        exchangeGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens exchange goods detail with the tapped item's id, using NavCallback for the
                // navigation result.
                ARouter.getInstance()
                        .build("/exchange/goods/detail")
                        .withString("goodsId", exchangeGoodsAdapter.getData().get(position).getId())
                        .navigation(getHostActivity(), new NavCallback());
            }
        });

        TextView exchangeMoreView = headerView.findViewById(R.id.tv_exchange_more);
        exchangeMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/exchange/goods/list")
                        .navigation(getHostActivity(), new NavCallback());
            }
        });

        beingFoughtAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The join detail page needs three values from the tapped item: goods id, period
                // id and cycle.
                ARouter.getInstance().build("/lottery/product/join/detail")
                        .withString("productId", beingFoughtAdapter.getData().get(position).getGoodsId())
                        .withString("periodId", beingFoughtAdapter.getData().get(position).getId())
                        .withString("cycle", beingFoughtAdapter.getData().get(position).getCycle())
                        .navigation();

            }
        });

        TextView moreDraws = headerView.findViewById(R.id.tv_waiting_more);
        moreDraws.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/waiting/draw").navigation();
                trackEvent("ym_cj_home", null, "ck_announced_more", null, null, null);
            }
        });


        // A second initView cancels the old timer first so two timers never post ticks at once; a
        // cancelled Timer cannot be rescheduled, so a new one is created.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread, so countdownTask is handed
                // to the handler, which reads the adapter and calls the presenter. The first run
                // has no delay and later runs repeat every 1000 ms.
                handler.post(countdownTask);
            }
        }, 0, 1000);
    }

    /**
     * Type 2 pages go through RouteJumper and type 1 pages open in the web view with the zone name
     * as title; any other type only logs the click. A page containing "?token=" sends a user who
     * is not logged in to login instead.
     */
    public final void onZoneItemClick(ZoneListBean zone, int position) {
        trackEvent("ym_cj_home", null, "ck_home_jgq", zone.getId(), null, "8");
        if (zone.getType() == 2) {
            RouteJumper.getInstance().jump(zone.getPage());
        } else if (zone.getType() == 1) {
            if (zone.getPage().contains("?token=")
                    && !UserManager.getInstance().isLogin()) {
                ARouter.getInstance().build("/login/login")
                        .navigation();
                return;
            }
            ARouter.getInstance().build("/web/view")
                    .withString("url", zone.getPage())
                    .withString("title", zone.getName())
                    .navigation();
        }
    }

    /**
     * 商品item点击事件
     */
    private void onRecommendItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the goods item container reacts; other child views in the row are ignored here.
        if (view.getId() == R.id.cl_goods_item) {
            openProductDetail((drawGoodsAdapter.getData().get(position)).getId());
        }
    }

    /**
     * Logs the click with the product id before opening the detail route.
     */
    public final void openProductDetail(String id) {
        trackEvent("ym_cj_home", null, "ck_goods", id, null, null);

        ARouter.getInstance()
                .build("/lottery/product/detail")
                .withString("productId", id)
                .navigation();
    }

    @Override
    public void onLazyLoad() {
        System.out.println("draw load");
        // A lottery host fetches the config through the presenter and returns before
        // finishRefresh, so the refresh indicator stays until a callback ends it.
        if (getHostActivity() instanceof LotteryIndexActivity) {
            requestData(true);
            return;
        } else {
            // A home host already holds the config, so the same rules as showPageConfig are
            // applied here straight away.
            PageConfigEntity pageConfigEntity = ((HomePageActivity) (getHostActivity())).getPageConfig();

            {
                // Hides every config-driven section and reports guessing off before applying the
                // config, so any section the config omits stays hidden. The top image is not reset
                // here.
                banner.setVisibility(View.GONE);
                jgqRecyclerView.setVisibility(View.GONE);
                headerView.findViewById(R.id.ll_being_fight).setVisibility(View.GONE);
                headerView.findViewById(R.id.ll_change_section).setVisibility(View.GONE);
                if (listener != null) {
                    listener.onGuessConfig(false, null);
                }


                headerView.findViewById(R.id.ll_change).setVisibility(View.GONE);

                headerView.findViewById(R.id.ll_draw_risk).setVisibility(View.GONE);

                setViewVisible(R.id.rv_draw_goods, false);
            }

            if (pageConfigEntity != null) {
                // Only the first menu with tab type 2 is used, because the break stops the search
                // there; a null config leaves every section hidden.
                for (int j = 0; j < pageConfigEntity.getMenuList().size(); j++) {

                    if (pageConfigEntity.getMenuList().get(j).getTabType() == (2)) {

                        List<PageConfigEntity.ItemListData> menuList =
                                pageConfigEntity.getMenuList().get(j).getItemList();
                        for (int i = 0; i < menuList.size(); i++) {
                            // Item ids select sections: 9 banner, 10 zone grid, 11 top image, 15
                            // messages, 14 guess config, 13 in-progress list, 12 exchange goods,
                            // 16 tags plus product list. Any other id is ignored.
                            if (menuList.get(i).getId() == 9) {
                                showBanner(menuList.get(i).getActivityList());
                            } else if (menuList.get(i).getId() == 10) {
                                showJgqList(menuList.get(i).getActivityList());
                                jgqRecyclerView.setVisibility(View.VISIBLE);
                            } else if (menuList.get(i).getId() == 11) {
                                showTopImage(menuList.get(i).getActivityList());
                            } else if (menuList.get(i).getId() == 15) {
                                presenter.loadMessages();
                            } else if (menuList.get(i).getId() == 14) {
                                presenter.loadGuessConfig();
                            } else if (menuList.get(i).getId() == 13) {
                                presenter.loadBeingFoughtList();

                                // The in-progress section is shown before its data arrives;
                                // showBeingFoughtList hides it again if the list comes back empty.
                                headerView.findViewById(R.id.ll_being_fight).setVisibility(View.VISIBLE);
                            } else if (menuList.get(i).getId() == 12) {
                                presenter.loadExchangeGoods();

                                // Only the outer exchange section is shown here; the inner
                                // ll_change appears only when showExchangeGoods receives items.
                                headerView.findViewById(R.id.ll_change_section).setVisibility(View.VISIBLE);
                            } else if (menuList.get(i).getId() == 16) {
                                presenter.loadClassifyTags();

                                headerView.findViewById(R.id.ll_draw_risk).setVisibility(View.VISIBLE);

                                // The product list is made visible now, but products are only
                                // requested once showClassifyTags receives the tags.
                                setViewVisible(R.id.rv_draw_goods, true);
                            }
                        }
                        break;
                    }
                }
            }
        }


        finishRefresh();
    }


    /**
     * 根据不同的排序方式更新标签UI
     */
    public final void updateSortTabs() {
        // Resets all three tabs to the normal look, then highlights the one matching sortType; a
        // null sortType leaves all three normal.
        winSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py36));
        joinSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py36));
        priceSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py32));

        winSortView.setTextColor(getResources().getColor(R.color.color_gray_9));
        joinSortView.setTextColor(getResources().getColor(R.color.color_gray_9));
        priceSortView.setTextColor(getResources().getColor(R.color.color_gray_9));

        winSortView.setBackgroundResource(R.drawable.ic_index_tab_normal);
        joinSortView.setBackgroundResource(R.drawable.ic_index_tab_normal);
        priceSortView.setBackgroundResource(R.drawable.ic_index_tab_normal);

        if ("win".equals(sortType)) {
            winSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py36));
            winSortView.setBackgroundResource(R.drawable.ic_index_tab_selected);
            winSortView.setTextColor(getResources().getColor(R.color.white));
        } else if ("join".equals(sortType)) {
            joinSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py36));
            joinSortView.setBackgroundResource(R.drawable.ic_index_tab_selected);
            joinSortView.setTextColor(getResources().getColor(R.color.white));
        } else if ("price".equals(sortType)) {
            priceSortView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.py32));
            priceSortView.setBackgroundResource(R.drawable.ic_index_tab_selected);
            priceSortView.setTextColor(getResources().getColor(R.color.white));
        }

        Drawable drawable;
        // The arrow shows the price direction: 0 default, 1 up, 2 down. Any other value returns
        // early and keeps the previous icon.
        if (priceOrder == 0) {
            drawable = getResources().getDrawable(R.mipmap.sort_default_icon);
        } else if (priceOrder == 1) {
            drawable = getResources().getDrawable(R.mipmap.sort_up_icon);
        } else if (priceOrder == 2) {
            drawable = getResources().getDrawable(R.mipmap.sort_down_icon);
        } else {
            return;
        }

        priceSortView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The gap between the text and the arrow is 10 px, not dp.
        priceSortView.setCompoundDrawablePadding(10);
    }

    @Override
    public void showClassifyTags(List<ClassifyTagEntity> tags) {
        // A new adapter is built on every call. With no category chosen yet, the first tag becomes
        // the selection, so the list must then be non-empty. An already chosen categoryId is kept
        // without being checked against the new tags.
        classifyTags = tags;

        MagicIndicator magicIndicator = findView(R.id.magic_indicator);
        if (categoryId == null) {
            categoryId = classifyTags.get(0).getId();
        }

        ActiveCategoryAdapter activeCategoryAdapter = new ActiveCategoryAdapter(classifyTags, categoryId);
        classifyRecyclerView.setAdapter(activeCategoryAdapter);

        activeCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                trackEvent("ym_cj_home", null, "ck_hor", null, null, null);
                // A tag tap restarts at page 1 with the current sort, then passes the new
                // selection to the adapter and redraws it.
                pageNum = 1;
                categoryId = classifyTags.get(position).getId();

                trackEvent("ym_cj_home", null, "ck_hor", categoryId, null, null);
                presenter.loadProductList(pageNum, pageSize,
                        categoryId, sortType, priceOrder);

                activeCategoryAdapter.setSelectedId(categoryId);
                activeCategoryAdapter.notifyDataSetChanged();
            }
        });


        // Once the tags are in place, the first page of the selected category is requested with
        // the current sort.
        pageNum = 1;
        presenter.loadProductList(pageNum, pageSize,
                categoryId, sortType, priceOrder);
    }

    @Override
    public void appendProductList(ProductListContentBean bean) {
        // The load-more indicator is stopped before the empty check, so an empty page still ends
        // it; pageNum stays advanced in that case.
        refreshLayout.finishLoadMore();
        if (CollectionUtils.isEmpty(bean.getContent())) {
            return;
        }
        drawGoodsAdapter.addData(bean.getContent());
    }

    @Override
    public void showProductList(ProductListContentBean bean) {
        // Replaces the whole list with the first page; an empty result attaches the empty view
        // under the header.
        recommendList = bean.getContent();
        drawGoodsAdapter.setList(recommendList);

        if (recommendList.size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showMessages(LotteryMessageBean bean) {
        finishRefresh();
        // A new factory is built on every call from a copy of the content; a tap on any item opens
        // the won-notice list, whichever item was tapped.
        List<LotteryMessageBean.InfoData> infoDataList = new ArrayList<>();

        MarqueeFactory<ConstraintLayout, LotteryMessageBean.InfoData> marqueeFactory
                = new MarqueeAdapter(getHostActivity());
        infoDataList.addAll(bean.getContent());
        marqueeFactory.setData(infoDataList);
        marqueeView.setMarqueeFactory(marqueeFactory);
        marqueeView.startFlipping();

        marqueeView.setOnItemClickListener(new MarqueeClickListener<ConstraintLayout, LotteryMessageBean.InfoData>() {
            @Override
            public void onItemClick(ConstraintLayout constraintLayout, LotteryMessageBean.InfoData infoData, int i) {
                // 跳转抽奖消息列表
                ARouter.getInstance()
                        .build("/lucky/won/notice/list")
                        .navigation();
            }
        });
    }


    public void showEmptyView() {
        // The empty view is inflated and given its text once, then reused by later empty results.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getHostActivity()).inflate(R.layout.loadmore_empty_layout, null);

            TextView tv = emptyView.findViewById(R.id.tv_tips);
            tv.setText(getString(R.string.head_draw_goods_empty_tips));
        }

        drawGoodsAdapter.setEmptyView(emptyView);
    }

    public void showTopImage(List<ZoneListBean> zones) {
        // An empty list hides the image. Otherwise the first zone's summary, if it parses as an
        // integer, sets a square size in dp, e.g. "60" gives dp2px(60) for both width and height.
        // A summary that does not parse is caught and leaves the size unchanged.
        if (zones.size() == 0) {
            topImage.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isEmpty(zones.get(0).getSummary())) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();

                int clickSize = DensityUtils.dp2px(50);
                try {
                    params.width = params.height = DensityUtils.dp2px(Integer.parseInt(zones.get(0).getSummary()));
                    topImage.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageLoader.load(getHostActivity(), zones.get(0).getThumb(), topImage);
            topImage.setOnClickListener((v) -> {
                onSignFloatClick(zones, v);
            });
        }
    }

    public void showJgqList(List<ZoneListBean> list) {
        int size = list.size();

        // Four columns unless there are exactly five items: eight items give two rows of four, and
        // five give one row of five.
        int columnCount = 4;
        if (size == 5) {
            columnCount = 5;
        }

        jgqRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), columnCount));

        jgqAdapter.setList(list);
    }

    @Override
    public void showLoading() {
        // Shows a 1500 ms waiting dialog near the top of the screen, offset 80dp down.
        new DialogBuilder<>(getHostActivity())
                .setDuration(1500)
                .setLayout(R.layout.layout_dialog_loading)
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setText(android.R.id.message, getString(R.string.tips_in_waiting))
                .setGravity(Gravity.TOP)
                .setYOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()))
                .show();
    }

    @Override
    public void showExchangeGoods(ExchangeGoodsListEntity bean) {
        // An empty result returns early, leaving ll_change hidden from the page-config reset.
        if (bean.getContent().size() == 0) {
            return;
        }

        {

            setViewVisible(R.id.ll_change, true);
        }

        exchangeGoodsAdapter.setList(bean.getContent());
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();

        // Rolls back the increment made by onLoadMore, e.g. a failed request for page 2 returns
        // pageNum to 1 so the next scroll asks for page 2 again.
        pageNum--;
    }


    @Override
    public void finishRefresh() {
        // Only acts while a refresh is running, so the many callbacks that call it have no effect
        // otherwise.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    public void cancelTimers() {
        // Stops future ticks and also removes a task already posted to the handler, so none runs
        // after release.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        cancelTimers();
    }

    public void requestData(boolean refresh) {
        // A logged-in user gets the user-specific config and anyone else gets the general one; the
        // refresh flag is passed through unchanged.
        if (UserManager.getInstance().isLogin()) {
            presenter.loadUserPageConfig(refresh);
        } else {
            presenter.loadPageConfig(refresh);
        }
    }


    /**
     * 显示 banner 图片
     */
    public void showBanner(List<ZoneListBean> images) {
        // A null list returns early and leaves the banner hidden from the config reset; an empty
        // list still makes it visible.
        if (images == null) {
            return;
        }

        banner.setVisibility(View.VISIBLE);

        banner.setAdapter(new ImageNetAdapter(images, (int) BannerUtils.dp2px(4)))
                .setIndicator(new RectangleIndicator(getHostActivity()))
                .setIndicatorSpace((int) BannerUtils.dp2px(4))
                .setIndicatorRadius(0)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Same type and login rules as onZoneItemClick, but logged as a banner
                        // click with its own event values.
                        trackEvent("ym_cj_home", null, "ck_home_banner", images.get(position).getId(), null, "4");
                        if (images.get(position).getType() == 2) {
                            RouteJumper.getInstance().jump(images.get(position).getPage());
                        } else if (images.get(position).getType() == 1) {
                            if (images.get(position).getPage().contains("?token=")
                                    && !UserManager.getInstance().isLogin()) {
                                ARouter.getInstance().build("/login/login")
                                        .navigation();
                                return;
                            }
                            ARouter.getInstance().build("/web/view")
                                    .withString("url", images.get(position).getPage())
                                    .withString("title", images.get(position).getName())
                                    .navigation();
                        }
                    }
                });
    }

    @Override
    public void showPageConfig(PageConfigEntity pageConfigEntity, boolean isNew) {
        // Ends any running refresh first, then applies the config by the same rules as the home
        // path of onLazyLoad.
        finishRefresh();

        {
            // Resets every config-driven section to hidden and reports guessing off, so only
            // sections named by this config end up visible.
            banner.setVisibility(View.GONE);
            jgqRecyclerView.setVisibility(View.GONE);
            setViewVisible(R.id.ll_being_fight, false);
            setViewVisible(R.id.ll_change_section, false);
            if (listener != null) {
                listener.onGuessConfig(false, null);
            }
            setViewVisible(R.id.ll_change, false);
            setViewVisible(R.id.ll_draw_risk, false);
            setViewVisible(R.id.rv_draw_goods, false);
        }

        if (pageConfigEntity != null) {
            // Uses only the first menu with tab type 2; a null config leaves everything hidden.
            for (int j = 0; j < pageConfigEntity.getMenuList().size(); j++) {

                if (pageConfigEntity.getMenuList().get(j).getTabType() == (2)) {

                    List<PageConfigEntity.ItemListData> menuList =
                            pageConfigEntity.getMenuList().get(j).getItemList();

                    // Item ids map to sections exactly as in onLazyLoad; ids outside 9 to 16 are
                    // skipped.
                    for (int i = 0; i < menuList.size(); i++) {
                        if (menuList.get(i).getId() == 9) {
                            showBanner(menuList.get(i).getActivityList());
                        } else if (menuList.get(i).getId() == 10) {
                            showJgqList(menuList.get(i).getActivityList());
                            jgqRecyclerView.setVisibility(View.VISIBLE);
                        } else if (menuList.get(i).getId() == 11) {
                            showTopImage(menuList.get(i).getActivityList());
                        } else if (menuList.get(i).getId() == 15) {
                            presenter.loadMessages();
                        } else if (menuList.get(i).getId() == 14) {
                            presenter.loadGuessConfig();
                        } else if (menuList.get(i).getId() == 13) {
                            presenter.loadBeingFoughtList();
                            setViewVisible(R.id.ll_being_fight, true);
                        } else if (menuList.get(i).getId() == 12) {
                            presenter.loadExchangeGoods();
                            setViewVisible(R.id.ll_change_section, true);
                        } else if (menuList.get(i).getId() == 16) {
                            presenter.loadClassifyTags();
                            setViewVisible(R.id.ll_draw_risk, true);
                            setViewVisible(R.id.rv_draw_goods, true);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void notifyGuessConfig(GuessConfigEntity configEntity) {
        // Reports guessing on with the loaded config; the page-config reset sends the opposite
        // each time it runs.
        if (listener != null) {
            listener.onGuessConfig(true, configEntity);
        }
    }

    @Override
    public void showBeingFoughtList(BeingFoughtCenterDataBean bean) {
        finishRefresh();
        // An empty result hides the in-progress section; otherwise at most four items are shown,
        // e.g. seven give the first four and three give all three.
        if (bean.getContent().size() == 0) {

            setViewVisible(R.id.ll_being_fight, false);

        } else {

            setViewVisible(R.id.ll_being_fight, true);

            List<BeingFoughtCenterBean> showBeans = new ArrayList<>();

            if (bean.getContent().size() > 4) {
                for (int i = 0; i < 4; i++) {
                    showBeans.add(bean.getContent().get(i));
                }
            } else {
                showBeans.addAll(bean.getContent());
            }

            beingFoughtAdapter.setList(showBeans);
        }
    }

    /**
     * The host receives (false, null) whenever a page config is applied and (true, config) when
     * the presenter delivers the guess config.
     */
    public interface GuessConfigListener {

        void onGuessConfig(boolean isOpen, GuessConfigEntity guessConfigEntity);
    }
}
