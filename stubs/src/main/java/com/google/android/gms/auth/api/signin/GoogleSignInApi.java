// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): sign-in through a GoogleApiClient; the work is in GoogleSignIn. signOut's callback is posted to the main Looper.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    private final Api<GoogleSignInOptions> api;

    public GoogleSignInApi(Api<GoogleSignInOptions> api) {
        this.api = api;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(api);
        if (options == null) {
            throw new IllegalStateException("GoogleApiClient was built without " + api.getName());
        }
        return GoogleSignIn.signInIntent(options);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return GoogleSignIn.resultFromIntent(data);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        GoogleSignIn.forgetAccount();
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
