// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
