/*
 * The values feed only toString, whereas the library sends them to Answers.
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for Answers' PurchaseEvent (com.crashlytics.sdk.android:answers), which no registry
 * serves: a price, a currency and an outcome.
 */
public class PurchaseEvent {
    private BigDecimal price;
    private Currency currency;
    private boolean success;

    public PurchaseEvent putItemPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "purchase " + price + " " + currency + " success=" + success;
    }
}
