package com.quatelio.shop.module.product.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.product.list.ProductListPresenter;
import app.product.list.ProductListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import inject.InjectPresenter;

import java.util.List;

import route.NavCallback;

import utils.ToastUtils;

/**
 * The goods whose purchase earns 云朵, of one class when the route carries "id"
 * ("/point/buy/list?id=1"), else of all classes: pull to refresh, paging, empty and error states;
 * a tap opens the goods.
 */
@Route(path = "/point/buy/list")
public class ProductListActivity extends BaseBarActivity implements ProductListView {

    @InjectPresenter
    public ProductListPresenter presenter = new ProductListPresenter(this);

    /** The class of the goods (query "id" of the route), or null for all. */
    @Autowired(name = "id")
    public String classifyId;

    private SmartRefreshLayout refreshLayout;
    private GoodsListAdapter adapter;
    private TextView statusView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_list);
        setTitle(getString(R.string.product_list_title));
        classifyId = getIntent().getStringExtra("id");
        refreshLayout = findView(R.id.refresh_layout);
        RecyclerView recycler = findView(R.id.goods_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GoodsListAdapter();
        recycler.setAdapter(adapter);
        statusView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_goods_status, recycler, false);
        adapter.setEmptyView(statusView);
    }

    @Override
    public void initListener() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> presenter.loadProducts(false, classifyId));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> presenter.loadProducts(true, classifyId));
        adapter.setOnItemClickListener((a, view, position) -> openGoods(adapter.getItem(position)));
        statusView.setOnClickListener(v -> presenter.loadProducts(false, classifyId));
    }

    @Override
    public void initData() {
        presenter.loadProducts(false, classifyId);
    }

    private void openGoods(ProductDetailEntity goods) {
        ARouter.getInstance().build("/product/detail")
                .withString("productId", goods.getId())
                .navigation(this, new NavCallback());
    }

    @Override
    public void showProducts(List<ProductDetailEntity> content, boolean more) {
        refreshLayout.finishRefresh();
        if (more) {
            adapter.addData(content);
        } else {
            adapter.setList(content);
        }
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        statusView.setText(R.string.product_list_empty);
        adapter.setList(null);
    }

    /**
     * A failed next page can be retried from the list's end; a failed first page from the
     * status text.
     */
    @Override
    public void showError() {
        refreshLayout.finishRefresh();
        if (presenter.page > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            statusView.setText(R.string.product_list_error);
            ToastUtils.show(getString(R.string.load_failed));
        }
    }

    @Override
    public void showNoMore() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void hideLoading() {
        adapter.getLoadMoreModule().loadMoreComplete();
    }
}
