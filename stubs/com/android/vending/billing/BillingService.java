/*
 * Stand-in for the Play Store's billing service (bound with the action
 * com.android.vending.billing.InAppBillingService.BIND), which no registry serves and which is
 * not rebuilt: it offers no products, reports no purchases and refuses every purchase, so the
 * app stays unpaid. Only a test's own call to setTestPurchase can make it report a purchase;
 * nothing in the app calls it.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/** A local Service whose binder answers the billing calls unpaid. */
public class BillingService extends Service {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;

    private static String testType;
    private static String testSku;

    /**
     * For tests only: makes getPurchases of {@code type} ("subs" or "inapp") report {@code sku}
     * as owned; a null sku clears it. The app never calls this.
     */
    public static void setTestPurchase(String type, String sku) {
        testType = type;
        testSku = sku;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Store();
    }

    /** The unpaid store. */
    public static class Store extends IInAppBillingService.Stub {
        /** No product is offered: an empty details list. */
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_OK);
            b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return b;
        }

        /** Nothing can be bought: ITEM_UNAVAILABLE and no BUY_INTENT. */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return b;
        }

        /** Nothing owned, unless a test set a purchase of this type. */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            if (testSku != null && type != null && type.equals(testType)) {
                skus.add(testSku);
                data.add("{\"productId\":\"" + testSku + "\",\"packageName\":\"" + packageName
                        + "\",\"purchaseState\":0}");
                signatures.add("");
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }
    }
}
