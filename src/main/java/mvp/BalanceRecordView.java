/*
 * Receives the pages of balance records from BalanceRecordPresenter.
 */
package mvp;

import base.BaseView;

import com.quatelio.shop.entity.BalanceRecordBean;

import java.util.List;

/**
 * The balance record list, as its presenter reports to it.
 */
public interface BalanceRecordView extends BaseView {

    /**
     * A page of records: the first replaces the list, a later one (append) is added to it.
     */
    void onRecordsLoaded(List<BalanceRecordBean.BalanceRecordDataBean> records, boolean append);

    /**
     * The user has no records.
     */
    void showEmptyView();

    /**
     * The page was full, so another may follow.
     */
    void onLoadMoreComplete();

    /**
     * A load failed, whether it was the first page or a later one.
     */
    void onLoadMoreFailed();

    /**
     * The last page is shown.
     */
    void onLoadMoreEnd();
}
