/*
 * Builds the shop's home tab: a pull-to-refresh list whose header holds sections described by the
 * host activity's page config, followed by a two-column product feed that loads in pages.
 * onLazyLoad hides every section, asks the presenter for page 1 of the feed, then walks the item
 * list of the first menu with tab type 1 and hands each item, by id, to the binder for its banner,
 * grid, image or list. Feed results, recommend lists, errors and paging state come back through
 * the ProductListView callbacks. The page counter is shared by onLazyLoad, loadNextPage and
 * showLoadError. Taps open a web page, with a login gate when the link carries a token, or go
 * through RouteJumper.
 */
package com.quatelio.shop.module.index;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.quatelio.shop.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;
import com.quatelio.shop.base.BaseBarFragment;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.ZoneListBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.index.adapter.IndexRecommendGoodsAdapter;
import com.quatelio.shop.module.index.adapter.NewTodaySpecialListAdapter;
import com.quatelio.shop.module.index.adapter.WonderfulListAdapter;
import com.quatelio.shop.module.index.adapter.ZoneListAdapter;
import com.quatelio.shop.module.lottery.adapter.JgqListAdapter;
import com.quatelio.shop.module.product.index.adapter.ImageNetAdapter;

import event.ProductEvent;

import inject.InjectPresenter;

import java.util.ArrayList;
import java.util.List;

import route.RouteJumper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.product.ProductListPresenter;
import app.product.ProductListView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import statusbar.StatusBarHelper;

import dialog.DialogBuilder;

import user.UserManager;

import utils.CollectionUtils;
import utils.DensityUtils;
import utils.ImageLoader;
import utils.StatusBarUtils;
import utils.StringUtils;

public class IndexFragment extends BaseBarFragment implements ProductListView {

    /**
     * Adapter for the four-column grid that config item id 5 fills in onLazyLoad; built in
     * initView with zoneItemWidth.
     */
    public ZoneListAdapter zoneAdapter;
    public WonderfulListAdapter wonderfulAdapter;

    /**
     * Adapter for the grid that config item id 2 fills through bindJgqList; each tap goes to
     * handleZoneJump.
     */
    public JgqListAdapter jgqAdapter;
    public ImageView singleImage;
    public RecyclerView zoneRecycler;
    public RecyclerView jgqRecycler;
    public SmartRefreshLayout refreshLayout;
    public View rootView;
    public RecyclerView wonderfulRecycler;
    public RecyclerView specialRecycler;
    /**
     * Pixel sizes derived from the screen width in calculateItemSizes, which initView runs before
     * any adapter or the banner uses them.
     */
    public int wonderfulItemWidth;
    public int zoneItemWidth;
    public int bannerHeight;
    public Banner banner;

    /**
     * Presenter that loads the feed and the recommend lists; its results arrive through the
     * ProductListView callbacks in this class.
     */
    @InjectPresenter
    public ProductListPresenter presenter = new ProductListPresenter(this);
    /**
     * Initially empty backing lists handed to the adapters when they are built; later data arrives
     * through the adapters' setList, addData and setList calls.
     */
    public List<ZoneListBean> zoneList = new ArrayList<>();
    public List<RecommendListBean> recommendList = new ArrayList<>();
    /**
     * One-based number of the last feed page requested; onLazyLoad sets it to 1, loadNextPage
     * raises it and showLoadError lowers it again after a failure.
     */
    public int page = 1;
    public int pageSize = 10;
    public List<ZoneListBean> jgqList = new ArrayList<>();

