/*
 * Turns integer cent amounts into the yuan text shared by the order screens and adapters.
 */
package com.quatelio.shop.module.product.order;

import utils.AmountFormatter;

/**
 * Amount text of the order screens.
 */
public class OrderTexts {

    /** Cents as yuan: 9900 gives "99", 1250 gives "12.5". */
    public static String yuan(int cents) {
        return AmountFormatter.format(String.valueOf(cents / 100.0));
    }
}
