/*
 * Wires one RecyclerView, its BaseQuickAdapter and an optional SmartRefreshLayout to a single
 * Loader. It gives the screen the calls to make when a page arrives, fails or ends. The screen
 * builds it once its views exist. After each answer the screen calls show, showEmpty, showError
 * (with the page number that failed), finishRefresh, loadMoreDone or showNoMore.
 */
package com.quatelio.shop.module.product;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A screen's paged list: the adapter, the status text shown in place of an empty list, and the
 * pull to refresh if the screen has one. A pull or a tap on the status text loads the first page
 * again, the list's end the next page.
 */
public class PagedList<T> {

    /** Loads the first page, or with more the next one. */
    public interface Loader {
        void load(boolean more);
    }

    public final BaseQuickAdapter<T, ?> adapter;
    private final TextView statusView;
    private final SmartRefreshLayout refreshLayout;

    public PagedList(RecyclerView recycler, BaseQuickAdapter<T, ?> adapter, @Nullable SmartRefreshLayout refreshLayout, Loader loader) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        recycler.setAdapter(adapter);
        // Inflated with the recycler as root but not attached, so the view gets the recycler's
        // layout params without being added to it; the adapter shows it only while the list is
        // empty.
        statusView = (TextView) LayoutInflater.from(recycler.getContext()).inflate(R.layout.layout_goods_status, recycler, false);
        adapter.setEmptyView(statusView);
        if (refreshLayout != null) {
            // Loading at the list's end is left to the adapter's load-more module, so the layout's
            // own load-more is turned off and the layout handles only the pull.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(layout -> loader.load(false));
        }
        // The adapter must implement LoadMoreModule, as GoodsListAdapter and OrderListAdapter are
        // used here, because every paging call goes through getLoadMoreModule.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loader.load(true));
        // A tap on the status text loads the first page again, for example after the error text
        // was shown.
        statusView.setOnClickListener(v -> loader.load(false));
    }

    /** The first page replaces the list, a next one is added. */
    public void show(List<T> data, boolean more) {
        if (more) {
            adapter.addData(data);
        } else {
            adapter.setList(data);
        }
    }

    public void showEmpty(int text) {
        statusView.setText(text);
        // Setting null empties the list, which brings the status text, now holding the new text,
        // into view.
        adapter.setList(null);
    }

    /**
     * A failed next page can be retried from the list's end; a failed first page from the status
     * text. Tells whether it was the first page.
     */
    public boolean showError(int page, int text) {
        // For page 2 or later, the loaded rows stay and the module shows its failed-load footer
        // for a retry. For page 1, the rows are left as they are and only the status text changes,
        // so on true the caller decides whether to clear the list or show a toast.
        if (page > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
            return false;
        }
        statusView.setText(text);
        return true;
    }

    /**
     * Meant only for screens built with a refresh layout, since the field is null otherwise.
     */
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    public void loadMoreDone() {
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    public void showNoMore() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }
}
