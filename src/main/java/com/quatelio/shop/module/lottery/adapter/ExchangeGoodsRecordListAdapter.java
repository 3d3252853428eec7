/*
 * Shows the user's exchange orders in a paged list with the goods, exchange time, points spent and
 * quantity. It then sets the status label and the row's action buttons by order status. The five
 * registered views send taps to the host through the child click listener, and convert only
 * decides which of them are visible. Statuses 20, 50, 80 and 100 each set up the row. Any other
 * status returns early and leaves the status views as an earlier bind set them.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsOrderDataBean;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ExchangeGoodsRecordListAdapter extends BaseQuickAdapter<ExchangeGoodsOrderDataBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    public ExchangeGoodsRecordListAdapter(@Nullable List<ExchangeGoodsOrderDataBean.DataBean> data) {
        super(R.layout.item_exchange_goods_record_list, data);
        // Registering these ids only routes taps to the host. A view that convert hides with
        // setGone takes no space in the row and cannot be tapped.
        addChildClickViewIds(R.id.tv_confirm_received_goods,
                R.id.tv_confirm_lottery_ticket,
                R.id.tv_confirm_receiving,
                R.id.tv_contact_seller,
                R.id.ll_goods_procedure);
    }

    @Override
    public void convert(BaseViewHolder holder, ExchangeGoodsOrderDataBean.DataBean bean) {
        // The goods name, picture and per-item points are set only when a goods object is present.
        // The time, total and quantity below are set either way.
        if (bean.getGoods() != null) {
            holder.setText(R.id.tv_product_name, bean.getGoods().getName());
            ImageView imageView = holder.getView(R.id.iv_pic);
            ImageLoader.load(getContext(), bean.getGoods().getThumb(), imageView);
            holder.setText(R.id.tv_goods_select_integral, String.valueOf(bean.getGoods().getExchangeAward()));
        }
        holder.setText(R.id.tv_time, getContext().getString(R.string.lottery_057) + bean.getExchangeTime());
        // For example, awardAmount 500 shows '共消耗：500', and quantity 2 shows 'x2' on the next
        // line.
        holder.setText(R.id.tv_goods_total_integral, "共消耗：" + bean.getAwardAmount());
        holder.setText(R.id.tv_quantity, "x" + bean.getQuantity());
        // Status 50 (cancelled) sets the label, its color and the hidden background, and offers no
        // action.
        if (bean.getStatus() == 50) {
            holder.setText(R.id.tv_goods_status, getContext().getString(R.string.module_lottery_147));
            holder.setTextColor(R.id.tv_goods_status, getContext().getResources().getColor(R.color.ec3434));
            holder.setVisible(R.id.view_bg, false);
            holder.setGone(R.id.tv_confirm_received_goods, true);
            holder.setGone(R.id.tv_confirm_lottery_ticket, true);
            holder.setGone(R.id.tv_confirm_receiving, true);
            holder.setGone(R.id.tv_contact_seller, true);
        } else if (bean.getStatus() == 80) {
            holder.setText(R.id.tv_goods_status, getContext().getString(R.string.module_lottery_146));
            holder.setTextColor(R.id.tv_goods_status, getContext().getResources().getColor(R.color.main_green));
            holder.setVisible(R.id.view_bg, true);
            holder.setGone(R.id.ll_exchange_goods_tips, true);
            holder.setGone(R.id.tv_confirm_received_goods, true);
            holder.setGone(R.id.tv_confirm_lottery_ticket, true);
            holder.setVisible(R.id.tv_confirm_receiving, true);
            holder.setVisible(R.id.tv_contact_seller, true);
        } else if (bean.getStatus() == 100) {
            holder.setText(R.id.tv_goods_status, getContext().getString(R.string.draw_011));
            holder.setTextColor(R.id.tv_goods_status, getContext().getResources().getColor(R.color.ead44a));
            holder.setVisible(R.id.view_bg, true);
            holder.setGone(R.id.ll_exchange_goods_tips, true);
            holder.setGone(R.id.tv_confirm_received_goods, true);
            holder.setVisible(R.id.tv_confirm_lottery_ticket, true);
            holder.setVisible(R.id.tv_confirm_receiving, true);
            holder.setVisible(R.id.tv_contact_seller, false);
        } else {
            // Any other status leaves the item as it is
            if (bean.getStatus() != 20) {
                return;
            }
            // Status 20 colors the label eb4235 and shows only the lottery-ticket button; the
            // other three buttons are removed.
            holder.setText(R.id.tv_goods_status, getContext().getString(R.string.draw_010));
            holder.setTextColor(R.id.tv_goods_status, getContext().getResources().getColor(R.color.eb4235));
            holder.setVisible(R.id.view_bg, true);
            holder.setGone(R.id.ll_exchange_goods_tips, true);
            holder.setGone(R.id.tv_confirm_received_goods, true);
            holder.setVisible(R.id.tv_confirm_lottery_ticket, true);
            holder.setGone(R.id.tv_confirm_receiving, true);
            holder.setGone(R.id.tv_contact_seller, true);
        }
        // Only the four handled statuses reach this line, never the early return, so only they
        // hide the procedure block.
        holder.setGone(R.id.ll_goods_procedure, true);
    }

}
