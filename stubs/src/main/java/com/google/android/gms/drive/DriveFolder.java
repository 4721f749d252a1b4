// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): a Drive folder.
package com.google.android.gms.drive;

public interface DriveFolder {
    String MIME_TYPE = "application/vnd.google-apps.folder";

    DriveId getDriveId();
}