    /**
     * Page layout that onCreateView inflates into the shell's content container.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Every section is hidden first, so a section that is missing from a refreshed config stays
     * hidden; only the items present in the config turn their sections back on. The feed reload
     * uses loadMore false, so showProductList replaces the list instead of appending to it.
     */
    @Override
    public void onLazyLoad() {
        System.out.println("index load");
        page = 1;
        presenter.loadProductList(page, pageSize, false);
        // Requires the host to be HomePageActivity; the config may be null, in which case only the
        // feed request is made and all sections stay hidden.
        PageConfigEntity pageConfig = ((HomePageActivity) getHostActivity()).getPageConfig();
        banner.setVisibility(View.GONE);
        zoneRecycler.setVisibility(View.GONE);
        jgqRecycler.setVisibility(View.GONE);
        singleImage.setVisibility(View.GONE);
        rootView.findViewById(R.id.zone_image).setVisibility(View.GONE);
        rootView.findViewById(R.id.section_content).setVisibility(View.GONE);
        rootView.findViewById(R.id.special_title_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.activity_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.special_container).setVisibility(View.GONE);
        if (pageConfig != null) {
            for (int i = 0; i < pageConfig.getMenuList().size(); i++) {
                // Only the first menu with tab type 1 describes the home page sections
                if (pageConfig.getMenuList().get(i).getTabType() == 1) {
                    List<PageConfigEntity.ItemListData> items = pageConfig.getMenuList().get(i).getItemList();
                    // Each item's id picks its section; ids outside 1 to 8 match no branch and are
                    // skipped.
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).getId() == 1) {
                            bindBanner(items.get(j).getActivityList());
                        }  else if (items.get(j).getId() == 5) {
                            // No empty check here, so this grid and section_content are shown even
                            // when the list is empty.
                            zoneAdapter.setList(items.get(j).getActivityList());
                            zoneRecycler.setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.section_content).setVisibility(View.VISIBLE);
                        } else if (items.get(j).getId() == 3) {
                            rootView.findViewById(R.id.special_container).setVisibility(View.VISIBLE);
                            bindSpecialSection(items.get(j).getActivityList());
                        } else if (items.get(j).getId() == 4) {
                            rootView.findViewById(R.id.activity_container).setVisibility(View.VISIBLE);
                            bindActivityList(items.get(j).getActivityList());
                        } else if (items.get(j).getId() == 6) {
                            // Binds nothing itself: it requests recommend lists of type 7 and 8,
                            // and showRecommendList later shows the type 7 result.
                            presenter.loadRecommend("7", "8");
                        } else if (items.get(j).getId() == 2) {
                            // Unlike the other binders, this branch makes the grid visible even
                            // when the list is empty.
                            bindJgqList(items.get(j).getActivityList());
                            jgqRecycler.setVisibility(View.VISIBLE);
                        }  else if (items.get(j).getId() == 8) {
                            bindSingleImage(items.get(j).getActivityList());
                        } else if (items.get(j).getId() == 7) {
                            bindZoneImage(items.get(j).getActivityList());
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_base, container, false);
            initActionBar(inflater, view);
        }
        // Puts this page's layout inside the shell's content container.
        View.inflate(getHostActivity(), getLayoutId(), view.findViewById(R.id.content));
        return view;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.theme_red);
        StatusBarHelper.with(this).setDarkFont(true).init();
        setTitleBarVisible(false);
        calculateItemSizes();
        // This is inflated without a parent, so its children must be looked up through rootView
        // and not through the fragment's findView.
        rootView = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_index, null);
        ConstraintLayout layout = rootView.findViewById(R.id.title_container);
        View statusBar = rootView.findViewById(R.id.status_bar);
        // Sizes the status bar spacer in the header to the status bar height. The cast assumes the
        // spacer's parent is a ConstraintLayout.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
        lp.height = StatusBarUtils.statusBarHeight;
        statusBar.setLayoutParams(lp);
        layout.setBackgroundResource(0);
        setupPlaceholder();
        // The refresh layout's own load-more is switched off because paging is done by the feed
        // adapter's load-more module.
        refreshLayout = findView(R.id.fresh);
        refreshLayout.setEnableLoadMore(false);
        banner = rootView.findViewById(R.id.banner);
        // Found through findView, so this floating image belongs to the page layout and not to the
        // header; bindSingleImage treats its params as FrameLayout params.
        singleImage = findView(R.id.sign_float);
        jgqRecycler = rootView.findViewById(R.id.gim_layout);
        jgqAdapter = new JgqListAdapter(jgqList);
        jgqAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Looks the item up by position in the adapter's current data, so it follows later
                // setList calls.
                handleZoneJump(jgqAdapter.getData().get(position), position);
            }
        });
        jgqRecycler.setAdapter(jgqAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((HomePageActivity)getHostActivity()).refreshPageConfig(true);
            }
        });
        zoneRecycler = rootView.findViewById(R.id.recycle_zone);
        // Nested scrolling is off because this grid sits inside the feed's header and scrolls with
        // the outer list.
        zoneRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
        zoneRecycler.setNestedScrollingEnabled(false);
        zoneAdapter = new ZoneListAdapter(zoneList, zoneItemWidth);
        zoneRecycler.setAdapter(zoneAdapter);
        zoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            onZoneItemClick(adapter, view, position);
        });
        // The layout manager set here is replaced when showRecommendList binds the same recycler.
        specialRecycler = rootView.findViewById(R.id.special_recycler);
        specialRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(),4));
        specialRecycler.setNestedScrollingEnabled(false);
        specialRecycler.setHasFixedSize(false);
        // Two-column vertical staggered grid for the product feed.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        wonderfulRecycler = findView(R.id.wonderful_recycler);
        wonderfulRecycler.setLayoutManager(manager);
        wonderfulRecycler.setNestedScrollingEnabled(false);
        wonderfulRecycler.setHasFixedSize(false);
        // Position 0 is the header view; the two product columns get an outer margin only
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                    // Span 0 is the left column and gets 8dp on its left edge only; the right
                    // column gets 8dp on its right edge only; top and bottom offsets stay 0.
                    if (lp.getSpanIndex() == 0) {
                        outRect.left = DensityUtils.dp2px(8f);
                        outRect.right = DensityUtils.dp2px(0f);
                    } else {
                        outRect.left = DensityUtils.dp2px(0f);
                        outRect.right = DensityUtils.dp2px(8f);
                    }
                }
            }
        };
        wonderfulRecycler.addItemDecoration(itemDecoration);
        wonderfulAdapter = new WonderfulListAdapter(recommendList, wonderfulItemWidth);
        // rootView becomes the feed's header, so every config section scrolls together with the
        // products.
        wonderfulAdapter.addHeaderView(rootView);
        wonderfulRecycler.setAdapter(wonderfulAdapter);
        wonderfulAdapter.setOnItemClickListener((adapter, view, position) -> {
            onWonderfulItemClick(adapter, view, position);
        });
        // Each load-more request fetches the next page through loadNextPage.
        wonderfulAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            loadNextPage();
        });
        rootView.findViewById(R.id.title_container).setOnClickListener(v -> onSearchClick(v));
        // Banner height comes from calculateItemSizes; the cast assumes the banner's parent is a
        // ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.height = bannerHeight;
        banner.setLayoutParams(layoutParams);
    }

    /**
     * Logs the tap, then acts on the item's type. Type 1 opens the web view, or the login screen
     * if the page contains "?token=" and no user is logged in. Type 2 goes through routing. Any
     * other type is only logged.
     */
    private void onZoneItemClick(BaseQuickAdapter adapter, View view, int position) {
        trackEvent("ym_home", null, "ck_activity_two", zoneAdapter.getData().get(position).getId(),  null, "1");
        if (zoneAdapter.getData().get(position).getType() == 1) {
            if (zoneAdapter.getData().get(position).getPage().contains("?token=")) {
                if (!UserManager.getInstance().isLogin()) {
                    ARouter.getInstance().build("/login/login").navigation();
                    return;
                }
            }
            ARouter.getInstance().build("/web/view")
                    .withString("url", zoneAdapter.getData().get(position).getPage())
                    .withString("title", zoneAdapter.getData().get(position).getName())
                    .navigation();
        } else if(zoneAdapter.getData().get(position).getType() == 2) {
            String route = zoneAdapter.getData().get(position).getPage();
            // Product tab links carry the category id after "?id="
            if (route.startsWith("com.lingwei.beibei.module.product.index.ProductFragment")) {
                // Keeps everything after "?id=", so a page ending in "ProductFragment?id=12"
                // yields "12".
                route = route.substring(route.indexOf("?id=") + 4);
                // The id goes to EventBus subscribers as a ProductEvent with code 1 instead of
                // being routed.
                EventBus.getDefault().post(new ProductEvent(1, route));
            } else {
                RouteJumper.getInstance().jump(route);
            }
        }
    }

    /**
     * Only the first item is used, for both the image and its tap target; an empty list hides the
     * image.
     */
    public void bindZoneImage(List<ZoneListBean> list) {
        if (list.size() == 0) {
            rootView.findViewById(R.id.zone_image).setVisibility(View.GONE);
        } else {
            ImageView imageView = rootView.findViewById(R.id.zone_image);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(getHostActivity(), list.get(0).getThumb(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleZoneJump(list.get(0), 0);
                }
            });
        }
    }

    /**
     * The first item's name becomes the section title, and every item, the first included, is
     * shown in a four-column grid. A new adapter is built on each bind; an empty list hides the
     * section.
     */
    public void bindSpecialSection(List<ZoneListBean> list) {
        if (list.size() == 0) {
            rootView.findViewById(R.id.special_container).setVisibility(View.GONE);
            return;
        }
        TextView specialTitle = rootView.findViewById(R.id.special_title);
        specialTitle.setText(list.get(0).getName());
        RecyclerView specialRecycler = rootView.findViewById(R.id.recommend_recycler);
        specialRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
        IndexRecommendGoodsAdapter specialAdapter = new IndexRecommendGoodsAdapter(list);
        specialRecycler.setAdapter(specialAdapter);
        specialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // handleZoneJump logs its own ck_home_jgq event too, so each tap records two
                // events.
                trackEvent("ym_home", null, "ck_home_banner", list.get(position).getId(),  null, "2");
                handleZoneJump(list.get(position), 0);
            }
        });
    }

    /**
     * Same layout as bindSpecialSection but bound to the activity views; an empty list hides
     * activity_container.
     */
    public void bindActivityList(List<ZoneListBean> list) {
        if (!CollectionUtils.isEmpty(list)) {
            TextView specialTitle = rootView.findViewById(R.id.activity_title);
            specialTitle.setText(list.get(0).getName());
            RecyclerView specialRecycler = rootView.findViewById(R.id.activity_recycler);
            specialRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
            IndexRecommendGoodsAdapter specialAdapter = new IndexRecommendGoodsAdapter(list);
            specialRecycler.setAdapter(specialAdapter);
            specialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    trackEvent("ym_home", null, "ck_activity_one", list.get(position).getId(),  null, null);
                    handleZoneJump(list.get(position), 0);
                }
            });
        } else {
            rootView.findViewById(R.id.activity_container).setVisibility(View.GONE);
        }

    }

    /**
     * Shared tap handler for config items. It logs the tap, then routes type 2 items through
     * RouteJumper. Type 1 items open the web view with the item's name as title, but a page
     * containing "?token=" sends a logged-out user to the login screen instead. Other types are
     * only logged.
     */
    public final void handleZoneJump(ZoneListBean zoneListBean, int pageIndex) {
        trackEvent("ym_home", null, "ck_home_jgq", zoneListBean.getId(),  null, "7");
        if (zoneListBean.getType() == 2) {
            RouteJumper.getInstance().jump(zoneListBean.getPage());
        } else if (zoneListBean.getType() == 1) {
            if (zoneListBean.getPage().contains("?token=")) {
                if (!UserManager.getInstance().isLogin()) {
                    ARouter.getInstance().build("/login/login").navigation();
                    return;
                }
            }
            ARouter.getInstance().build("/web/view")
                    .withString("url", zoneListBean.getPage())
                    .withString("title", zoneListBean.getName())
                    .navigation();
        }
    }


    /**
     * A null list returns early and leaves the banner hidden, as onLazyLoad left it; an empty list
     * still makes it visible.
     */
    public void bindBanner(List<ZoneListBean> list) {
        if (list == null) {
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setAdapter(new ImageNetAdapter(list, 20))
                .setIndicator(new RectangleIndicator(getHostActivity()))
                .setIndicatorSpace(BannerUtils.dp2px(4.0f))
                .setIndicatorRadius(0);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Same type rules as handleZoneJump, but logged as a banner tap; position indexes
                // into the list passed to this bind.
                trackEvent("ym_home", null, "ck_home_banner", list.get(position).getId(),  null, "2");
                if (list.get(position).getType() == 2) {
                    RouteJumper.getInstance().jump(list.get(position).getPage());
                } else if (list.get(position).getType() == 1) {
                    if (list.get(position).getPage().contains("?token=")) {
                        if (!UserManager.getInstance().isLogin()) {
                            ARouter.getInstance().build("/login/login").navigation();
                            return;
                        }
                    }
                    ARouter.getInstance().build("/web/view")
                            .withString("url", list.get(position).getPage())
                            .withString("title", list.get(position).getName())
                            .navigation();
                }
            }
        });
    }

    /**
     * Only the first item is used. When its summary is not empty, it is read as the square icon
     * size in dp: "40" gives 40dp on each side. A summary that is not a number throws inside the
     * try and leaves the current size.
     */
    public void bindSingleImage(List<ZoneListBean> list) {
        if (list.size() == 0) {
            singleImage.setVisibility(View.GONE);
        } else {
            singleImage.setVisibility(View.VISIBLE);
            // The summary optionally holds the icon size in dp
            if (!StringUtils.isEmpty(list.get(0).getSummary())) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) singleImage.getLayoutParams();
                int size = DensityUtils.dp2px(50f);
                try {
                    size = DensityUtils.dp2px(Integer.parseInt(list.get(0).getSummary()));
                    lp.width = size;
                    lp.height = size;
                    singleImage.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ImageLoader.load(getHostActivity(), list.get(0).getThumb(), singleImage);
            singleImage.setOnClickListener(v -> {
                onSignFloatClick(list, v);
            });
        }
    }



    /**
     * Exactly five items get one row of five columns; any other count uses four columns, so eight
     * items fill two rows of four.
     */
    public void bindJgqList(List<ZoneListBean> list) {
        int spanCount = 4;
        if (list.size() == 5) {
            spanCount = 5;
        } else {
            spanCount = 4;
        }
        jgqRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(), spanCount));
        jgqAdapter.setList(list);
    }


    /**
     * The whole title container in the header acts as the entry to the search page.
     */
    private void onSearchClick(View view) {
        trackEvent("ym_home", null, "ck_home_search", null,  null, null);
        ARouter.getInstance().build("/product/search").navigation();

    }

    /**
     * Logs the floating image tap, then opens the first item of the list it was bound with.
     */
    private void onSignFloatClick(List<ZoneListBean> list, View view) {
        trackEvent("ym_home", null, "ck_sign_float", null,  null, null);
        handleZoneJump(list.get(0), 0);
    }


    public final void setupPlaceholder() {
    }


    /**
     * Example, assuming dp2px multiplies by a density of 3 on a 1080px wide screen: zone (1080 -
     * 132) / 4 = 237, wonderful (1080 - 150) / 2 = 465, banner (1080 - 60) / 2.34 truncated to
     * 435. zoneItemWidth keeps the 44dp value because it is assigned after the 86dp one.
     */
    public final void calculateItemSizes() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getHostActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        zoneItemWidth = (screenWidth - DensityUtils.dp2px(86f)) / 4;
        wonderfulItemWidth = (screenWidth - DensityUtils.dp2px(50f)) / 2;
        zoneItemWidth = (screenWidth - DensityUtils.dp2px(44f)) / 4;
        bannerHeight = (int) ((screenWidth - DensityUtils.dp2px(20f)) / 2.34);
    }

    /**
     * Inflates the action bar layout into the shell's container, adds status bar padding to it,
     * and returns the same root it was given.
     */
    @Override
    public View initActionBar(LayoutInflater inflater, View root) {
        FrameLayout titleBarLayout = root.findViewById(R.id.action_bar_container);
        titleBarLayout.setVisibility(View.VISIBLE);
        View titleBar = inflater.inflate(getActionBarLayoutId(), titleBarLayout, false);
        titleBarLayout.addView(titleBar);
        StatusBarUtils.setStatusBarPadding(titleBar);
        return root;
    }

    /**
     * Does nothing when no refresh is in progress, so callers need not check first.
     */
    @Override
    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showProductList(ProductListContentBean data, boolean loadMore) {
        if (loadMore) {
            wonderfulAdapter.addData(data.getContent());
        } else {
            wonderfulAdapter.setList(data.getContent());
        }
    }

    /**
     * Shows a message dialog with index_load_failed for 1.5 seconds, anchored to the top of the
     * screen and offset 80dp downward.
     */
    @Override
    public void hideLoading() {
        new DialogBuilder<>(getHostActivity())
                .setDuration(1500)
                .setLayout(R.layout.layout_toast)
                .setAnimStyle(android.R.style.Animation_Translucent)
                .setText(android.R.id.message, getString(R.string.index_load_failed))
                .setGravity(Gravity.TOP)
                .setYOffset( (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()))
                .show();
    }


    @Override
    public void showLoadError() {
        // The failed page is asked for again by the next load-more
        if (page > 1) {
            // page never drops below 1, so a failed first page leaves it at 1.
            page--;
        }
        // Puts the load-more footer into its failed state.
        wonderfulAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void showNoMoreData() {
        // Tells the load-more module that there are no more pages.
        wonderfulAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void showLoadMoreDone() {
        // Marks the current load-more as finished so that the next one can start.
        wonderfulAdapter.getLoadMoreModule().loadMoreComplete();
    }


    /**
     * Logs the tap and opens the product detail page with the tapped product's id.
     */
    private void onWonderfulItemClick(BaseQuickAdapter adapter, View view, int position) {
        trackEvent("ym_home", null, "ck_goods", wonderfulAdapter.getData().get(position).getId(),  null, null);
        ARouter.getInstance().build("/product/detail")
                .withString("productId", wonderfulAdapter.getData().get(position).getId())
                .navigation();
    }

    /**
     * page is incremented before the request is sent, and onLazyLoad resets it to 1.
     */
    private void loadNextPage() {
        // For example, after page 1 the first load-more asks for page 2 with loadMore true, so
        // showProductList appends it to the feed.
        page++;
        presenter.loadProductList(page, pageSize, true);
    }

    @Override
    public void showRecommendList(String type, List<RecommendListBean> list) {
        if (type.equals("7")) {
            if (!CollectionUtils.isEmpty(list)) {
                rootView.findViewById(R.id.special_title_view).setVisibility(View.VISIBLE);
                TextView specialTitle = rootView.findViewById(R.id.title_text);
                specialTitle.setText("今日特价");
                RecyclerView specialRecycler = rootView.findViewById(R.id.special_recycler);
                specialRecycler.setLayoutManager(new GridLayoutManager(getHostActivity(), 4));
                NewTodaySpecialListAdapter specialAdapter = new NewTodaySpecialListAdapter(list);
                specialRecycler.setAdapter(specialAdapter);
                specialAdapter.setOnItemClickListener((adapter, view, position) -> {
                    onSpecialItemClick(specialAdapter, adapter, view, position);
                });
            }

        }
    }

    /**
     * Reads the product id from the adapter that was bound for this list, then opens the product
     * detail page with it.
     */
    private void onSpecialItemClick(NewTodaySpecialListAdapter specialAdapter, BaseQuickAdapter adapter, View view, int position) {
        trackEvent("ym_home", null, "ck_goods", specialAdapter.getData().get(position).getId(),  null, null);
        ARouter.getInstance().build("/product/detail")
                .withString("productId", specialAdapter.getData().get(position).getId())
                .navigation();
    }
}
