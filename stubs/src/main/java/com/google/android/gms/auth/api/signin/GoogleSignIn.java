// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the sign-in protocol: a host screen answers ACTION_SIGN_IN with the account as String extras.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {

    /** Action of the sign-in Intent; the signing host (a test, or the start) answers it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** String extras of the host's result Intent; without EXTRA_EMAIL the sign-in has failed. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "givenName";
    public static final String EXTRA_FAMILY_NAME = "familyName";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_ID_TOKEN = "idToken";

    static final int SIGN_IN_FAILED = 12500;
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInOptions pendingOptions;
    private static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = resultFromIntent(data);
        if (result.isSuccess()) {
            return Tasks.forResult(result.getSignInAccount());
        }
        return Tasks.forException(new Exception("Sign-in failed: " + result.getStatus()));
    }

    static Intent signInIntent(GoogleSignInOptions options) {
        pendingOptions = options;
        return new Intent(ACTION_SIGN_IN);
    }

    /** Reads the host's answer; a success also becomes the last signed-in account. */
    static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "no result"));
        }
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED, "no account in the result"));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        Set<Scope> scopes = pendingOptions == null
                ? Collections.<Scope>emptySet() : new LinkedHashSet<>(pendingOptions.getScopes());
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                email,
                data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                photoUrl == null || photoUrl.isEmpty() ? null : Uri.parse(photoUrl),
                data.getStringExtra(EXTRA_ID_TOKEN),
                scopes);
        lastAccount = account;
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }

    static void forgetAccount() {
        lastAccount = null;
    }
}
