/*
 * Base screen for a single paged list. Subclasses supply the title, empty text, column count,
 * adapter and page source, and this class wires them together. initView must run before initData,
 * because it creates the presenter and adapter that load(false) and the callbacks use. The
 * presenter reports each page through showPage or showPageFailed, with more telling whether it was
 * a follow-up page. Reaching the list's end triggers load(true).
 */
package com.quatelio.shop.module.lottery.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;

import inject.InjectPresenter;

import java.util.List;

import lottery.PagedListPresenter;
import lottery.PagedListView;

/**
 * A screen of one list, loaded page by page as it scrolls; empty or failed, it says so.
 */
public abstract class PagedListActivity<T> extends BaseBarActivity implements PagedListView<T> {

    @InjectPresenter
    public PagedListPresenter<T> presenter;

    public BaseQuickAdapter<T, BaseViewHolder> adapter;

    @StringRes
    protected abstract int titleRes();

    @StringRes
    protected abstract int emptyRes();

    /** Columns of the list's grid. */
    protected abstract int columns();

    /**
     * Called once, in initView; the adapter must carry the load-more module, since initView and
     * the callbacks use it.
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract PagedListPresenter.PageSource<T> source();

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_lottery_page_list);
        setTitle(getString(titleRes()));
        presenter = new PagedListPresenter<>(this, source());
        adapter = createAdapter();
        // Reaching the end asks for the next page as a follow-up (more = true), which showPage
        // then appends.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> presenter.load(true));
        RecyclerView list = findView(R.id.recycler_view);
        // A grid with columns() spans; with 1 it looks like a plain list.
        list.setLayoutManager(new GridLayoutManager(this, columns()));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.load(false);
    }

    @Override
    public void showPage(List<T> items, boolean more, boolean last) {
        // A follow-up page is appended; a first page replaces the whole list, so a reload drops
        // old rows.
        if (more) {
            adapter.addData(items);
        } else {
            adapter.setList(items);
            // The empty view is set only for an empty first page; an empty follow-up page leaves
            // the list as it is.
            if (items.isEmpty()) {
                showEmpty(emptyRes());
            }
        }
        // last ends load-more, so no further page is asked for; otherwise the module is rearmed
        // for the next scroll to the end.
        if (last) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showPageFailed(boolean more) {
        // A failed follow-up keeps the rows and marks load-more as failed; a failed first page
        // sets the load-failed text as the empty view.
        if (more) {
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            showEmpty(R.string.load_failed);
        }
    }

    private void showEmpty(@StringRes int text) {
        // A fresh view is inflated on each call and replaces any empty view set before.
        TextView empty = (TextView) LayoutInflater.from(this).inflate(R.layout.re_empty_layout, null);
        empty.setText(text);
        adapter.setEmptyView(empty);
    }
}
