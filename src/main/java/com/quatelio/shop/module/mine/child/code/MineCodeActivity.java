/*
 * Fills the shared PagedListActivity screen with one join's numbers. It supplies the title and
 * empty texts, one column of LotteryJoinHistoryPopAdapter rows, and a page source that fetches the
 * numbers by the record id from the launching intent.
 */
package com.quatelio.shop.module.mine.child.code;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawNumberListEntity;
import com.quatelio.shop.module.lottery.adapter.LotteryJoinHistoryPopAdapter;
import com.quatelio.shop.module.lottery.exchange.PagedListActivity;

import a4.LotteryProductPresenter;

import api.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;

import lottery.PagedListPresenter;

import utils.ToastUtils;

/**
 * The numbers that one join (extra drawRecordId) took, one a row; the record comes whole, so it
 * has no page after the first.
 */
@Route(path = "/mine/code")
public class MineCodeActivity extends PagedListActivity<DrawNumberListEntity> {

    @Override
    protected int titleRes() {
        return R.string.mine_code_title;
    }

    @Override
    protected int emptyRes() {
        return R.string.mine_code_empty;
    }

    @Override
    protected int columns() {
        return 1;
    }

    @Override
    protected BaseQuickAdapter<DrawNumberListEntity, BaseViewHolder> createAdapter() {
        return new LotteryJoinHistoryPopAdapter(new ArrayList<>());
    }

    @Override
    protected PagedListPresenter.PageSource<DrawNumberListEntity> source() {
        // The id is read once, when the source is built, and the lambda captures it. Every page
        // call therefore uses the same id, which is null if the intent lacks the extra.
        String recordId = getIntent().getStringExtra("drawRecordId");
        // Any page after the first answers an empty list at once, so paging stops after page one.
        // Page one's result is delivered on the main thread. A failure shows a toast with the text
        // from LotteryProductPresenter.messageOf, and the error still passes on to the subscriber.
        return (page, size) -> page > 1 ? Observable.just(Collections.emptyList())
                : ApiClient.getService().getDrawRecordNumbers(recordId).observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> ToastUtils.show(LotteryProductPresenter.messageOf(error)));
    }
}
