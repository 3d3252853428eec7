/*
 * Lists a fixed set of three bank names and returns the tapped one to the calling activity. The
 * choice goes back in an Intent extra "bankName" with RESULT_OK, and the screen then finishes. As
 * with any setResult, the value only reaches a caller that started this activity for a result.
 */
package com.quatelio.shop.module.mine.child.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.module.mine.adapter.SelectBankAdapter;
import com.quatelio.shop.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

import mvp.SelectBankPresenter;
import mvp.SelectBankView;

@Route(path = "/select/bank")
public class SelectBankActivity extends BaseBarActivity implements SelectBankView {

    public RecyclerView bankList;

    public SelectBankAdapter adapter;

    /**
     * The three names are added in initView, so adapter positions 0 to 2 map to them in insertion
     * order.
     */
    public List<String> bankNames = new ArrayList<>();

    public SelectBankActivity() {
        // The presenter is constructed with this view, but the activity keeps no field referring
        // to it.
        new SelectBankPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_record);
        setTitle(getString(R.string.select_bank));
        setBackIcon(R.mipmap.ic_arrow_back);
        setTitleColor(getResources().getColor(R.color.white));
        setTitleBarColor(getResources().getColor(R.color.main));

        AutoClearEditText searchBar = findView(R.id.search_bar);
        bankList = findView(R.id.recyclerView);

        bankList.setLayoutManager(new LinearLayoutManager(SelectBankActivity.this));
        bankNames.add("工商银行");
        bankNames.add("招商银行");
        bankNames.add("建设银行");
        adapter = new SelectBankAdapter(bankNames);
        bankList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The listener's own adapter parameter hides the field, so the outer adapter is
                // reached through SelectBankActivity.this. Position indexes its data, so a tap on
                // position 1 returns "招商银行".
                returnBankResult(SelectBankActivity.this.adapter.getData().get(position));
            }
        });
    }

    /**
     * The result is set before finish so the caller receives it when this activity closes.
     */
    public final void returnBankResult(String bankName) {
        Intent intent = new Intent();
        intent.putExtra("bankName", bankName);
        setResult(RESULT_OK, intent);

        finish();
    }

}
