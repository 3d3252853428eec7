/*
 * Binds shell record beans to item_fund_record rows. Through the LoadMoreHelper it owns, the
 * adapter also gives a screen the paging calls it makes on the load-more module. A screen first
 * sets its listener through setOnLoadListener. After each page it calls finishRefreshing or
 * finishLoadingMore, and it calls showNoMore once the records run out.
 */
package com.quatelio.shop.module.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.PointRecordBean;

import java.util.List;

import utils.DateUtils;

/**
 * Rows of the shell records: what, when, and the shells with their sign.
 */
public class PointRecordAdapter extends BaseQuickAdapter<PointRecordBean.PointRecordDataBean, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * There is one helper per adapter; as an inner class it reaches this adapter's
     * getLoadMoreModule, which implementing LoadMoreModule provides.
     */
    private final LoadMoreHelper loadMoreHelper = new LoadMoreHelper();

    public PointRecordAdapter(List<PointRecordBean.PointRecordDataBean> data) {
        super(R.layout.item_fund_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PointRecordBean.PointRecordDataBean item) {
        // A plus sign is added only for positive amounts, since a negative amount carries its own
        // minus: 5 gives "+5", -3 gives "-3" and 0 gives "0".
        holder.setText(R.id.record_title, item.getTitle())
                .setText(R.id.record_time, DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.record_amount, (item.getAmount() > 0 ? "+" : "") + item.getAmount());
    }

    public LoadMoreHelper loadMoreHelper() {
        return loadMoreHelper;
    }

    /**
     * The list's paging states, on the adapter's load-more module.
     */
    public class LoadMoreHelper {

        /**
         * Both finish methods end the module's loading state with the same call, so either one may
         * follow any page.
         */
        public void finishRefreshing() {
            getLoadMoreModule().loadMoreComplete();
        }

        public void finishLoadingMore() {
            getLoadMoreModule().loadMoreComplete();
        }

        /**
         * No further records to load.
         */
        public void showNoMore() {
            getLoadMoreModule().loadMoreEnd();
        }

        public void setOnLoadListener(OnLoadMoreListener listener) {
            getLoadMoreModule().setOnLoadMoreListener(listener);
        }
    }
}
