// Stand-in for Google Play Billing's QueryProductDetailsParams (Play Billing is not served): the
// products asked for, by id and type.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> productList) {
            // Appends to products from earlier calls, whereas Play Billing's setter replaces the
            // list.
            params.productList.addAll(productList);
            return this;
        }

        /**
         * An empty list passes here, whereas Play Billing's builder throws.
         */
        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static final class Product {
        private String productId = "";
        private String productType = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final Product product = new Product();

            public Builder setProductId(String productId) {
                product.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                product.productType = productType;
                return this;
            }

            public Product build() {
                return product;
            }
        }
    }
}
