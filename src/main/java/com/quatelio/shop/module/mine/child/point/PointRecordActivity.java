/*
 * Shows a paged list of point records under a header that displays the formatted shell amount,
 * with the presenter driving the screen through the PointRecordView callbacks. The callbacks use
 * the adapter and amount text that initView creates, so they rely on initView having run first.
 * initData requests the first page and, when shellAmount is empty, the account info, whose reply
 * through showMineInfo rewrites the header amount. The load-more listener requests further pages.
 */
package com.quatelio.shop.module.mine.child.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import utils.StringUtils;
import utils.AmountFormatter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.MineInfoBean;
import com.quatelio.shop.entity.PointRecordBean;
import com.quatelio.shop.module.mine.adapter.PointRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import presenter.PointRecordPresenter;
import presenter.PointRecordView;

/**
 * Route "/point/record". The shell amount can arrive as the "shell" extra. If it does not, it is
 * fetched in initData.
 */
@Route(path = "/point/record")
public class PointRecordActivity extends BaseBarActivity implements PointRecordView {
    /**
     * Filled from the "shell" intent extra by the generated injector. It stays null when the extra
     * is absent, which makes initData request the account info.
     */
    @Autowired
    public String shellAmount;
    @InjectPresenter
    public PointRecordPresenter presenter = new PointRecordPresenter(this);
    public View headerView;
    public RecyclerView recyclerView;
    public PointRecordAdapter adapter;
    public TextView amountText;
    /**
     * Starts empty and is handed to the adapter in initView; showRecords then gives new data to
     * the adapter, not to this field.
     */
    public List<PointRecordBean.PointRecordDataBean> records = new ArrayList<>();

    @Override
    public void showRecords(List<PointRecordBean.PointRecordDataBean> records, boolean isMore) {
        // false comes from initData's first request and replaces the shown rows; true comes from
        // the load-more listener and appends a page below them.
        if (!isMore) {
            adapter.setNewData(records);
        } else {
            adapter.addData(records);
        }
    }

    @Override
    public void finishRefresh() {
        adapter.loadMoreHelper().finishRefreshing();
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreHelper().finishLoadingMore();
    }

    @Override
    public void showEmptyView() {
        // Only switches the load-more footer to its no-more state; no separate empty layout is
        // shown.
        adapter.loadMoreHelper().showNoMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showMineInfo(MineInfoBean mineInfoBean) {
        // Overwrites any passed-in value. Once non-empty, later initData calls skip the account
        // info request.
        shellAmount = mineInfoBean.getShellAmount();
        amountText.setText(AmountFormatter.format(shellAmount));
    }

    @Override
    public void initData() {
        // 如果没有拿到账户的集分宝，那么尝试重新拿一下数据
        presenter.requestRecords(false);
        trackPage("ym_score_detail", null);
        if (StringUtils.isEmpty(shellAmount)) {
            presenter.requestMineInfo();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_point_or_promote_record);
        setTitle(getString(R.string.point_record_title));
        setTitleBarLayout(R.layout.layout_simple_bar);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarColor(getResources().getColor(R.color.color_f15353));
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Inflated with a null parent, so the layout params on the XML root are not applied here.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_record_header, null);
        ConstraintLayout headerContainer = headerView.findViewById(R.id.constraint_header);
        TextView headerTitle = headerView.findViewById(R.id.promote_earning_title);
        amountText = headerView.findViewById(R.id.text_amount);
        // Shows the injected extra at once; when the extra was absent the value is still null
        // here, and showMineInfo replaces it later.
        amountText.setText(AmountFormatter.format(shellAmount));
        adapter = new PointRecordAdapter(records);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Each load-more trigger requests with true, unlike the first request from initData, which
        // passes false.
        adapter.loadMoreHelper().setOnLoadListener(() -> presenter.requestRecords(true));
    }

}
