// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): listener of Task.addOnFailureListener.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
