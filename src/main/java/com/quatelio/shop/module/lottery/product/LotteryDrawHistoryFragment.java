/*
 * A records tab listing the joins across all periods of one goods, whose id comes from the
 * "productId" argument. Each page is fetched by pageNum with PAGE_SIZE rows and reduced to its
 * content list. LotteryHistoryAdapter draws the rows with its flag set to true.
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
 * Tab "参与记录" of the draw goods detail: the joins of all the goods' periods, with their period.
 */
public class LotteryDrawHistoryFragment extends LotteryRecordsFragment<DrawGoodRecordSubListEntity> {

    /**
     * Use this factory rather than the constructor, so the goods id is kept in the arguments when
     * the system recreates the fragment.
     */
    public static LotteryDrawHistoryFragment newInstance(String productId) {
        LotteryDrawHistoryFragment fragment = new LotteryDrawHistoryFragment();
        fragment.setArguments(args("productId", productId));
        return fragment;
    }

    @Override
    public BaseQuickAdapter<DrawGoodRecordSubListEntity, BaseViewHolder> createAdapter() {
        return new LotteryHistoryAdapter(new ArrayList<>(), true);
    }

    @Override
    public Observable<List<DrawGoodRecordSubListEntity>> request(int pageNum) {
        return ApiClient.getService().getDrawRecords(pageNum, PAGE_SIZE, getArguments().getString("productId"))
                .map(DrawGoodRecordListEntity::getContent);
    }
}
