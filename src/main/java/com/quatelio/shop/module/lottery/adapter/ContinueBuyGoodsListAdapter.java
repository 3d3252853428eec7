/*
 * Lets the user pick how many more numbers to buy for each product row, storing the choice in the
 * item's localBuyCount. The count changes through minus and plus buttons bounded by 1 and the
 * item's remaining numbers, or through four quick-pick buttons sized from the remaining count. A
 * tap on the count passes the row position to the listener. Each change rewrites the count text
 * and a progress bar showing the share of total numbers that held plus chosen numbers would reach,
 * then calls onCountChanged when a listener is set. Delete taps are registered as child clicks for
 * the host.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ToastUtils;
import utils.AmountFormatter;
import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.StartDrawEntity;

import java.util.List;

public class ContinueBuyGoodsListAdapter extends BaseQuickAdapter<StartDrawEntity, BaseViewHolder> {
    /**
     * May be null; every callback below checks it before calling.
     */
    public OnBuyCountListener listener;

    public ContinueBuyGoodsListAdapter(@Nullable List<StartDrawEntity> data, OnBuyCountListener listener) {
        super(R.layout.item_continue_buy_goods_list, data);
        addChildClickViewIds(R.id.tv_delete);
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StartDrawEntity item) {
        // Read once per bind, this value drives the quick-pick sizes, the all-button highlight
        // check and the all-button progress; the plus limit and the all-button count read the item
        // again at click time.
        int remainNumber = item.getRemainNumber();
        helper.setText(R.id.tv_remaining, "剩余号码：" + remainNumber);
        helper.setText(R.id.tv_title, item.getLocalProductName());
        ImageLoader.load(getContext(), item.getLocalThumb(), (ImageView) helper.getView(R.id.iv_product_img));
        helper.setBackgroundResource(R.id.ll, item.isSelect() ?
                R.mipmap.bg_buy_select : R.mipmap.bg_buy_unselect);
        // Held in locals so that the click listeners below can restyle all four quick-pick buttons
        // together.
        TextView tv12 = helper.getView(R.id.tv_tag_back);
        TextView tv4 = helper.getView(R.id.tv_tag_activity);
        TextView tv2 = helper.getView(R.id.tv_tag_exchange);
        TextView tvAll = helper.getView(R.id.tv_tag_festival);
        // All four buttons start unselected on every bind because row views are recycled; only the
        // button whose value equals the current count is re-highlighted below.
        tv12.setTextColor(getContext().getResources().getColor(R.color.color_f125));
        tv4.setTextColor(getContext().getResources().getColor(R.color.color_f125));
        tv2.setTextColor(getContext().getResources().getColor(R.color.color_f125));
        tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f125));
        tv12.setBackgroundResource(R.drawable.shape_ffdeef_20);
        tv4.setBackgroundResource(R.drawable.shape_ffdeef_20);
        tv2.setBackgroundResource(R.drawable.shape_ffdeef_20);
        tvAll.setBackgroundResource(R.drawable.shape_ffdeef_20);
        ProgressBar progressBar = helper.getView(R.id.sb_progress);
        TextView progressText = helper.getView(R.id.tv_procuct_hit);
        // Held plus chosen over total, times 100, capped at 100 here: 30 held plus 80 chosen out
        // of 100 gives 110, shown as 100.
        float progress = (item.getNumbers().size() + item.getLocalBuyCount()) * 1.0f / item.getTotalNumber() * 100;
        if (progress > 100) {
            progress = 100;
        }
        progressBar.setProgress((int) progress);
        progressText.setText(AmountFormatter.format(String.valueOf(progress)) + "%");
        // Quick-pick buttons: 1/12, 1/4, 1/2 and all of the remaining numbers
        int twelfth = remainNumber / 12;
        // A remainNumber of 25 gives buttons of 2, 6 and 12 plus the all button; 11 gives 0, 2 and
        // 5, so the twelfth button is hidden. Any button whose value equals the current count is
        // highlighted.
        if (twelfth > 0) {
            tv12.setVisibility(View.VISIBLE);
            tv12.setText(String.valueOf(twelfth));
            if (item.getLocalBuyCount() == twelfth) {
                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_2);
            }
        } else {
            tv12.setVisibility(View.GONE);
        }
        int quarter = remainNumber / 4;
        if (quarter > 0) {
            tv4.setVisibility(View.VISIBLE);
            tv4.setText(String.valueOf(quarter));
            if (item.getLocalBuyCount() == quarter) {
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_2);
            }
        } else {
            tv4.setVisibility(View.GONE);
        }
        int half = remainNumber / 2;
        if (half > 0) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(String.valueOf(half));
            if (item.getLocalBuyCount() == half) {
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_2);
            }
        } else {
            tv2.setVisibility(View.GONE);
        }
        // The all button has no hidden state and is highlighted when the count equals every
        // remaining number.
        tvAll.setText("全部");
        if (item.getLocalBuyCount() == remainNumber) {
            tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f90));
            tvAll.setBackgroundResource(R.drawable.shape_ffdeef_2);
        }

        TextView buyCountView = helper.getView(R.id.tv_count);
        buyCountView.setText(String.valueOf(item.getLocalBuyCount()));

        // Listeners are set again on each bind so that they capture this row's item and views
        // rather than those of an earlier binding.
        helper.getView(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower bound is 1: at 1 or below, a toast is shown and nothing changes.
                if (item.getLocalBuyCount() <= 1) {
                    ToastUtils.show("购买数量至少为1个");
                    return;
                }
                // The count is stored on the item first, then shown, then the listener is told,
                // and finally progress is recomputed from the new count; for example, 10 held plus
                // 5 out of 50 gives 30.
                item.setLocalBuyCount(item.getLocalBuyCount() - 1);
                buyCountView.setText(String.valueOf(item.getLocalBuyCount()));
                if (listener != null) {
                    listener.onCountChanged();
                }
                float p = (item.getNumbers().size() + item.getLocalBuyCount()) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
            }
        });
        helper.getView(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is the item's remaining count read at click time; reaching it
                // shows a toast with that limit.
                if (item.getLocalBuyCount() >= item.getRemainNumber()) {
                    ToastUtils.show("购买数量最多为" + item.getRemainNumber() + "个");
                    return;
                }
                item.setLocalBuyCount(item.getLocalBuyCount() + 1);
                buyCountView.setText(String.valueOf(item.getLocalBuyCount()));
                if (listener != null) {
                    listener.onCountChanged();
                }
                float p = (item.getNumbers().size() + item.getLocalBuyCount()) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
            }
        });
        helper.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the holder's current adapter position, which can be
                    // RecyclerView.NO_POSITION while an adapter change is pending.
                    listener.onCountClick(helper.getAdapterPosition());
                }
            }
        });
        tv12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's text, set at bind while the button is visible, is parsed back as
                // the count to apply: with 10 held, a text of 6 and a total of 50, progress
                // becomes 32.
                float p = (item.getNumbers().size() + Integer.parseInt(tv12.getText().toString())) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
                item.setLocalBuyCount(Integer.parseInt(tv12.getText().toString()));
                buyCountView.setText(tv12.getText().toString());

                // All four buttons are reset before this one is highlighted; reversing the order
                // would clear the highlight just set.
                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tvAll.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_2);
                // Notified last, after the item and views already hold the new count.
                if (listener != null) {
                    listener.onCountChanged();
                }
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the twelfth button, using the quarter value from this button's
                // text.
                float p = (item.getNumbers().size() + Integer.parseInt(tv4.getText().toString())) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
                item.setLocalBuyCount(Integer.parseInt(tv4.getText().toString()));
                buyCountView.setText(tv4.getText().toString());

                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tvAll.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_2);
                if (listener != null) {
                    listener.onCountChanged();
                }
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps again, for the half value.
                float p = (item.getNumbers().size() + Integer.parseInt(tv2.getText().toString())) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
                item.setLocalBuyCount(Integer.parseInt(tv2.getText().toString()));
                buyCountView.setText(tv2.getText().toString());

                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tvAll.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_2);
                if (listener != null) {
                    listener.onCountChanged();
                }
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A sold-out row keeps its count: the lower bound is 1, as for the minus button.
                if (item.getRemainNumber() <= 0) {
                    ToastUtils.show("购买数量至少为1个");
                    return;
                }
                // With 10 held and 40 remaining out of 50, progress reaches 100.
                float p = (item.getNumbers().size() + remainNumber) * 1.0f / item.getTotalNumber() * 100;
                progressBar.setProgress((int) p);
                progressText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
                item.setLocalBuyCount(item.getRemainNumber());
                buyCountView.setText(String.valueOf(item.getRemainNumber()));

                tv12.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv4.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv2.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f125));
                tv12.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv4.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tv2.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tvAll.setBackgroundResource(R.drawable.shape_ffdeef_20);
                tvAll.setTextColor(getContext().getResources().getColor(R.color.color_f90));
                tvAll.setBackgroundResource(R.drawable.shape_ffdeef_2);
                if (listener != null) {
                    listener.onCountChanged();
                }
            }
        });
    }

    /**
     * Host callbacks: onCountChanged follows each count change made in a row, and onCountClick
     * receives the tapped row's position.
     */
    public interface OnBuyCountListener {
        void onCountChanged();

        void onCountClick(int position);
    }
}
