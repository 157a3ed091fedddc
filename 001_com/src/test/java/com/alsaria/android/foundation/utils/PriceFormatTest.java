/*
 * Calls the price text helpers of StringUtils and the amount helpers of ArithmeticUtils with fixed
 * inputs and compares exact results; the tests share no state.
 */
package com.alsaria.android.foundation.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The price texts that order, pay and list screens show, and the amounts left to pay.
 */
public class PriceFormatTest {

    @Test
    public void formatPriceDropsZerosAndRoundsToCents() {
        assertEquals("100", StringUtils.formatPrice("100.0"));
        assertEquals("99.5", StringUtils.formatPrice("99.50"));
        assertEquals("12.35", StringUtils.formatPrice("12.345"));
        // Double.toString of large amounts is scientific; the price must still parse back.
        assertEquals("10000000", StringUtils.formatPrice("" + 1.0E7));
        assertEquals(1.0E7, Double.parseDouble(StringUtils.formatPrice("1.0E7")), 0);
        assertEquals("0", StringUtils.formatPrice("0.00"));
    }

    @Test
    public void textThatIsNoPriceIsShownAsItIs() {
        assertEquals("", StringUtils.formatPrice(null));
        assertEquals("面议", StringUtils.formatPrice("面议"));
        // The literal text "null" also gives an empty string, like a null reference, while other
        // non-numeric text comes back unchanged.
        assertEquals("", StringUtils.formatPrice("null"));
    }

    @Test
    public void moneyKeepsTwoDecimalsAndWholePricesLoseTheirDot() {
        // formatMoney pads to two decimals, whereas subZeroAndDot only strips a zero fraction and
        // leaves a whole number untouched.
        assertEquals("12.50", StringUtils.formatMoney("12.5"));
        assertEquals("25", StringUtils.subZeroAndDot("25.0"));
        assertEquals("99.5", StringUtils.subZeroAndDot("99.50"));
        assertEquals("3500", StringUtils.subZeroAndDot("3500"));
    }

    @Test
    public void amountsLeftToPayAreExactInCents() {
        assertEquals(49.7, ArithmeticUtils.payableAmount(100, 30.1, 20.2), 0);
        // With delta 0 these need decimal arithmetic: in double, 0.3 - 0.1 is 0.19999999999999998,
        // and 2.675 is stored just below 2.675, so plain double rounding would give 2.67.
        assertEquals(0.2, ArithmeticUtils.sub(0.3, 0.1), 0);
        assertEquals(2.68, ArithmeticUtils.round(2.675, 2), 0);
        assertEquals(33.33, ArithmeticUtils.divide(100, 3, 2), 0);
    }
}
