/*
 * Three int values read back through getters for a withdrawal check; all default to zero until
 * filled.
 */
package com.quatelio.shop.entity;

import java.io.Serializable;

/**
 * Withdrawable amount and fee, in hundredths of a yuan, plus the fee rate in percent.
 */
public class CheckWithdrawBalanceEntity implements Serializable {

    private int applyAmount;
    private int serviceCharge;
    /**
     * A whole percent held as an int, so a rate with a fraction, such as 0.6, cannot be stored.
     */
    private int serviceChargeRate;

    public int getApplyAmount() {
        return applyAmount;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public int getServiceChargeRate() {
        return serviceChargeRate;
    }
}
