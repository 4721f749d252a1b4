// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): a Drive file.
package com.google.android.gms.drive;

public interface DriveFile {
    DriveId getDriveId();
}
