/*
 * Confirms a batch lottery join. It lists each joined draw from the StartDrawEntityWrap passed in
 * the "data" extra, shows the total count of numbers and the lottery time, and lets the user join
 * more through ContinueBuyPopup, whose result updates the listed draws in place. Below that, a
 * two-column grid shows recommended products that DrawSuccessPresenter loads and hands back
 * through the DrawSuccessView callbacks. A network warning is shown or hidden on each resume. Taps
 * on list entries route to the code screen or the product detail screen.
 */
package com.quatelio.shop.module.lottery.success;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import utils.ActivityLauncher;
import utils.DensityUtils;
import utils.StringUtils;
import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.BatchJoinEntity;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.lottery.adapter.BatchLotteryDrawSuccessAdapter;
import com.quatelio.shop.module.lottery.adapter.LotteryProductAdapter;
import com.quatelio.shop.popup.ContinueBuyPopup;

import participate.DrawSuccessPresenter;
import participate.DrawSuccessView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import utils.NetworkUtils;

import dialog.DialogBuilder;

/**
 * 参与成功
 */
@Route(path = "/batch/participate/success")
public class BatchParticipateSuccessActivity extends BaseBarActivity implements DrawSuccessView {

    @InjectPresenter
    public DrawSuccessPresenter presenter = new DrawSuccessPresenter(this);
    public RecyclerView drawRecycler;
    public RecyclerView productRecycler;
    public BatchLotteryDrawSuccessAdapter drawSuccessAdapter;
    public LotteryProductAdapter productAdapter;
    /**
     * 列表分页页码
     */
    public int pageIndex = 1;

    public List<RecommendListBean> recommendList = new ArrayList<>();

    /**
     * Marked for ARouter injection, and initView also reads it from the "data" extra directly.
     * initView needs it and its entity list to be non-null.
     */
    @Autowired
    public StartDrawEntityWrap startDrawWrap;

