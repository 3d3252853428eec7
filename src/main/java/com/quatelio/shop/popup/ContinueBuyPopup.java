/*
 * Shows a popup for buying more numbers in several draws at once. The constructor keeps only
 * entries that still have numbers left, marks every entry selected with a local buy count of 1,
 * and lists the kept entries in a RecyclerView. Row clicks, the select-all control and the count
 * editor each change an entry's select flag or local buy count and then call refreshSummary.
 * refreshSummary recomputes the totals from the adapter data and syncs the select-all control.
 * submitJoin reads the same adapter data, not selectedGoodsIds, to build one batch request, and
 * reports the outcome through JoinResultListener.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BatchJoinEntity;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.module.lottery.adapter.ContinueBuyGoodsListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

import api.ApiClient;
import api.RequestParams;
import user.UserManager;

/**
 * 继续购买弹窗
 */
public class ContinueBuyPopup extends BasePopupWindow {

    /**
     * Callbacks to the host: onJoined runs only after a response with at least one success, and
     * onClosed runs from the close icon.
     */
    public interface JoinResultListener {
        void onJoined(BatchJoinEntity result);
        void onClosed();
    }

    public Context context;
    public JoinResultListener listener;
    public ContinueBuyGoodsListAdapter goodsAdapter;
    /**
     * Goods ids added or removed together with each select-flag change made by a row click or by
     * select-all; refreshSummary and submitJoin read the entries' flags instead.
     */
    public Set<String> selectedGoodsIds = new HashSet<>();
    /**
     * Tracks whether every row is selected; refreshSummary resets it after each change, and the
     * select-all click flips it.
     */
    public boolean allSelected;
    public AppCompatImageView closeButton;
    public TextView balanceText;
    public RecyclerView goodsRecycler;
    public TextView summaryText;
    public TextView totalCloudText;
    public ConstraintLayout selectAllLayout;
    public ImageView selectAllIcon;
    public TextView selectAllText;
    public TextView submitButton;
    /**
     * Entries with numbers left; the adapter is built on this same list.
     */
    public List<StartDrawEntity> availableEntries;

