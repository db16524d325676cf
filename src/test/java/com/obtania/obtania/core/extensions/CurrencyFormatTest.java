/*
 * Checks that cash values are formatted as dollars and rounded half-up to cents.
 */
package com.obtania.obtania.core.extensions;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** Cash amounts are shown in US dollars, rounded half-up to whole cents. */
public class CurrencyFormatTest {

    @Test
    public void cashAmountsAreDollarsRoundedToCents() {
        assertEquals("$1,234.50", NumberExtensionsKt.asFormattedCurrency(1234.5));
        // 0.1 + 0.2 is 0.30000000000000004 as a double. The cent rounding still shows $0.30.
        assertEquals("$0.30", NumberExtensionsKt.asFormattedCurrency(0.1 + 0.2));
        // The exact binary value of 2.675 lies just below it, so expecting 2.68 means the
        // conversion rounds the decimal form.
        assertEquals(new BigDecimal("2.68"), NumberExtensionsKt.toCurrencyBigDecimal(2.675));
        assertEquals(4.99, NumberExtensionsKt.microsToDecimal(4_990_000L), 0.0);
    }
}
