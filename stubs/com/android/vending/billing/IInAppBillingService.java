/*
 * Stand-in for the Play Store's in-app billing v3 interface (IInAppBillingService, an AIDL file
 * that no registry serves), shaped like the AIDL-generated Java with only the calls the app
 * makes. The store is not rebuilt: the only implementation is BillingService.Store, which
 * answers unpaid.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** In-app billing v3: purchases owned, products offered, and the buy flow. */
public interface IInAppBillingService extends IInterface {

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** The binder side, as AIDL generates it; a local Service returns a subclass from onBind. */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder of this process, or null (also for another process's
         * binder: no store runs here to talk to).
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
