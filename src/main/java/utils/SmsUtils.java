/*
 * Tells whether SMS codes can be received by checking that the SIM state is ready.
 */
package utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the device can do with SMS.
 */
public class SmsUtils {

    /**
     * True when a SIM card is ready, so a code sent by SMS can arrive.
     */
    public static boolean isSmsAvailable(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other SIM state, such as absent or locked, and a missing TelephonyManager give
        // false.
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
