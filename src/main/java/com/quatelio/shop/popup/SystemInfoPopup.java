/*
 * Reuses SystemMessagePopup with the cancel view hidden, so by default only the confirm view
 * shows, and it dismisses the popup. setButtons brings the cancel view back and replaces both
 * texts and both listeners.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.view.View;

/**
 * A notice with a title and one confirm button, or two buttons set by setButtons.
 */
public class SystemInfoPopup extends SystemMessagePopup {

    public SystemInfoPopup(Context context) {
        super(context);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Shows two buttons: left (cancel side) and right (confirm side).
     */
    public void setButtons(View.OnClickListener left, View.OnClickListener right, String leftText, String rightText) {
        cancelButton.setVisibility(View.VISIBLE);
        setCancelText(leftText);
        setOnCancelListener(left);
        setConfirmText(rightText);
        setOnConfirmListener(right);
    }
}
