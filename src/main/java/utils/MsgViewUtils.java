/*
 * Shows an unread count on a tab badge by passing the MsgView and the count straight to
 * UnreadMsgUtils.
 */
package utils;

import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

/**
 * The count badge of a tab.
 */
public class MsgViewUtils {

    /**
     * Shows the count in the badge (FlycoTabLayout's own badge rules).
     */
    public static void show(MsgView msgView, int count) {
        UnreadMsgUtils.show(msgView, count);
    }
}
