/*
 * Opens the lottery home screen with the title bar hidden. On a first start it puts an
 * ActiveFragment into contentLayout, and it records a page view for "ym_cj_home".
 */
package com.quatelio.shop.module.lottery.index;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;

@Route(path = "/lottery/index")
public class LotteryIndexActivity extends BaseBarActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.lottery_index_activity);

        // Hidden after setContentView, so the hosted fragment fills the screen without the base
        // bar.
        setTitleBarVisible(false);

        // A recreated screen keeps the ActiveFragment the system restored into contentLayout.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        ActiveFragment fragment = new ActiveFragment();
        // A first start adds ActiveFragment into contentLayout with add, not replace.
        fragmentManager.beginTransaction().add(R.id.contentLayout, fragment).commit();
    }

    @Override
    public void initData() {
        // Records this page under its own name, apart from the product list's "ym_cj_goods_list".
        trackPage("ym_cj_home", null);
    }
}