    public ContinueBuyPopup continueBuyPopup;

    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
        //提示
        refreshNetworkTip();

    }


    public final void refreshNetworkTip() {
        // The warning is visible only while NetworkUtils reports no connection. Because this runs
        // in onResume, returning to the screen re-checks it.
        setViewVisible(R.id.tv_tip_network, !NetworkUtils.isConnected(getContext()));
    }


    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_draw_success);
        startDrawWrap = (StartDrawEntityWrap) getIntent().getSerializableExtra("data");

        setTitle(getString(R.string.lottery_join_success));
        setViewClickListener(R.id.iv_home, v -> ActivityLauncher.launch(this));
        drawRecycler = (RecyclerView) findView(R.id.rv_draw_list);
        drawSuccessAdapter = new BatchLotteryDrawSuccessAdapter(startDrawWrap.getStartDrawEntity());
        drawRecycler.setLayoutManager(new LinearLayoutManager(this));
        drawRecycler.setNestedScrollingEnabled(false);
        drawRecycler.setAdapter(drawSuccessAdapter);

        // The total is the sum of every entry's numbers list size, while the time is taken from
        // the last entry only. For example, entries with 2 and 3 numbers give "共计号码：5".
        String publishTimeStr = "";
        int addNums = 0;
        for (int i=0; i<startDrawWrap.getStartDrawEntity().size(); i++){
            int canJoinNums = startDrawWrap.getStartDrawEntity().get(i).getNumbers().size();
            addNums += canJoinNums;
            publishTimeStr = startDrawWrap.getStartDrawEntity().get(i).getLotteryTime();
        }

        // Keeps only the text after the first space, so "x 20:00" becomes "20:00". An empty time,
        // or one with no space, is shown unchanged.
        if (!StringUtils.isEmpty(publishTimeStr)
                && publishTimeStr.contains(" ")){
            publishTimeStr = publishTimeStr.substring( publishTimeStr.indexOf(" ")+1);
        }

        setViewText(R.id.tv_number_quantity,  "共计号码：" + addNums);
        setViewText(R.id.tv_publish_time,  "预计开奖时间：" + publishTimeStr);

        setViewClickListener(R.id.tv_continue_buy_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remaining-count check runs only for a non-empty list; a null or empty list
                // skips it and goes straight to opening the popup.
                if (startDrawWrap.getStartDrawEntity() != null
                        && startDrawWrap.getStartDrawEntity().size() > 0){
                    // Sums remainNumber over all entries. A total of 0 means nothing can be added,
                    // so the toast is shown and no popup opens.
                    int canJoinTotal = 0;
                    for (int k=0; k<startDrawWrap.getStartDrawEntity().size(); k++){
                        canJoinTotal += startDrawWrap.getStartDrawEntity().get(k).getRemainNumber();
                    }
                    if (canJoinTotal == 0){
                        // 无可追加商品
                        ToastUtils.show("没有可追加的商品~");
                        return;
                    }
                }
                // A new popup is built on each tap, and it gets the same entity list that was
                // given to the draw adapter.
                continueBuyPopup = new ContinueBuyPopup(BatchParticipateSuccessActivity.this, startDrawWrap.getStartDrawEntity(), new ContinueBuyPopup.JoinResultListener() {
                    @Override
                    public void onJoined(BatchJoinEntity entity) {
                        // Nothing is updated when the join result has no successful entries.
                        if ( entity.getSuccessDTOS().size() > 0){
                            for (int i=0; i<entity.getSuccessDTOS().size(); i++){
                                String goodId = entity.getSuccessDTOS().get(i).getGoodsId();
                                int joinCount = entity.getSuccessDTOS().get(i).getNumbers().size();
                                List<String> numbers = entity.getSuccessDTOS().get(i).getNumbers();
                                for (int j=0; j<drawSuccessAdapter.getData().size(); j++){
                                    // Matches by goodsId, and the break means only the first
                                    // matching row is changed. For example, a row with
                                    // remainNumber 5 and 2 newly joined numbers ends at 3 and
                                    // gains those 2 numbers.
                                    if (goodId.equals (drawSuccessAdapter.getData().get(j).getGoodsId() )){
                                        //更新剩余数量
                                        drawSuccessAdapter.getData().get(j).setRemainNumber(drawSuccessAdapter.getData().get(j).getRemainNumber() - joinCount);
                                        // 追加参赛的号码
                                        drawSuccessAdapter.getData().get(j).getNumbers().addAll(numbers);
                                        break;
                                    }
                                }

                            }

                            // A single full refresh after all the per-row changes redraws the
                            // updated counts and numbers.
                            drawSuccessAdapter.notifyDataSetChanged();
                            //更新号码数量
                            int addNums = 0;
                            // Recounts the total the same way initView does; the displayed lottery
                            // time is not recomputed.
                            for (int x=0; x<startDrawWrap.getStartDrawEntity().size(); x++){
                                int canJoinNums = startDrawWrap.getStartDrawEntity().get(x).getNumbers().size();
                                addNums += canJoinNums;
                            }
                            setViewText (R.id.tv_number_quantity,  "共计号码：" + addNums);
                        }
                    }

                    @Override
                    public void onClosed() {
                        // The null check lets repeated close callbacks pass harmlessly after the
                        // popup is already dismissed and cleared.
                        if ( continueBuyPopup != null){
                            continueBuyPopup.dismiss();
                            continueBuyPopup = null;
                        }
                    }

                });

                // Tapping outside does not dismiss it, so it closes through the listener's
                // onClosed.
                continueBuyPopup.setOutSideDismiss(false).setPopupGravity(Gravity.CENTER).showPopupWindow();
            }
        });
        drawSuccessAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the view-code button reacts. It sends the row's goodsId, periodId and
                // recordId to the code route.
                if (view.getId() == R.id.tv_view_code_normal){
                    trackEvent("ym_join_success", null, "ck_detail", null, null, null);
                    ARouter.getInstance().build("/mine/code").withString("productId", drawSuccessAdapter.getData().get(position).getGoodsId())
                            .withString("periodId", drawSuccessAdapter.getData().get(position).getPeriodId())
                            .withString("drawRecordId", drawSuccessAdapter.getData().get(position).getRecordId()).navigation();
                }
            }
        });

        productRecycler = (RecyclerView) findView(R.id.rv_recommend_product);
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each grid card takes half of the screen width after 32dp is removed. For example, on a
        // 1080px screen where 32dp is 96px, the width is (1080 - 96) / 2 = 492.
        int cardWidth = (dm.widthPixels - DensityUtils.dp2px(32))/2;
        productAdapter = new LotteryProductAdapter(recommendList,cardWidth, new LotteryProductAdapter.ProductAdapterListener() {
            @Override
            public void onShowTip() {
                // A centered tip built from the popup_lottery_ing layout, with setDuration(500).
                new DialogBuilder<>(getContext())
                        .setDuration(500)
                        .setLayout(R.layout.popup_lottery_ing)
                        .setText(android.R.id.message, getString(R.string.toast_product_tip))
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        });
        productRecycler.setAdapter(productAdapter);

        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Records the goods click with the product id, then opens that product's detail
                // with the same id.
                trackEvent("ym_join_success", null,"ck_goods", productAdapter.getData().get(position).getId(),null,null);

                ARouter.getInstance().build("/lottery/product/detail").withString("productId", productAdapter.getData().get(position).getId()).navigation();
            }
        });
    }



    @Override
    public void loadMoreComplete() {
        productAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        // Marks the recommendation grid as fully loaded, so its footer stops asking for more.
        productAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void showEmpty() {
        productAdapter.setList(new ArrayList<>());
        // Inflated and labelled once, then reused whenever the presenter reports no
        // recommendations.
        if (emptyView == null) {
            // 设置空布局
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
            TextView tapRetry = (TextView) emptyView.findViewById(R.id.tv_retry);
            tapRetry.setText(getString(R.string.no_recommended_product));

            ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_empty);
            emptyIcon.setBackgroundResource(R.mipmap.ic_no_data);
        }
        productAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showRecommendList(List<RecommendListBean> list, boolean isLoadMore) {
        // A load-more result is appended to the current products, while a first page replaces
        // them.
        if ( isLoadMore){
            productAdapter.addData(list);
        }else {
            productAdapter.setList(list);
        }
    }

    @Override
    public void initData() {
        // Requests recommendations as a first page (isLoadMore false) at the current pageIndex,
        // then records the page view.
        presenter.loadRecommend( false, pageIndex);
        trackPage("ym_join_success",null);
    }
}
