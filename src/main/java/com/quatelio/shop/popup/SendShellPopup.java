/*
 * Shows the popup_send_shell layout with a text field. A tap on the confirm view dismisses the
 * popup and hands the field's raw text to OnSendListener. The close view has no listener until
 * setCloseListener gives it one.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.quatelio.shop.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Asks how many 云朵 to send; confirm closes it and gives the number as typed.
 */
public class SendShellPopup extends BasePopupWindow {

    public interface OnSendListener {
        void onSend(String inputNumber);
    }

    public SendShellPopup(Context context, OnSendListener listener) {
        super(context);
        setContentView(R.layout.popup_send_shell);
        EditText input = findViewById(R.id.send_shell_input);
        findViewById(R.id.send_shell_confirm).setOnClickListener(v -> {
            dismiss();
            // The text is passed unparsed, so an empty or non-numeric entry reaches the listener
            // exactly as typed.
            listener.onSend(input.getText().toString());
        });
    }

    public void setCloseListener(View.OnClickListener listener) {
        findViewById(R.id.send_shell_close).setOnClickListener(listener);
    }
}
