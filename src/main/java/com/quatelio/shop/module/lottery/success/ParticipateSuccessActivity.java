/*
 * Shows the result of joining a draw: the lottery numbers received and the product that was
 * entered, with a grid of recommended products below. Two Serializable intent extras drive the top
 * part: "data" carries the numbers, goods, period and cycle IDs, and "product" carries the
 * thumbnail, name and total count. initView builds both adapters. initData asks
 * DrawSuccessPresenter for the first recommendation page, and its callbacks (showRecommendList,
 * showEmpty, loadMoreComplete, loadMoreEnd) only touch productAdapter, so that adapter must exist
 * before results arrive. Tapping a recommendation logs an event and opens that product's detail
 * page.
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
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import utils.DensityUtils;
import utils.ImageLoader;
import utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.module.lottery.adapter.LotteryProductAdapter;
import com.quatelio.shop.module.lottery.adapter.ParticipateSuccessCodeAdapter;

import participate.DrawSuccessPresenter;
import participate.DrawSuccessView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogBuilder;

/**
 * 参与成功
 */
@Route(path = "/participate/success")
public class ParticipateSuccessActivity extends BaseBarActivity implements DrawSuccessView {

    @InjectPresenter
    public DrawSuccessPresenter presenter = new DrawSuccessPresenter(this);

    public RecyclerView codeRecyclerView;
    public StartDrawEntity drawEntity;
    public RecyclerView productRecyclerView;
    public ParticipateSuccessCodeAdapter codeAdapter;
    public LotteryProductAdapter productAdapter;
    public View emptyView;
    public int page = 1;
    public List<RecommendListBean> recommendList = new ArrayList<>();
    public DrawProductDetailBean drawProduct;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_participate_success);
        // Both extras are required, because the lines below dereference drawEntity and drawProduct
        // without null checks, so a launch without them fails inside initView.
        drawEntity = (StartDrawEntity) getIntent().getSerializableExtra("data");
        drawProduct = (DrawProductDetailBean) getIntent().getSerializableExtra("product");

        setTitle(getString(R.string.participate_success));

        setViewClickListener(R.id.mJoinDetail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The join-detail page is identified by the goods, period and cycle of this draw,
                // all taken from the "data" extra.
                ARouter.getInstance().build("/lottery/product/join/detail")
                        .withString("productId", drawEntity.getGoodsId())
                        .withString("periodId", drawEntity.getPeriodId())
                        .withString("cycle", drawEntity.getCycle())
                        .navigation();
            }
        });

        // The count is built into the sentence and also passed as the part to highlight, e.g. 5
        // numbers gives "共计5个抽奖号码" with "5" in the main text color.
        setViewText(R.id.mPrize_code_num_tv, StringUtils.highlight("共计" + drawEntity.getNumbers().size() + "个抽奖号码",
                String.valueOf(drawEntity.getNumbers().size()), R.color.text_color_main));

        ImageLoader.load(this, drawProduct.getThumb(), (ImageView) findView(R.id.mProduct_iv));
        setViewText(R.id.mProduct_name_tv, drawProduct.getName());
        setViewText(R.id.mTotalCount_tv, String.valueOf(drawProduct.getTotalNumber()));

        codeRecyclerView = (RecyclerView) findView(R.id.mPrizeCodeRecyclerView);

        List<String> nums = drawEntity.getNumbers();
        codeAdapter = new ParticipateSuccessCodeAdapter(nums);
        // Each drawn number is one cell in a fixed 4-column grid, so 10 numbers fill two full rows
        // and half of a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        codeRecyclerView.setLayoutManager(layoutManager);
        codeRecyclerView.setAdapter(codeAdapter);

        productRecyclerView = (RecyclerView) findView(R.id.mRecommendRecyclerView);
        productRecyclerView.setNestedScrollingEnabled(false);//禁止滑动
        productRecyclerView.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(getContext(), 2));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each of the two columns gets half of the screen width left after 32dp of spacing, e.g. a
        // 1080px screen where dp2px(32) is 96 gives (1080 - 96) / 2 = 492px per card.
        int width = (dm.widthPixels - DensityUtils.dp2px(32.0F)) / 2;
        productAdapter = new LotteryProductAdapter(recommendList, width, new LotteryProductAdapter.ProductAdapterListener() {
            @Override
            public void onShowTip() {

                // Shows a short centered toast-style dialog with a fixed duration of 500 whenever
                // the adapter asks for the product tip.
                new DialogBuilder<>(getContext())
                        .setDuration(500)
                        .setLayout(R.layout.dialog_center_toast)
                        .setText(android.R.id.message, getString(R.string.toast_product_tip))
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        });
        productRecyclerView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                // The tapped position indexes the adapter's current data, so the logged goods ID
                // and the opened product are the same item.
                trackEvent("ym_join_success", null, "ck_goods", productAdapter.getData().get(i).getId(),
                        null, null);
                ARouter.getInstance().build("/lottery/product/detail")
                        .withString("productId", productAdapter.getData().get(i).getId())
                        .navigation();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

        // The first call passes false and page 1, so the presenter's answer replaces the list
        // rather than appending to it.
        presenter.loadRecommend(false, page);
        trackPage("ym_join_success", null);
    }

    @Override
    public void showRecommendList(List<RecommendListBean> recommendList, boolean isLoadMore) {
        // Load-more results are appended after the existing cards, and any other result replaces
        // the whole list.
        if (isLoadMore){
            productAdapter.addData(recommendList);
        }else {
            productAdapter.setList(recommendList);
        }
    }

    @Override
    public void showEmpty() {
        // The list is cleared first so the empty view is what the adapter displays. The view is
        // inflated only once and reused on later empty results.
        productAdapter.setList(new ArrayList<>());
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_normal_view, null);
            TextView emptyTv = emptyView.findViewById(R.id.mNoDataTitle_tv);
            emptyTv.setText(getString(R.string.label_no_data));
            ImageView emptyImageIcon = emptyView.findViewById(R.id.mNoDataImg_iv);
            emptyImageIcon.setBackgroundResource(R.mipmap.ic_no_data_comings_soon);
        }
        productAdapter.setEmptyView(emptyView);
    }

    @Override
    public void loadMoreComplete() {

        // Only forwards the presenter's paging state to the adapter's load-more footer.
        productAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {

        productAdapter.getLoadMoreModule().loadMoreEnd();
    }
}
