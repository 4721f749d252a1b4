// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): every Drive operation gives a failed Task, since Drive is not available on this host.
package com.google.android.gms.drive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DriveResourceClient {

    private final GoogleSignInAccount account;

    DriveResourceClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<DriveFolder> getRootFolder() {
        return unavailable("getRootFolder");
    }

    public Task<DriveFolder> createFolder(DriveFolder parent, MetadataChangeSet changeSet) {
        return unavailable("createFolder");
    }

    public Task<DriveContents> createContents() {
        return unavailable("createContents");
    }

    public Task<DriveFile> createFile(DriveFolder parent, MetadataChangeSet changeSet, DriveContents contents) {
        return unavailable("createFile");
    }

    private <T> Task<T> unavailable(String operation) {
        String who = account == null ? "no account" : account.getEmail();
        return Tasks.forException(new UnsupportedOperationException(
                "Google Drive is not available on this host (" + operation + ", " + who + ")"));
    }
}
