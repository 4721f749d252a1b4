// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): a Drive client bound to an account (the app calls nothing on it).
package com.google.android.gms.drive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class DriveClient {

    private final GoogleSignInAccount account;

    DriveClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }
}
