/*
 * Asks for one purchase count between a minimum and a maximum. The constructor pre-fills the field
 * with the current count and selects it. The confirm button checks the typed value before passing
 * it to OnCountSelectedListener and dismissing. Cancel dismisses without calling the listener.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelio.shop.R;

import utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 编辑商品购买数量弹窗
 */
public class EditProductBuyCountPopup extends BasePopupWindow {

    public interface OnCountSelectedListener {
        void onCountSelected(int count);
    }

    public EditText countInput;
    public TextView hintText;

    /**
     * startNumber pre-fills the field, initialNumber is the minimum and fullNumber is the maximum;
     * the hint shows both limits.
     */
    public EditProductBuyCountPopup(Context context, int startNumber, int initialNumber, int fullNumber, OnCountSelectedListener listener) {
        super(context);

        setContentView(R.layout.popup_edit_buy_count);

        countInput = findViewById(R.id.et_count);
        TextView confirmBtn = findViewById(R.id.popup_confirm);
        TextView cancelBtn = findViewById(R.id.popup_cancel);
        TextView titleText = findViewById(R.id.popup_title);
        hintText = findViewById(R.id.tv_hint);

        hintText.setText("起购数量：" + initialNumber + "  号码总数：" + fullNumber);

        getContentView().findViewById(R.id.popup_cancel).setOnClickListener(v -> onCancelClick(v));
        getContentView().findViewById(R.id.popup_confirm).setOnClickListener(v -> onConfirmClick(initialNumber, fullNumber,listener, v));

        countInput.setText(String.valueOf(startNumber));
        // The cursor moves to the end and then the whole text is selected, so typing replaces the
        // pre-filled count.
        countInput.setSelection(countInput.getEditableText().toString().length());
        Selection.selectAll(countInput.getText());
        setAutoShowKeyboard(true);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(int initialNumber, int fullNumber ,OnCountSelectedListener listener, View v) {

        // Empty text or a value below the minimum gives the 至少 toast. Example: with minimum 5 and
        // maximum 100, 3 is refused, 150 gets the 最多 toast and 20 is passed on. The popup stays
        // open after either refusal.
        if (countInput.getEditableText().toString().length()>0&&Integer.parseInt(countInput.getEditableText().toString()) >= initialNumber) {
            if (Integer.parseInt(countInput.getEditableText().toString())>fullNumber){
                ToastUtils.show("购买数量最多为" + fullNumber + "个");
                return;
            }
            if (listener != null) {
                // The listener gets the parsed number, and the popup is dismissed even when no
                // listener is set.
                listener.onCountSelected(Integer.parseInt(countInput.getEditableText().toString()));
            }
            dismiss();
        } else {
            ToastUtils.show("购买数量至少为" + initialNumber + "个");
        }
    }
}
