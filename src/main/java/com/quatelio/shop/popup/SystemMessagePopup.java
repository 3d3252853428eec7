/*
 * Inflates popup_system_message and keeps its title, content and two button views in protected
 * fields that subclasses change directly. Both buttons start with a listener that dismisses the
 * popup. The listener setters replace that default, so a caller's listener must call dismiss()
 * itself if the popup should close.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelio.shop.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * A message with a confirm and a cancel button, and a title when one is set. A button without a
 * listener closes the popup.
 */
public class SystemMessagePopup extends BasePopupWindow {

    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView confirmButton;
    protected final TextView cancelButton;

    public SystemMessagePopup(Context context) {
        super(context);
        setContentView(R.layout.popup_system_message);
        titleView = findViewById(R.id.popup_title);
        contentView = findViewById(R.id.popup_content);
        confirmButton = findViewById(R.id.popup_confirm);
        cancelButton = findViewById(R.id.popup_cancel);
        confirmButton.setOnClickListener(v -> dismiss());
        cancelButton.setOnClickListener(v -> dismiss());
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Setting a title also makes the title view visible; nothing in this class hides it again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        // Replaces the default dismiss listener entirely; passing null leaves the button with no
        // click action.
        confirmButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
