// Stand-in for Google Play services, written for this project (no Play services on the Robolectric host): the signed-in account, as the signing host returned it.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/**
 * Unlike the Play services class, which is Parcelable, this stub is a plain object, so it cannot
 * travel as an Intent or Bundle extra.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final String displayName;
    private final Uri photoUrl;
    private final String idToken;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String email, String givenName, String familyName, String displayName,
                        Uri photoUrl, String idToken, Set<Scope> grantedScopes) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
        this.grantedScopes = Collections.unmodifiableSet(grantedScopes);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
