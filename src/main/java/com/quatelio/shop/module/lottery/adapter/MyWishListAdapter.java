/*
 * Binds wish-list entries and keeps a local buy count on each entry. The minus and plus buttons
 * change that count within bounds, redraw only the count text and tell the host through
 * onCountChanged. The tick, picture, title, count text and delete button only report the current
 * adapter position to the Listener. Selection, deletion, typed counts and details are left to the
 * host. Because the count lives in the entity, a rebind shows the edited value.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ImageLoader;
import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MyWishSubListEntity;

import java.util.List;

/**
 * Wish rows: a tick, the goods, the count to buy (minus/plus between the goods' least buy count
 * and its numbers, or a tap on the count to type it) and a delete button.
 */
public class MyWishListAdapter extends BaseQuickAdapter<MyWishSubListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Callbacks to the host; the ones taking a position receive getAdapterPosition at tap time.
     */
    public interface Listener {
        /**
         * Fired after each minus or plus step, with the entity already updated; it carries no
         * position.
         */
        void onCountChanged();

        void onEditCount(int position);

        void onSelectClick(int position);

        void onDeleteClick(int position);

        void onItemClick(int position);
    }

    public final Listener listener;

    public MyWishListAdapter(@Nullable List<MyWishSubListEntity> data, Listener listener) {
        super(R.layout.item_my_wish_list, data);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyWishSubListEntity item) {
        MyWishSubListEntity.Goods goods = item.getGoods();
        // The tick image follows the entity's select flag on every bind; the adapter itself never
        // changes that flag.
        helper.setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.checked : R.mipmap.un_check);
        ImageLoader.load(getContext(), goods.getThumb(), (ImageView) helper.getView(R.id.iv_product_img));
        helper.setText(R.id.tv_title, goods.getName());
        helper.setText(R.id.tv_total, "共" + goods.getTotalNumber() + "个号码");
        helper.setText(R.id.tv_count, String.valueOf(item.getLocalBuyCount()));

        helper.getView(R.id.iv_select).setOnClickListener(v -> listener.onSelectClick(helper.getAdapterPosition()));
        helper.getView(R.id.iv_product_img).setOnClickListener(v -> listener.onItemClick(helper.getAdapterPosition()));
        helper.getView(R.id.tv_title).setOnClickListener(v -> listener.onItemClick(helper.getAdapterPosition()));
        helper.getView(R.id.tv_delete).setOnClickListener(v -> listener.onDeleteClick(helper.getAdapterPosition()));
        helper.getView(R.id.tv_count).setOnClickListener(v -> listener.onEditCount(helper.getAdapterPosition()));
        helper.getView(R.id.tv_minus).setOnClickListener(v -> {
            // The lower bound is the goods' sale condition but never below 1: a condition of 0
            // gives 1, a condition of 3 gives 3. At or under the bound the tap only toasts, so
            // with a bound of 3 and a count of 3 the count stays 3.
            int min = Math.max(1, goods.getSaleCondition());
            if (item.getLocalBuyCount() <= min) {
                ToastUtils.show("购买数量至少为" + min + "个");
                return;
            }
            changeCount(helper, item, -1);
        });
        helper.getView(R.id.tv_plus).setOnClickListener(v -> {
            // The upper bound is the goods' total numbers; at 10 of 10 the tap only toasts and the
            // count stays 10.
            if (item.getLocalBuyCount() >= goods.getTotalNumber()) {
                ToastUtils.show("购买数量最多为" + goods.getTotalNumber() + "个");
                return;
            }
            changeCount(helper, item, 1);
        });
    }

    /**
     * Writes the new count into the entity first so later binds and the host read it, then updates
     * just this row's text instead of notifying the adapter.
     */
    private void changeCount(BaseViewHolder helper, MyWishSubListEntity item, int step) {
        item.setLocalBuyCount(item.getLocalBuyCount() + step);
        helper.setText(R.id.tv_count, String.valueOf(item.getLocalBuyCount()));
        listener.onCountChanged();
    }
}
