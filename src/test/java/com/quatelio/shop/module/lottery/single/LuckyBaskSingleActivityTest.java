/*
 * Robolectric tests of LuckyBaskSingleActivity, opened through the /lucky/bask/single route with
 * an optional goodsId, which lists share posts ten per page and shows an empty view when a goods
 * has none.
 */
package com.quatelio.shop.module.lottery.single;

import static org.junit.Assert.assertEquals;
import static testing.Screens.text;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Screens;
import testing.ServerRule;

/** Winners' share posts of the stand-in (12 posts, 3 of goods 201), ten a page. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBaskSingleActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private LuckyBaskSingleActivity open(String goodsId) {
        // A null goodsId is passed on as it is, and the screen then lists the posts of every
        // goods.
        return Screens.open(ARouter.getInstance().build("/lucky/bask/single").withString("goodsId", goodsId));
    }

    @Test
    public void pagesThroughAllPosts() {
        LuckyBaskSingleActivity activity = open(null);
        ServerRule.await(() -> activity.baskAdapter.getData().size() == 10);
        activity.baskAdapter.getLoadMoreModule().loadMoreToLoading();
        // The 12 posts fill one page of 10; loadMoreToLoading fetches the remaining 2, and
        // pageIndex becomes 2.
        ServerRule.await(() -> activity.baskAdapter.getData().size() == 12);
        assertEquals(2, activity.pageIndex);
    }

    @Test
    public void postsOfOneGoodsOrTheEmptyView() {
        LuckyBaskSingleActivity activity = open("201");
        ServerRule.await(() -> activity.baskAdapter.getData().size() == 3);

        // Goods 212 has no posts, so the adapter's empty view is created, and its retry text holds
        // the lottery_joined_empty string.
        LuckyBaskSingleActivity none = open("212");
        ServerRule.await(() -> none.noDataView != null);
        assertEquals(none.getString(R.string.lottery_joined_empty), ((TextView) none.noDataView.findViewById(R.id.tv_retry)).getText().toString());
    }
}
