package com.galnolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galnolix.R;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The launcher: Google sign-in. A signed-in account's name, email and photo are saved and the
 * folder screen opens; a cancelled or failed sign-in stays here.
 */
public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    private static final int RC_SIGN_IN = 2001;
    private String TAG = LoginActivity.class.getName();
    private GoogleApiClient mGoogleApiClient;
    Button btnSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnSignIn = findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.d(TAG, "handleSignInResult:" + result.isSuccess());
                Log.e(TAG, "GOOGLE RESULT EMAIL-" + acct.getEmail());
                Utils.saveToUserDefaults(this, Constant.FIRST_NAME, acct.getGivenName() == null ? "" : acct.getGivenName());
                Utils.saveToUserDefaults(this, Constant.LAST_NAME, acct.getFamilyName() == null ? "" : acct.getFamilyName());
                Utils.saveToUserDefaults(this, Constant.EMAIL, acct.getEmail() == null ? "" : acct.getEmail());
                Utils.saveToUserDefaults(this, Constant.USER_PROFILE, acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString());
                startActivity(new Intent(LoginActivity.this, FolderActivity.class));
            } else {
                Log.e(TAG, "Sign-in failed: " + (result == null ? "no result" : result.getStatus()));
                Toast.makeText(this, "Sign in failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "Connection failed: " + connectionResult);
        Toast.makeText(this, "Unable to connect to Google", Toast.LENGTH_SHORT).show();
    }
}
