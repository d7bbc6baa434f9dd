// Stand-in for Google Play Billing's BillingClient; not the real SDK. It connects, lists the products of its data
// file (stubs/data/billing/products.json) and answers unpaid: no purchases are owned, and a billing flow ends
// with USER_CANCELED. Only a test's own call (addPurchaseForTest) adds an owned purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    private static final String PRODUCTS = "stubs/data/billing/products.json";
    private static final List<Purchase> OWNED = Collections.synchronizedList(new ArrayList<>());
    private static final List<BillingClient> CLIENTS = Collections.synchronizedList(new ArrayList<>());
    private static List<SkuDetails> catalogue;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here the context is unused and build() checks nothing; the real builder throws
         * IllegalArgumentException without a context, a listener or enablePendingPurchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Test-only: the user owns this purchase from now on; live clients hear of it as Play tells of a new one. */
    public static void addPurchaseForTest(Purchase purchase) {
        OWNED.add(purchase);
        for (BillingClient client : new ArrayList<>(CLIENTS)) {
            client.main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
    }

    /** Test-only: forget every purchase a test added. */
    public static void clearPurchasesForTest() {
        OWNED.clear();
    }

    /**
     * This stub never calls onBillingServiceDisconnected and never clears ready; the real client
     * calls it when its service connection drops.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            if (!CLIENTS.contains(this)) CLIENTS.add(this);
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        if (params.skuDetails == null || find(params.skuDetails.getSku()) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    BillingResult querySkuDetails(SkuDetailsParams params, List<SkuDetails> out) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        for (SkuDetails details : catalogue()) {
            if (details.getType().equals(params.skuType) && params.skusList.contains(details.getSku())) out.add(details);
        }
        return result(BillingResponseCode.OK);
    }

    BillingResult queryPurchases(String type, List<Purchase> out) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        for (Purchase purchase : new ArrayList<>(OWNED)) {
            SkuDetails details = find(purchase.getSkus().get(0));
            if (details != null && details.getType().equals(type)) out.add(purchase);
        }
        return result(BillingResponseCode.OK);
    }

    /**
     * Unlike the query methods, consume and acknowledge skip the ready check, where the real
     * client answers SERVICE_DISCONNECTED.
     */
    BillingResult consume(String purchaseToken) {
        Purchase purchase = owned(purchaseToken);
        if (purchase == null) return result(BillingResponseCode.ITEM_NOT_OWNED);
        OWNED.remove(purchase);
        return result(BillingResponseCode.OK);
    }

    BillingResult acknowledge(String purchaseToken) {
        Purchase purchase = owned(purchaseToken);
        if (purchase == null) return result(BillingResponseCode.ITEM_NOT_OWNED);
        // Changes the shared Purchase object itself, so Purchase objects that callers already hold
        // change too; the real Purchase keeps the state read from its JSON.
        purchase.acknowledged = true;
        return result(BillingResponseCode.OK);
    }

    private static Purchase owned(String purchaseToken) {
        for (Purchase purchase : new ArrayList<>(OWNED)) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) return purchase;
        }
        return null;
    }

    private static SkuDetails find(String sku) {
        for (SkuDetails details : catalogue()) {
            if (details.getSku().equals(sku)) return details;
        }
        return null;
    }

    private static synchronized List<SkuDetails> catalogue() {
        if (catalogue == null) {
            catalogue = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(PRODUCTS).toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) catalogue.add(new SkuDetails(array.getJSONObject(i).toString()));
            } catch (Exception e) {
                throw new IllegalStateException(PRODUCTS + " not readable", e);
            }
        }
        return catalogue;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "Billing stand-in: response " + code);
    }
}
