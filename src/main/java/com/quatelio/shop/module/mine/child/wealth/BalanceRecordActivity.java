/*
 * Shows the user's balance records as a paged list. initView builds the adapter over the records
 * list and hooks its load-more module to presenter.loadRecords(true). initData requests the first
 * page with loadRecords(false). The presenter hands pages to onRecordsLoaded with the same append
 * flag. It then drives the load-more footer through the complete, fail and end callbacks, or calls
 * showEmptyView when there is nothing to show. Every callback uses adapter, which exists only once
 * initView has run.
 */
package com.quatelio.shop.module.mine.child.wealth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BalanceRecordBean;
import com.quatelio.shop.module.mine.adapter.BalanceRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import mvp.BalanceRecordPresenter;
import mvp.BalanceRecordView;

@Route(path = "/balance/record")
public class BalanceRecordActivity extends BaseBarActivity implements BalanceRecordView {

    public RecyclerView recyclerView;
    public View emptyView;
    @InjectPresenter
    public BalanceRecordPresenter presenter = new BalanceRecordPresenter(this);

    public BalanceRecordAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in initView; the data changes after that go
     * through the adapter's own methods.
     */
    public List<BalanceRecordBean.BalanceRecordDataBean> records = new ArrayList<>();

    @Override
    public void onLoadMoreComplete() {
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void onLoadMoreFailed() {
        adapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    public void onLoadMoreEnd() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Clears the list before attaching the empty view, so no stale rows stay above it. The view is
     * inflated only on the first call and reused on later calls.
     */
    @Override
    public void showEmptyView() {
        adapter.setNewData(new ArrayList<>());
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.remind_empty_view, null);
            TextView empty = emptyView.findViewById(R.id.empty);
            empty.setText(getString(R.string.no_account_details));
        }
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        presenter.loadRecords(false);
        trackPage("ym_account_detail", null);
    }

    /**
     * append=false replaces the data, as for the first page. append=true adds the page after the
     * rows already shown, as for a load-more page.
     */
    @Override
    public void onRecordsLoaded(List<BalanceRecordBean.BalanceRecordDataBean> records, boolean append) {
        if (append) {
            adapter.addData(records);
        } else {
            adapter.setNewData(records);
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_record);
        setTitle(getString(R.string.user_account_details));
        setBackIcon(R.mipmap.ic_arrow_back);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarColor(getResources().getColor(R.color.main));

        recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(BalanceRecordActivity.this));
        adapter = new BalanceRecordAdapter(records);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundResource(R.drawable.bg_corners_white);

        // Each load-more trigger asks for the next page in append mode; the presenter must answer
        // with one of the three load-more callbacks so the footer leaves its loading state.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadRecords(true);
            }
        });
    }
}
