package com.ixbebex.arya3.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Renders the server's amounts (plain decimal strings) for display. */
public class ConvertAmountToDecimal {

    /**
     * Two decimals with no grouping (screens read it back as a number); the sign is kept. A text
     * that is no number comes back as it is.
     */
    public String formatAmount(String amount) {
        return format(amount, "0.00");
    }

    /** A comma-grouped whole number. */
    public String formatAmountWithoutDecimals(String amount) {
        return format(amount, "#,##0");
    }

    /** The same for the US totals strip. */
    public String formatUSAmount(String amount) {
        return formatAmount(amount);
    }

    private String format(String amount, String pattern) {
        try {
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US))
                    .format(new BigDecimal(amount.replace(",", "").trim()));
        } catch (RuntimeException e) {
            return amount;
        }
    }
}
