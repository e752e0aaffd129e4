/*
 * Holds an order's price breakdown: tail price, total amount, and title/value tags, each marked as
 * highlighted or not.
 */
package com.mivazo.home.framework.response;

import java.math.BigDecimal;
import java.util.List;

public class OrderPriceDetailResponse {

    public BigDecimal tailPrice;
    public BigDecimal amount;
    public List<Tag> tagList;

    public static class Tag {

        public String title;
        public String value;
        public boolean highlight;
    }
}
