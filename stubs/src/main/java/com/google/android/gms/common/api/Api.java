// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): an API that a GoogleApiClient can add, with options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
