/*
 * Base for the record tabs: subclasses give the adapter and the page request, and this class owns
 * the list, the presenter and the paging. Pages are numbered from 1. Page 1 replaces the rows and
 * shows an empty view if none came back; later pages append. The next page number is derived from
 * how many rows are loaded, and a page shorter than PAGE_SIZE counts as the last.
 */
package com.quatelio.shop.module.lottery.product;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarFragment;

import inject.InjectPresenter;

import io.reactivex.Observable;

import java.util.List;

import presenter.LotteryRecordsPresenter;
import presenter.LotteryRecordsView;

/**
 * A tab page of the lottery detail screens listing draw records, PAGE_SIZE a page; an adapter with
 * the load-more module loads the next page at the list's end. onLazyLoad loads the first page.
 */
public abstract class LotteryRecordsFragment<T> extends BaseBarFragment implements LotteryRecordsView<T> {

    /**
     * Rows per page, used for the request size, for the next page number and for detecting the
     * end.
     */
    public static final int PAGE_SIZE = 20;

    @InjectPresenter
    public LotteryRecordsPresenter<T> presenter = new LotteryRecordsPresenter<>(this);
    public BaseQuickAdapter<T, BaseViewHolder> adapter;

    /** The adapter of the rows. */
    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** The request of page pageNum (from 1). */
    public abstract Observable<List<T>> request(int pageNum);

    /** Bundle args holding the one id the page lists by. */
    public static Bundle args(String key, String id) {
        Bundle args = new Bundle();
        args.putString(key, id);
        return args;
    }

    @Override
    public int getLayoutId() {
        return R.layout.lottery_records_fragment;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitleBarVisible(false);
        RecyclerView recycler = findView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        adapter = createAdapter();
        recycler.setAdapter(adapter);
        // Adapters without the load-more module show only the first page.
        if (adapter instanceof LoadMoreModule) {
            // The next page is rows loaded / PAGE_SIZE + 1: with 40 rows it asks for page 3. This
            // assumes every earlier page came back full.
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> load(adapter.getData().size() / PAGE_SIZE + 1));
        }
    }

    @Override
    public void onLazyLoad() {
        // The host screen may ask before the pager made the page's view
        if (getView() != null) {
            // Always starts from page 1, so calling it again reloads the list.
            load(1);
        }
    }

    public void load(int pageNum) {
        // The page number goes to the presenter with the request, so the result comes back tagged
        // and showRecords knows whether to replace or append.
        presenter.load(request(pageNum), pageNum);
    }

    @Override
    public void showRecords(List<T> records, int pageNum) {
        if (pageNum == 1) {
            adapter.setList(records);
            if (records.isEmpty()) {
                adapter.setEmptyView(R.layout.view_records_empty);
            }
        } else {
            adapter.addData(records);
        }
        if (adapter instanceof LoadMoreModule) {
            // A short page ends paging. With PAGE_SIZE 20, 20 rows keep load-more armed, while 7
            // rows or an empty page end it.
            if (records.size() < PAGE_SIZE) {
                adapter.getLoadMoreModule().loadMoreEnd();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    @Override
    public void showRecordsError(int pageNum) {
        // A failed first page changes nothing on screen; a failed later page marks load-more as
        // failed.
        if (pageNum > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }
}
