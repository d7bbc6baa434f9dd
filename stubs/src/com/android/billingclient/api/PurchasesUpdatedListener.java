// Stand-in for Google Play Billing's PurchasesUpdatedListener; not the real SDK.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
