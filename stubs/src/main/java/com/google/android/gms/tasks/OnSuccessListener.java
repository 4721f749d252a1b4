// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): listener of Task.addOnSuccessListener.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
