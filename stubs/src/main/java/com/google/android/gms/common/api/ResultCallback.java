// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): callback of PendingResult.setResultCallback.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
