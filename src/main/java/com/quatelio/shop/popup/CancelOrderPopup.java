/*
 * Shows four fixed cancel reasons in a list. A tap marks the reason in the adapter and keeps its
 * text. The confirm view refuses to close until a reason is chosen, then hands that text to the
 * listener and dismisses. The close icon dismisses with no callback.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.module.product.order.presenter.adapter.CancelReasonListAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CancelOrderPopup extends BasePopupWindow {

    public List<String> reasons = new ArrayList<>();
    public CancelReasonListAdapter adapter;
    /**
     * Null until a row is tapped, which is what the confirm check relies on.
     */
    public String selectedReason;
    public RecyclerView recyclerView;
    public AppCompatImageView closeButton;

    public CancelOrderPopup(Context context, CancelReasonListener listener) {
        super(context);
        setContentView(R.layout.dialog_cancel_reson);
        TextView titleView = findViewById(R.id.tv_title);
        TextView confirmView = findViewById(R.id.tv_confirm);
        closeButton = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        closeButton.setOnClickListener(v -> onCloseClicked(v));

        reasons.add("我不想买了");
        reasons.add("信息填写有误，重新拍");
        reasons.add("卖家缺货");
        reasons.add("其他原因");
        // The adapter gets the same list, so a row position maps to the same reason string.
        adapter = new CancelReasonListAdapter(reasons);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                adapter.setSelectedPosition(position);
                // Rebinds every row, so the row that was marked before can redraw against the new
                // position.
                adapter.notifyDataSetChanged();
                selectedReason = adapter.getData().get(position);
            }
        });
        getContentView().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedReason == null) {
                    ToastUtils.show("请选择取消原因");
                    return;
                }
                // The popup closes even when no listener was given.
                if (listener != null) listener.onReasonSelected(selectedReason);
                dismiss();
            }
        });
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Replaces the click listener of the popup_cancel view.
        getContentView().findViewById(R.id.popup_cancel).setOnClickListener(listener);
    }

    public interface CancelReasonListener {
        void onReasonSelected(String reason);
    }
}
