/*
 * A records tab listing the joins of a single period, whose id lives in the "periodId" argument.
 * The host can switch periods without a new fragment. It calls setPeriodId to rewrite the argument
 * and then refresh to reload page one, in that order, because request reads the id from the
 * arguments each time.
 */
package com.quatelio.shop.module.lottery.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.entity.DrawGoodRecordListEntity;
import com.quatelio.shop.entity.DrawGoodRecordSubListEntity;
import com.quatelio.shop.module.lottery.adapter.LotteryHistoryAdapter;

import api.ApiClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of the period detail: the joins of one period; the screen moves it to another period with
 * setPeriodId and refresh.
 */
public class LotteryPeriodDrawRecordFragment extends LotteryRecordsFragment<DrawGoodRecordSubListEntity> {

    public static LotteryPeriodDrawRecordFragment newInstance(String periodId) {
        LotteryPeriodDrawRecordFragment fragment = new LotteryPeriodDrawRecordFragment();
        fragment.setArguments(args("periodId", periodId));
        return fragment;
    }

    public void setPeriodId(String periodId) {
        // Changes only the stored id; rows already shown stay until refresh is called.
        getArguments().putString("periodId", periodId);
    }

    public void refresh() {
        // Goes through onLazyLoad, so nothing loads if the fragment's view does not exist yet.
        onLazyLoad();
    }

    @Override
    public BaseQuickAdapter<DrawGoodRecordSubListEntity, BaseViewHolder> createAdapter() {
        // Passes false, where the all-periods tab passes true.
        return new LotteryHistoryAdapter(new ArrayList<>(), false);
    }

    @Override
    public Observable<List<DrawGoodRecordSubListEntity>> request(int pageNum) {
        return ApiClient.getService().getPeriodRecords(pageNum, PAGE_SIZE, getArguments().getString("periodId"))
                .map(DrawGoodRecordListEntity::getContent);
    }
}
