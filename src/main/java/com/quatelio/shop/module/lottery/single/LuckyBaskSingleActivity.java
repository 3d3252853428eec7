/*
 * Shows a refreshable, paged list of MineBaskInSingleBean entries that BaskInSinglePresenter loads
 * ten at a time and returns through the BaskListView callbacks. Whenever a request is made, a
 * non-empty "goodsId" intent extra switches it from loadBaskList to loadGoodsBaskList. pageIndex
 * is the shared paging state: pull-to-refresh resets it to 1, the adapter's load-more listener
 * raises it, and a failed load lowers it again. Tapping a row opens the detail route. The "again"
 * button opens the product detail route. Empty results and failed loads swap the adapter's empty
 * view.
 */
package com.quatelio.shop.module.lottery.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import utils.CollectionUtils;
import utils.ImageLoader;
import utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BaskInSingleBean;
import com.quatelio.shop.entity.MineBaskInSingleBean;
import com.quatelio.shop.module.lottery.adapter.LuckyBaskInSingleAdapter;

import d4.BaskInSinglePresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import v4.BaskListView;

@Route(path = "/lucky/bask/single")
public class LuckyBaskSingleActivity extends BaseBarActivity implements BaskListView{

    @InjectPresenter
    public BaskInSinglePresenter presenter = new BaskInSinglePresenter(this);
    public SmartRefreshLayout refreshLayout;
    public RecyclerView basklistRecycler;
    public LuckyBaskInSingleAdapter baskAdapter;
    /**
     * Starts empty and is handed to the adapter at construction; later loads go through the
     * adapter's setList and addData.
     */
    public List<MineBaskInSingleBean> baskList = new ArrayList<>();
    /**
     * 列表分页页码
     */
    public int pageIndex = 1;
    /**
     * 空页面
     */
    public View noDataView;
    public View retryView;


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView( R.layout.activity_bask_list);
        setTitle(R.string.mine_bask_in);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        // The refresh layout only handles pull-to-refresh; later pages come from the adapter's
        // load-more module set up at the end of initView.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshFirstPage(refreshLayout));
        basklistRecycler = (RecyclerView) findView(R.id.basklist_recycler);