    public ContinueBuyPopup(Context context, List<StartDrawEntity> entries, JoinResultListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;

        setContentView(R.layout.popup_continue_buy);

        TextView titleText = findViewById(R.id.popup_heading);
        TextView descText = findViewById(R.id.popup_confirm);
        closeButton = findViewById(R.id.iv_close);
        goodsRecycler = findViewById(R.id.rv_continue_goods);
        submitButton = findViewById(R.id.tv_join_submit);
        totalCloudText = findViewById(R.id.tv_join_total);
        summaryText = findViewById(R.id.tv_join_summary);
        selectAllLayout = findViewById(R.id.cl_select_all);
        selectAllIcon = findViewById(R.id.iv_select_all);
        selectAllText = findViewById(R.id.tv_select_all);
        balanceText = findViewById(R.id.tv_cloud_balance);

        // 设置余额
        balanceText.setText("您有" + UserManager.getInstance().getBalance() + "云朵");

        // 初始化RecyclerView
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context));

        // 过滤有余量的商品（getRemainNumber() > 0），默认选中
        List<StartDrawEntity> available = new ArrayList<>();
        // Every entry is marked selected with a count of 1, including entries later dropped for
        // having no numbers left; these calls change the caller's objects.
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setSelect(true);
            entries.get(i).setLocalBuyCount(1);
            // Only a positive remaining number keeps an entry. If every entry is at zero, the list
            // is empty, and refreshSummary shows 0云朵 with select-all checked, because 0 selected
            // equals 0 rows.
            if (entries.get(i).getRemainNumber() > 0) {
                available.add(entries.get(i));
            }
        }
        this.availableEntries = available;

        // The click only tells the listener; nothing here dismisses the popup.
        closeButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClosed();
            }
        });

        submitButton.setOnClickListener(v -> submitJoin());

        // Opens the route for buying clouds while the popup stays open.
        findViewById(R.id.tv_get_cloud).setOnClickListener(v -> {
            ARouter.getInstance().build("/point/buy/list").navigation();
        });

        // The adapter reports count changes and taps on a row's count; a tap opens the editor for
        // that row.
        goodsAdapter = new ContinueBuyGoodsListAdapter(availableEntries,
                new ContinueBuyGoodsListAdapter.OnBuyCountListener() {
                    @Override
                    public void onCountChanged() {
                        refreshSummary();
                    }

                    @Override
                    public void onCountClick(int position) {
                        showEditCountPopup(position);
                    }
                });
        goodsRecycler.setAdapter(goodsAdapter);

        // 勾选按钮点击
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The new state: the inverse of the row's current flag.
                boolean selected = !goodsAdapter.getData().get(position).isSelect();
                // The row's flag still holds the old value here, so the id set is updated before
                // setSelect writes the new one.
                if (selected) {
                    selectedGoodsIds.add(goodsAdapter.getData().get(position).getGoodsId());
                } else {
                    selectedGoodsIds.remove(goodsAdapter.getData().get(position).getGoodsId());
                }
                goodsAdapter.getData().get(position).setSelect(selected);
                goodsAdapter.notifyItemChanged(position);
                refreshSummary();
            }
        });

        //选择全部，全部选择/全部取消
        selectAllLayout.setOnClickListener(v -> {
            // refreshSummary keeps this true only while every row is selected, so a click with
            // some rows unselected selects them all.
            allSelected = !allSelected;
            // Each row's flag and id follow the flipped state; notifyDataSetChanged then redraws
            // all rows at once.
            for (int i = 0; i < goodsAdapter.getData().size(); i++) {
                if (allSelected) {
                    selectedGoodsIds.add(goodsAdapter.getData().get(i).getGoodsId());
                    goodsAdapter.getData().get(i).setSelect(true);
                } else {
                    selectedGoodsIds.remove(goodsAdapter.getData().get(i).getGoodsId());
                    goodsAdapter.getData().get(i).setSelect(false);
                }
            }
            goodsAdapter.notifyDataSetChanged();

            // refreshSummary below sets the same icon and text again from the counted rows.
            if (allSelected) {
                selectAllIcon.setBackgroundResource(R.mipmap.checked);
                selectAllText.setText(context.getResources().getString(R.string.un_select_all));
            } else {
                selectAllIcon.setBackgroundResource(R.mipmap.un_check);
                selectAllText.setText(context.getResources().getString(R.string.select_all));
            }
            refreshSummary();
        });

        // 初始汇总
        refreshSummary();
    }

    /**
     * Sends one {periodId, number} object per selected row, where number is the row's local buy
     * count. With nothing selected, it shows a toast and sends no request. A request error shows
     * "追加失败" and leaves the popup open.
     */
    public final void submitJoin() {
        RequestParams params = new RequestParams();
        JSONArray joins = new JSONArray();
        // Rows are read from the adapter data in display order, and unselected rows are skipped.
        for (int i = 0; i < goodsAdapter.getData().size(); i++) {
            if (goodsAdapter.getData().get(i).isSelect()) {
                JsonObject join = new JsonObject();
                join.addProperty("periodId", goodsAdapter.getData().get(i).getPeriodId());
                join.addProperty("number", goodsAdapter.getData().get(i).getLocalBuyCount());
                // Gson turns the JsonObject into a Map, which becomes an org.json JSONObject so it
                // can be put into the org.json JSONArray.
                joins.put(new JSONObject(new Gson().fromJson(join, Map.class)));
            }
        }
        if (joins.length() == 0) {
            ToastUtils.show("请选择要追加的商品");
            return;
        }
        params.put("joins", joins);

        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where the toasts and dismiss run.
        ApiClient.getService()
                .batchJoinDraw(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BatchJoinEntity>() {
                    @Override
                    public void accept(BatchJoinEntity result) {
                        // Toast by outcome: a mix of successes and failures gives the
                        // partial-success message, failures only give 追加失败, successes only give
                        // 追加成功, and a response with neither shows nothing.
                        if (result.getFailDTOS().size() > 0 && result.getSuccessDTOS().size() > 0) {
                            ToastUtils.show("部分商品该期号码已满，已为您购买可继续追加的商品");
                        } else if (result.getFailDTOS().size() > 0) {
                            ToastUtils.show("追加失败");
                        } else if (result.getSuccessDTOS().size() > 0) {
                            ToastUtils.show("追加成功");
                        }
                        // onJoined needs at least one success; failures alone only produce a
                        // toast.
                        if (result.getSuccessDTOS().size() > 0 && listener != null) {
                            listener.onJoined(result);
                        }
                        // Every response that arrives closes the popup, even one with no
                        // successes.
                        ContinueBuyPopup.this.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.show("追加失败");
                    }
                });
    }

    /**
     * Counts the selected rows and sums their local buy counts into the total labelled as clouds.
     * Example: two selected rows with counts 1 and 3 show "已选2件，合计：" and "4云朵"; with nothing
     * selected, only "合计：" and "0云朵" are shown.
     */
    public final void refreshSummary() {
        int selectedCount = 0;
        int totalCloud = 0;
        for (int i = 0; i < goodsAdapter.getData().size(); i++) {
            if (goodsAdapter.getData().get(i).isSelect()) {
                selectedCount++;
                totalCloud += goodsAdapter.getData().get(i).getLocalBuyCount();
            }
        }
        totalCloudText.setText(totalCloud + "云朵");
        summaryText.setText(selectedCount > 0
                ? "已选" + selectedCount + "件，合计："
                : "合计：");

        // 同步选择全部按钮状态
        if (selectedCount == goodsAdapter.getData().size()) {
            allSelected = true;
            selectAllIcon.setBackgroundResource(R.mipmap.checked);
            selectAllText.setText(context.getResources().getString(R.string.un_select_all));
        } else {
            allSelected = false;
            selectAllIcon.setBackgroundResource(R.mipmap.un_check);
            selectAllText.setText(context.getResources().getString(R.string.select_all));
        }
    }

    /**
     * 显示编辑购买数量弹窗
     */
    public final void showEditCountPopup(int position) {
        // The editor opens with the row's current count, with the row's sale condition as the
        // minimum and its remaining number as the maximum. The chosen count is written back to the
        // same position, and then the totals are refreshed.
        EditProductBuyCountPopup popup = new EditProductBuyCountPopup(context, goodsAdapter.getData().get(position).getLocalBuyCount(),
                goodsAdapter.getData().get(position).getSaleCondition(),
                goodsAdapter.getData().get(position).getRemainNumber(),
                new EditProductBuyCountPopup.OnCountSelectedListener() {
                    @Override
                    public void onCountSelected(int count) {
                        goodsAdapter.getData().get(position).setLocalBuyCount(count);
                        goodsAdapter.notifyItemChanged(position);
                        refreshSummary();
                    }
                });
        // Forces the popup to adjust for the soft keyboard, which the editor shows on its own.
        popup.setKeyboardAdaptionMode(BasePopupWindow.FLAG_KEYBOARD_FORCE_ADJUST);
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
    }
}
