/*
 * A records tab listing one goods' periods still open, fetched page by page from the in-progress
 * request by the "productId" argument. A tapped period opens the period detail screen with its
 * goods id, period id and cycle, taken from the adapter's data at tap time.
 */
package com.quatelio.shop.module.lottery.product;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.entity.DrawJoiningListEntity;
import com.quatelio.shop.module.lottery.adapter.BeingFoughtAdapter;

import api.ApiClient;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab "进行中" of the draw goods detail: the goods' periods open for joining; a tap opens the
 * period's detail.
 */
public class LotteryJoinFragment extends LotteryRecordsFragment<BeingFoughtCenterBean> {

    public static LotteryJoinFragment newInstance(String productId) {
        LotteryJoinFragment fragment = new LotteryJoinFragment();
        fragment.setArguments(args("productId", productId));
        return fragment;
    }

    @Override
    public BaseQuickAdapter<BeingFoughtCenterBean, BaseViewHolder> createAdapter() {
        // Further pages load only if this adapter carries the load-more module, since the base
        // fragment checks for it before wiring paging.
        BeingFoughtAdapter adapter = new BeingFoughtAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((a, view, position) -> {
            BeingFoughtCenterBean period = adapter.getData().get(position);
            // These three extras are what the period detail route receives; this navigation passes
            // no callback.
            ARouter.getInstance().build("/lottery/product/join/detail")
                    .withString("productId", period.getGoodsId())
                    .withString("periodId", period.getId())
                    .withString("cycle", period.getCycle())
                    .navigation();
        });
        return adapter;
    }

    @Override
    public Observable<List<BeingFoughtCenterBean>> request(int pageNum) {
        // Each page of PAGE_SIZE rows is reduced to its content list.
        return ApiClient.getService().getInProgressPeriods(pageNum, PAGE_SIZE, getArguments().getString("productId"))
                .map(DrawJoiningListEntity::getContent);
    }
}