        basklistRecycler.setLayoutManager(new LinearLayoutManager(LuckyBaskSingleActivity.this));
        // The adapter's own position callback and the row click listener below both open the same
        // detail route with the row's bean.
        baskAdapter = new LuckyBaskInSingleAdapter(baskList,  position -> openDetail(position) );
        basklistRecycler.setAdapter(baskAdapter);
        baskAdapter.setOnItemClickListener((adapter, view, position) -> openDetailOnItemClick(adapter, view, position));
        baskAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        //设置上拉加载监听
        baskAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
    }

    private  void openDetail(int position){
        ARouter.getInstance().build("/mine/bask/in/single/detail")
                .withString("source", "lucky")
                .withSerializable("detail", (Serializable) baskAdapter.getData().get(position)).navigation();
    }

    private void openDetailOnItemClick(BaseQuickAdapter adapter, View view, int position) {
        ARouter.getInstance().build("/mine/bask/in/single/detail")
                .withString("source", "lucky")
                .withSerializable("detail", (Serializable) baskAdapter.getData().get(position)).navigation();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the "again" and "detail" child views react; a click on any other child id does
        // nothing.
        if (view.getId() == R.id.tv_lottery_again) {
            //再来一次
            trackEvent("ym_lucky_comment",  null,"ck_join", baskAdapter.getData().get(position).getGoodsId(),null,null);
            // Both the tracking call and the route take the goodsId of the tapped row.
            ARouter.getInstance().build("/lottery/product/detail")
                    .withString("productId", baskAdapter.getData().get(position).getGoodsId()).navigation();
        } else if (view.getId() == R.id.tv_detail) {
            //普通晒单，查看详情
            ARouter.getInstance().build("/mine/bask/in/single/detail")
                    .withString("source","lucky")
                    .withSerializable("detail", (Serializable) baskAdapter.getData().get(position)).navigation();
        }
    }

    private void refreshFirstPage(RefreshLayout refreshLayout) {
        // Resetting to 1 before the request means a later load-more asks for page 2, even if
        // several pages were loaded before the refresh.
        pageIndex = 1;
        if (StringUtils.isEmpty(getIntent().getStringExtra("goodsId"))){
            presenter.loadBaskList(pageIndex, 10, false);
        }else {
            presenter.loadGoodsBaskList(pageIndex, 10, getIntent().getStringExtra("goodsId"), false);
        }
    }

    /**
     * 上拉加载下一页
     */
    private void loadNextPage() {
        // Raised before the request so the presenter gets the new page; if that load fails,
        // onLoadFailed lowers it back. For example, a failed request for page 3 leaves pageIndex
        // at 2, so the next attempt asks for page 3 again.
        pageIndex++;
        if (StringUtils.isEmpty(getIntent().getStringExtra("goodsId"))){
            presenter.loadBaskList(pageIndex, 10, true);
        }else {
            presenter.loadGoodsBaskList(pageIndex, 10, getIntent().getStringExtra("goodsId"),true);
        }
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefreshing() {
        // Guarded so that calls made when no pull-to-refresh is running, such as from onLoadFailed
        // after a load-more, do not touch the header.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 加载下一页完成
     */
    @Override
    public void onLoadMoreComplete() {
        baskAdapter.getLoadMoreModule().loadMoreComplete();
    }

    /**
     * 加载下一页失败
     */
    @Override
    public void onLoadMoreFailed() {
        // loadMoreEnd marks the list as having no more pages, so the footer stops asking for
        // further pages.
        baskAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * 加载失败，回退页码
     */
    @Override
    public void onLoadFailed() {
        // Never drops below 1, so a failed first-page load keeps pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        finishRefreshing();
        // With no rows at all, the full-page retry view is shown. Otherwise the loaded rows stay,
        // and the footer is marked as failed so the user can try that page again.
        if (baskAdapter.getData().size() == 0) {
            showEmptyView();
        } else {
            baskAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * 空试图设置
     */
    public final void showEmptyView() {
        // Clearing the rows is what makes the adapter display the empty view.
        baskAdapter.setList(new ArrayList<>());
        // The view is inflated and given its tap handler only on the first failure. Each later
        // failure reuses it and switches it to the plain empty background with the icon hidden.
        if (retryView == null) {
            retryView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_retry, null);
            ((ConstraintLayout) retryView.findViewById(R.id.cl_tap_retry)).setOnClickListener(v -> {
                ImageView emptyIcon = (ImageView) retryView.findViewById(R.id.iv_retry);
                ImageLoader.load(getContext(), R.mipmap.ic_loading, emptyIcon);

                ImageView emptyBg = (ImageView) retryView.findViewById(R.id.iv_empty_bg);
                emptyBg.setBackgroundResource(R.mipmap.bg_empty_network);

                emptyIcon.setVisibility(View.VISIBLE);
                // Reloads with the current pageIndex, which onLoadFailed has already rolled back
                // and kept at 1 or more.
                initData();
            });
        } else {
            ImageView emptyBg = (ImageView) retryView.findViewById(R.id.iv_empty_bg);
            emptyBg.setBackgroundResource(R.mipmap.empty_null_bg);
            ImageView emptyIcon = (ImageView) retryView.findViewById(R.id.iv_retry);
            emptyIcon.setVisibility(View.GONE);
        }
        baskAdapter.setEmptyView(retryView);
    }

    @Override
    public void onBaskListLoaded(BaskInSingleBean bean, boolean isLoadMore) {
        // Only an empty first page shows the no-data view. An empty load-more page goes to addData
        // and leaves the rows unchanged.
        if (!isLoadMore && CollectionUtils.isEmpty(bean.getContent())) {
            showNoDataView();
        } else {
            if (isLoadMore) {
                baskAdapter.addData(bean.getContent());
            } else {
                baskAdapter.setList(bean.getContent());
            }
        }
    }

    /**
     * 显示空页面
     */
    public void showNoDataView() {
        baskAdapter.setList(new ArrayList<>());
        // Inflated and styled once, then reused on every later empty result.
        if (noDataView == null) {
            // 设置空布局
            noDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_list, null);
            TextView tapRetry = (TextView) noDataView.findViewById(R.id.tv_retry);
            tapRetry.setText(getString(R.string.lottery_joined_empty));

            ImageView emptyIcon = (ImageView) noDataView.findViewById(R.id.iv_empty);
            emptyIcon.setBackgroundResource(R.mipmap.ic_no_data);
        }
        baskAdapter.setEmptyView(noDataView);

    }

    @Override
    public void initData() {
        // The first load uses pageIndex as it stands (1 on a new screen) with the same goodsId
        // switch as refresh, then records the page view.
        if (StringUtils.isEmpty(getIntent().getStringExtra("goodsId"))){
            presenter.loadBaskList(pageIndex, 10, false);
        }else {
            presenter.loadGoodsBaskList(pageIndex, 10, getIntent().getStringExtra("goodsId"), false);
        }
        trackPage("ym_lucky_comment",null);
    }
}
