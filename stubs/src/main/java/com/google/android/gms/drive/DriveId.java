// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the id of a Drive resource.
package com.google.android.gms.drive;

public interface DriveId {
    String encodeToString();

    DriveFolder asDriveFolder();
}
