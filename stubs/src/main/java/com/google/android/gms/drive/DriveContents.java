// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the contents of a Drive file being written.
package com.google.android.gms.drive;

import java.io.OutputStream;

public interface DriveContents {
    OutputStream getOutputStream();
}
