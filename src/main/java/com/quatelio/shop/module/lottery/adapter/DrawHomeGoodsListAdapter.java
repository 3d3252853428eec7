/*
 * Shows recommended lottery goods in a list, and lets each row's like icon add the goods to a
 * wishlist and record a click event. convert fills a row from its bean and wires the icon to
 * addWish and trackClick, which send their requests at the same moment and do not wait on each
 * other. addWish tells the WishListener held in listener when its request emits a response. Both
 * requests run on the RxJava IO scheduler and deliver their results on the Android main thread.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

import io.reactivex.functions.Consumer;

import api.ApiClient;
import api.RequestParams;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DrawHomeGoodsListAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> {

    /**
     * Callback that addWish runs after a wishlist response arrives; when it is null, addWish tells
     * no one.
     */
    public WishListener listener;

    public DrawHomeGoodsListAdapter(@Nullable List<RecommendListBean> data, int number, WishListener listener) {
        super(R.layout.item_draw_home_goods_list, data);
        this.listener = listener;
        // Taps on cl_goods_item reach the host through the base adapter's child click listener, so
        // the host screen handles taps on the whole item.
        addChildClickViewIds(R.id.cl_goods_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RecommendListBean bean) {
        ShapeableImageView shapeableImageView = holder.getView(R.id.siv_goods_pic);
        holder.setText(R.id.tv_goods_name, bean.getName());
        holder.setText(R.id.tv_total, String.valueOf(bean.getTotalNumber()));
        // The winner count shows only when it is above zero, for example 3 shows '3人中奖'. Because
        // setVisible runs on every bind, a value of 0 hides the count that a recycled row showed
        // for an earlier item.
        boolean show = false;
        if (bean.getSumWinNum() > 0) {
            show = true;
            holder.setText(R.id.tv_count, bean.getSumWinNum() + "人中奖");
        }
        holder.setVisible(R.id.tv_count, show);
        TextView tvPriceOld = holder.getView(R.id.tv_price_old);
        // setPaintFlags replaces the flags rather than adding to them, so the old price is drawn
        // struck through and no other paint flag stays on that view.
        tvPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoader.load(getContext(), bean.getThumb(), shapeableImageView);
        ImageView ivLike = holder.getView(R.id.iv_like);
        // Each bind sets a new listener, which replaces the one from the row's earlier item, so a
        // tap always acts on the bean bound now.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWish(bean.getId());
                // The click record sends this goods id as clickDataId and leaves pageDataId,
                // clickOtherId and clickModelId null.
                trackClick("ym_cj_home", null, "ck_wish_good", bean.getId(), null, null);
            }
        });
    }

    /**
     * Posts goodsId to the wishlist endpoint. Any BaseEntity the request emits, whatever it holds,
     * calls listener.onSuccess on the main thread. The second consumer handles errors, so a failed
     * request does not reach RxJava's global error handler.
     */
    public void addWish(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        ApiClient.getService().addWishlist(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity response) {
                        if (null != listener) {
                            listener.onSuccess();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Sends one click event, with eventType 'c', to the point-data endpoint and passes each
     * argument to params.put as given, nulls included. Both the result consumer and the error
     * consumer are empty.
     */
    public void trackClick(String pageCode, String pageDataId, String clickCode, String clickDataId, String clickOtherId, String clickModelId) {
        RequestParams params = new RequestParams();
        params.put("eventType", "c");
        params.put("pageCode", pageCode);
        params.put("pageDataId", pageDataId);
        params.put("clickCode", clickCode);
        params.put("clickDataId", clickDataId);
        params.put("clickOtherId", clickOtherId);
        params.put("clickModelId", clickModelId);
        // This has to run before params.build(), or the common fields built from the context would
        // not be in the request.
        params.addCommonParams(params, getContext());
        ApiClient.getService().addPointData(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity>() {
                               @Override
                               public void accept(BaseEntity result) {
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) {
                               }
                           }
                );
    }

    /**
     * The single callback that addWish runs on the main thread after the wishlist request emits a
     * response.
     */
    public interface WishListener {
        void onSuccess();
    }

}
