/*
 * Stand-in for the Play Store's billing service (bound with the action
 * com.android.vending.billing.InAppBillingService.BIND), which no registry serves and which is
 * not rebuilt: it offers no products, reports no purchases and refuses every purchase, so the
 * app stays unpaid.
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

        /** Nothing owned. */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }
    }
}
