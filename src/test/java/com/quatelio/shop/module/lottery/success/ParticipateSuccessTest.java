/*
 * Robolectric tests of BatchParticipateSuccessActivity and ParticipateSuccessActivity, the screens
 * shown after joining draws. start logs user 1 in and calls batchStartDraw directly through
 * ApiClient, blocking on the reply, so each test begins with draws recorded on the server.
 * openBatch wraps them in StartDrawEntityWrap as the route's data extra. Tests check counts, the
 * draw time and recommended goods, the continue-buying popup that adds numbers, the code list
 * reached from a row, and the single-draw screen, reading user 1's shells back from the server.
 */
package com.quatelio.shop.module.lottery.success;

import static org.junit.Assert.assertEquals;
import static testing.Screens.inPopup;
import static testing.Screens.text;

import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawNumberListEntity;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.mine.child.code.MineCodeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;

/** The success screens after joining draws, and continuing to buy, for user 1 of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParticipateSuccessTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Draws of 2 numbers each of the goods, started as the wish list starts them. */
    private List<StartDrawEntity> start(String... goodsIds) {
        rule.login("13800000001");
        List<Map<String, Object>> joins = new ArrayList<>();
        for (String id : goodsIds) {
            // Each goods gets an entry of 2 numbers, and periodTime 3 applies to the whole batch.
            joins.add(Map.of("goodsId", id, "number", 2));
        }
        RequestParams params = new RequestParams().put("periodTime", "3").put("joins", new JSONArray(joins));
        // blockingFirst waits on the test thread for the first reply, so the draws exist before
        // any screen opens.
        return ApiClient.getService().batchStartDraw(params.build()).blockingFirst();
    }

    private BatchParticipateSuccessActivity openBatch(List<StartDrawEntity> draws) {
        return Screens.open(ARouter.getInstance().build("/batch/participate/success")
                .withSerializable("data", new StartDrawEntityWrap(draws)));
    }

    private int shells() {
        return rule.server.find("users", "1").get("shell").getAsInt();
    }

    @Test
    public void batchShowsTheNumbersTakenAndRecommendedGoods() {
        List<StartDrawEntity> draws = start("201", "203");
        BatchParticipateSuccessActivity activity = openBatch(draws);

        // Two goods at 2 numbers each give 4.
        assertEquals("共计号码：4", text(activity, R.id.tv_number_quantity));
        String time = draws.get(1).getLotteryTime();
        // The screen drops everything up to and including the first space of the second draw's
        // lottery time and shows only the rest.
        assertEquals("预计开奖时间：" + time.substring(time.indexOf(' ') + 1), text(activity, R.id.tv_publish_time));
        // The adapter has one row per started draw.
        assertEquals(2, activity.drawSuccessAdapter.getItemCount());
        ServerRule.await(() -> activity.productAdapter.getData().size() == 10);
    }

    @Test
    public void continueBuyingAddsNumbersToTheSelectedPeriods() {
        BatchParticipateSuccessActivity activity = openBatch(start("201", "203"));
        activity.findViewById(R.id.tv_continue_buy_bottom).performClick();
        // Both draws start out selected, so the summary counts 2.
        assertEquals("已选2件，合计：", Screens.<android.widget.TextView>inPopup(R.id.tv_join_summary).getText().toString());

        // none selected, then one row and "select all" selects both again
        inPopup(R.id.cl_select_all).performClick();
        inPopup(R.id.tv_join_submit).performClick();
        // With nothing selected, submit is refused with a toast.
        assertEquals("请选择要追加的商品", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = inPopup(R.id.rv_continue_goods);
        ServerRule.await(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        inPopup(R.id.cl_select_all).performClick();
        // Each selected goods gets one more number at one cloud, so two selected cost 2.
        assertEquals("2云朵", Screens.<android.widget.TextView>inPopup(R.id.tv_join_total).getText().toString());

        inPopup(R.id.tv_join_submit).performClick();
        // After submit, the 4 numbers plus 2 added make 6.
        ServerRule.await(() -> "共计号码：6".equals(text(activity, R.id.tv_number_quantity)));
        assertEquals("追加成功", ShadowToast.getTextOfLatestToast());
        // Draw 0's numbers grow to three in a row, 100 - 3 leaves 97, and the shells fall by the 4
        // first taken plus the 2 added.
        assertEquals(List.of("10000001", "10000002", "10000003"), activity.drawSuccessAdapter.getData().get(0).getNumbers());
        assertEquals(97, activity.drawSuccessAdapter.getData().get(0).getRemainNumber());
        assertEquals(300 - 4 - 2, shells());
    }

    @Test
    public void viewCodeListsTheNumbersOfThatJoinToItsUserOnly() {
        List<StartDrawEntity> draws = start("201", "203");
        BatchParticipateSuccessActivity activity = openBatch(draws);
        ServerRule.await(() -> activity.drawRecycler.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the second draw; its view-code button routes to MineCodeActivity with that
        // draw's record.
        activity.drawRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_view_code_normal).performClick();

        MineCodeActivity codes = Robolectric.buildActivity(MineCodeActivity.class, RouteProbe.next()).setup().get();
        ServerRule.await(() -> codes.adapter.getData().size() == 2);
        List<String> shown = new ArrayList<>();
        for (DrawNumberListEntity number : codes.adapter.getData()) {
            shown.add(number.getNumber());
        }
        // The code list shows exactly that draw's two numbers, in the same order.
        assertEquals(draws.get(1).getNumbers(), shown);

        rule.login("13800000002");
        Screens.open(ARouter.getInstance().build("/mine/code").withString("drawRecordId", draws.get(1).getRecordId()));
        // User 2 opening user 1's drawRecordId gets the not-found toast.
        ServerRule.await(() -> "不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nothingLeftToAddSaysSo() {
        StartDrawEntity full = new Gson().fromJson("{\"goodsId\":\"201\",\"numbers\":[\"10000001\"],\"totalNumber\":1,\"remainNumber\":0}", StartDrawEntity.class);
        BatchParticipateSuccessActivity activity = openBatch(new ArrayList<>(List.of(full)));
        activity.findViewById(R.id.tv_continue_buy_bottom).performClick();
        // A draw with remainNumber 0 leaves nothing to add, so the continue button shows a toast.
        assertEquals("没有可追加的商品~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleShowsTheNumbersOfOneDraw() {
        StartDrawEntity draw = start("201").get(0);
        DrawProductDetailBean product = new Gson().fromJson("{\"name\":\"手机\",\"totalNumber\":100}", DrawProductDetailBean.class);
        ParticipateSuccessActivity activity = Screens.open(ARouter.getInstance().build("/participate/success")
                .withSerializable("data", draw).withSerializable("product", product));

        // The single screen takes the draw and a product built from JSON; its code list has one
        // row per number, 2 here.
        assertEquals("共计2个抽奖号码", text(activity, R.id.mPrize_code_num_tv));
        assertEquals("手机", text(activity, R.id.mProduct_name_tv));
        assertEquals(2, activity.codeAdapter.getItemCount());
        ServerRule.await(() -> activity.productAdapter.getData().size() == 10);
    }
}
