/*
 * Binds each recommended draw goods into a grid cell and wires its heart to a wish-list request.
 * convert forces the picture to a square of cardWidth pixels, loads it, fills the texts, and
 * rebinds the heart on every call. addWish sends the goods id on an io thread and comes back on
 * the main thread. It calls the host only when the request succeeds, so the tip never appears for
 * a failed add.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiClient;
import api.RequestParams;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The grid of recommended draw goods: a square picture cardWidth wide, the name, the numbers of a
 * period and the winners so far. The heart adds the goods to the wish list; once added, the host
 * shows its tip.
 */
public class LotteryProductAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Called on the main thread after a successful wish-list add; the adapter never calls it when
     * the request fails.
     */
    public interface ProductAdapterListener {
        void onShowTip();
    }

    /**
     * Side in pixels of the product picture, used for both its width and its height.
     */
    public final int cardWidth;
    public final ProductAdapterListener listener;

    public LotteryProductAdapter(@Nullable List<RecommendListBean> data, int cardWidth, ProductAdapterListener listener) {
        super(R.layout.item_lottery_product, data);
        this.cardWidth = cardWidth;
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecommendListBean item) {
        ImageView image = helper.getView(R.id.iv_product_img);
        // The layout params are overwritten so the picture is square at cardWidth whatever the
        // layout declares; with cardWidth 300 it is 300 by 300.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = cardWidth;
        params.height = cardWidth;
        image.setLayoutParams(params);
        ImageLoader.load(getContext(), item.getThumb(), image);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_total, "共" + item.getTotalNumber() + "个号码");
        helper.setText(R.id.tv_win, item.getSumWinNum() + "人中奖");
        // A new listener is set on each bind, so a recycled heart always adds the id of the row it
        // now shows.
        helper.getView(R.id.iv_like).setOnClickListener(v -> addWish(item.getId()));
    }

    /**
     * A failed request shows nothing.
     */
    public void addWish(String goodsId) {
        // The request carries goodsId alone.
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        // The call runs on the io scheduler and is observed on the main thread, so the listener
        // may touch views. The empty error consumer keeps a failure from reaching RxJava's global
        // error handler.
        ApiClient.getService().addWishlist(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onShowTip(), error -> {
                });
    }
}
