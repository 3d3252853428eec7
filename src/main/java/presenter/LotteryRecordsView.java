/*
 * A list fed one page of records at a time by LotteryRecordsPresenter.
 */
package presenter;

import base.BaseView;

import java.util.List;

/**
 * A page of draw records (periods, joins, winners) of the lottery detail screens.
 */
public interface LotteryRecordsView<T> extends BaseView {

    /** The records of page pageNum (from 1). */
    void showRecords(List<T> records, int pageNum);

    /**
     * The page number passed to load, whose request failed.
     */
    void showRecordsError(int pageNum);
}
