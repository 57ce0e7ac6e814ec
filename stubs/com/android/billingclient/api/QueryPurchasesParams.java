// Stand-in for Google Play Billing's QueryPurchasesParams (Play Billing is not served).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Unlike Play Billing's build, this passes with no product type set.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
