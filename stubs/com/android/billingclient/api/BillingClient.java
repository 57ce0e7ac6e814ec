// Stand-in for Google Play Billing's BillingClient (Play Billing is not served). The store it
// talks to is reachable but sells nothing: the user owns no purchase (only a test's own call may set
// one), and a purchase flow answers BILLING_UNAVAILABLE.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;

public final class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ERROR = 6;
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "productDetails";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private boolean ready;

    // What the user owns in the store: nothing, unless a test's own call puts a purchase here.
    private static final ArrayList<Purchase> owned = new ArrayList<>();

    /** For tests only: the store reports [purchase] as owned from now on (none with null). */
    public static void setOwnedPurchaseForTest(Purchase purchase) {
        owned.clear();
        if (purchase != null) owned.add(purchase);
    }

    private BillingClient() {}

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Play Billing is not available").build();
    }

    // The store takes no payment: no billing feature is available.
    public BillingResult isFeatureSupported(String feature) {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Play Billing is not available").build();
    }

    /** The product-details feature check, as the buy branch calls it when no product matched (CallbackDispatcher2 25). */
    public BillingResult c() {
        return isFeatureSupported(FeatureType.PRODUCT_DETAILS);
    }

    // The store sells nothing, so no product asked for is found.
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.ERROR;
        listener.onProductDetailsResponse(BillingResult.newBuilder().setResponseCode(code).build(), new ArrayList<>());
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.ERROR;
        listener.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(code).build(), new ArrayList<>(owned));
    }

    public static final class Builder {
        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
