/*
 * Shows the ban reason in a SystemMessagePopup with its own title.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.View;

import com.quatelio.shop.R;

/**
 * Tells a user whose account is banned why; one button closes it.
 */
public class BanLoginPopup extends SystemMessagePopup {

    public BanLoginPopup(Context context, String reason) {
        super(context);
        setTitle(context.getString(R.string.ban_login_title));
        setContent(reason);
        // Hiding the cancel button leaves a single button to close the popup.
        cancelButton.setVisibility(View.GONE);
    }
}
