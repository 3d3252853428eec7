package presenter;

import base.BaseView;

import com.quatelio.shop.entity.MineInfoBean;
import com.quatelio.shop.entity.PointRecordBean;

import java.util.List;

/**
 * The shell (云朵) record list, as its presenter reports to it.
 */
public interface PointRecordView extends BaseView {

    /**
     * A page of records: the first replaces the list, a later one (isMore) is added to it.
     */
    void showRecords(List<PointRecordBean.PointRecordDataBean> records, boolean isMore);

    /**
     * The first page is in.
     */
    void finishRefresh();

    /**
     * A later page is in.
     */
    void finishLoadMore();

    /**
     * No further records: the last page is shown.
     */
    void showEmptyView();

    /**
     * The user's amounts, for the shell amount.
     */
    void showMineInfo(MineInfoBean mineInfoBean);
}
