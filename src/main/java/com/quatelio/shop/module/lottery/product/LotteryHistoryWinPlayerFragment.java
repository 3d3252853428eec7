/*
 * A records tab listing the winners for one goods. The goods id travels in the "productId"
 * argument. Each page comes from the won-records request with PAGE_SIZE rows and is reduced to its
 * content, and LotteryHistoryWinPlayerAdapter draws the rows.
 */
package com.quatelio.shop.module.lottery.product;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.entity.DrawWinRecordListEntity;
import com.quatelio.shop.entity.DrawWinRecordListSubListEntity;
import com.quatelio.shop.module.lottery.adapter.LotteryHistoryWinPlayerAdapter;

import api.ApiClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "中奖名单" of the draw goods detail: the winners of the goods' drawn periods.
 */
public class LotteryHistoryWinPlayerFragment extends LotteryRecordsFragment<DrawWinRecordListSubListEntity> {

    /**
     * The id is kept in the fragment's arguments, so it is still there when the system recreates
     * the fragment.
     */
    public static LotteryHistoryWinPlayerFragment newInstance(String productId) {
        LotteryHistoryWinPlayerFragment fragment = new LotteryHistoryWinPlayerFragment();
        fragment.setArguments(args("productId", productId));
        return fragment;
    }

    @Override
    public BaseQuickAdapter<DrawWinRecordListSubListEntity, BaseViewHolder> createAdapter() {
        return new LotteryHistoryWinPlayerAdapter(new ArrayList<>());
    }

    @Override
    public Observable<List<DrawWinRecordListSubListEntity>> request(int pageNum) {
        // The arguments are read at request time, so every page of this tab asks for the same
        // goods.
        return ApiClient.getService().getWonRecords(pageNum, PAGE_SIZE, getArguments().getString("productId"))
                .map(DrawWinRecordListEntity::getContent);
    }
}
