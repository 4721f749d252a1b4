/*
 * Runs the settings screen: the device-admin switch, the slideshow delay picker, theme change,
 * share and rate links, sign-out, and emailing folder passwords to the user. Password recovery is
 * a chain across several methods. The click loads the folders into folderModels, then checks Play
 * services and the network and starts Google sign-in. onActivityResult stores the account email
 * and opens the recovery dialog, whose Send button builds an HTML list and posts it through
 * sendMailApi. Two Google API clients coexist: mGoogleApiClient starts sign-in, while
 * mGoogleSignInClient is connected from onStart to onStop and serves sign-out. The chosen delay
 * lives only in the static Constant.SLIDESHOW_DELAY_PERIOD.
 */
package com.galnolix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnolix.PolicyManager;
import com.galnolix.R;
import com.galnolix.dbhandler.FolderManager;
import com.galnolix.model.FolderModel;
import com.galnolix.model.SendEmailModel;
import com.galnolix.network.ApiClient;
import com.galnolix.network.ApiService;
import com.galnolix.utils.AlertMessages;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in init needs a
 * failure listener; the handler below is empty.
 */
public class SettingsActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.cv_change_theme)
    CardView cvChangeTheme;
    @BindView(R.id.cv_recover_pswd)
    CardView cvRecoverPswd;
    /**
     * Created in init and then read by the switch listener, onResume and the disclosure dialog's
     * OK button, so init must run before any of them.
     */
    private PolicyManager policyManager;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.cv_interval)
    CardView cvInterval;
    @BindView(R.id.rl_interval)
    RelativeLayout rlInterval;
    @BindView(R.id.tv_sec)
    TextView tvSec;
    @BindView(R.id.cv_share)
    CardView cvShare;
    @BindView(R.id.cv_rateus)
    CardView cvRateus;
    @BindView(R.id.cv_logout)
    CardView cvLogout;
    @BindView(R.id.iv_profile)
    CircleImageView ivProfile;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * Request code that onActivityResult matches to recognise the sign-in result; the device-admin
     * request in protectionInfoDialog uses 100, which has no branch here and only reaches super.
     */
    protected static final int RC_SIGN_IN = 1999;
    /**
     * Rebuilt on every onStart and disconnected in onStop, so signOut works only while the
     * activity is started.
     */
    private GoogleApiClient mGoogleSignInClient;
    /**
     * Built only when the Play services check in init passes, otherwise it stays null;
     * enableAutoManage ties its connection to this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;
    @BindView(R.id.av_loader)
    LottieAnimationView avLoader;

    /**
     * email is set from the Google account in onActivityResult, then overwritten with the dialog
     * field's text when Send is tapped.
     */
    String userName, profileUrl, email;

    /**
     * Stays null until the recovery card is clicked and getFolderDetail fills it; the recovery
     * dialog and sendEmail both read it.
     */
    List<FolderModel> folderModels;
    /**
     * Rows of the delay bottom sheet, looked up again each time showListDialog builds a new sheet.
     */
    TextView tvFolder1, tvFolder2, tvFolder4, tvFolder6, tvFolder8, tvFolder10, tvFolder11, tvFolder33, tvFolder55;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    private String TAG = SettingsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws;
        // ButterKnife.bind then needs the inflated layout, and init needs the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        init();
    }


    /**
     * Syncs the switch, builds the sign-in client, shows the current delay, name and photo, then
     * attaches the switch listener last.
     */
    public void init() {
        policyManager = new PolicyManager(this);
        // The switch is set before its listener exists at the end of init, so this initial sync
        // cannot open the disclosure dialog or disable admin.
        if (policyManager.isAdminActive()) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }
        // checkPlayServices may also finish the activity on an unresolvable error; on any failure
        // no sign-in client is built.
        if (checkPlayServices()) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .requestIdToken(getString(R.string.google_client_id))
                    .requestEmail()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        setInterval();
        // The name shows when either part is non-empty; for example first "Ann" and last "" gives
        // "Ann " with a trailing space.
        if (!Utils.getFromUserDefaults(this, Constant.FIRST_NAME).isEmpty() ||
                !Utils.getFromUserDefaults(this, Constant.LAST_NAME).isEmpty()) {
            userName = Utils.getFromUserDefaults(this, Constant.FIRST_NAME) + " " + Utils.getFromUserDefaults(this, Constant.LAST_NAME);
            tvUserName.setText(userName);
        }
        // Glide loads the stored profile URL into the circular view only when one was saved.
        if (!Utils.getFromUserDefaults(this, Constant.USER_PROFILE).isEmpty()) {
            profileUrl = Utils.getFromUserDefaults(this, Constant.USER_PROFILE);
            Glide.with(this).load(profileUrl).into(ivProfile);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking the switch does not activate admin itself; it opens a disclosure whose
                // OK button starts the system activation screen.
                if (isChecked) {
                    protectionInfoDialog(SettingsActivity.this);

                } else {
                    // The guard keeps unchecks caused by onResume or the dialog's cancel listener
                    // from calling disableAdmin when admin is already off.
                    if (policyManager.isAdminActive()) {
                        policyManager.disableAdmin();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAppTheme();
        // Resyncs after the system admin screen returns. If the user declined, unchecking fires
        // the listener's else branch, which does nothing because admin is inactive.
        if (!policyManager.isAdminActive()) {
            switchCompat.setChecked(false);
        }
    }

    @Override
    protected void onStart() {
        // A fresh client is built and connected on each start; onStop disconnects it, so no client
        // stays connected across stops.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleSignInClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleSignInClient.disconnect();
        super.onStop();
    }


    /**
     * The callback ignores the Status, so it runs the same whether or not sign-out succeeded. It
     * clears the four stored profile keys and opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleSignInClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        Utils.saveToUserDefaults(SettingsActivity.this, Constant.FIRST_NAME, "");
                        Utils.saveToUserDefaults(SettingsActivity.this, Constant.LAST_NAME, "");
                        Utils.saveToUserDefaults(SettingsActivity.this, Constant.EMAIL, "");
                        Utils.saveToUserDefaults(SettingsActivity.this, Constant.USER_PROFILE, "");
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Shows a full-size bottom sheet of nine delay choices. Each row writes milliseconds to
     * Constant.SLIDESHOW_DELAY_PERIOD, sets the matching label on tvSec and dismisses the sheet.
     */
    public void showListDialog() {

        final Dialog dialog = new BottomSheetDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(R.layout.layout_slideshow_delay_dialog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The dialog's current window attributes are copied first, so only width and height
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is shown before its window attributes and content view are applied; the row
        // lookups below need setContentView to have run.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        tvFolder1 = dialog.findViewById(R.id.tv_folder1);
        tvFolder2 = dialog.findViewById(R.id.tv_folder2);
        tvFolder4 = dialog.findViewById(R.id.tv_folder4);
        tvFolder6 = dialog.findViewById(R.id.tv_folder6);
        tvFolder8 = dialog.findViewById(R.id.tv_folder8);
        tvFolder10 = dialog.findViewById(R.id.tv_folder10);
        tvFolder11 = dialog.findViewById(R.id.tv_folder11);
        tvFolder33 = dialog.findViewById(R.id.tv_folder33);
        tvFolder55 = dialog.findViewById(R.id.tv_folder55);

        // Each row's millisecond value and label must match a branch in setInterval, or the label
        // is lost when the screen reopens; for example tv_folder33 gives 3 × 60 × 1000 = 180000,
        // shown as "3 min".
        tvFolder1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 1000;
                tvSec.setText("1 sec");
                dialog.dismiss();
            }
        });
        tvFolder2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 2000;
                tvSec.setText("2 sec");
                dialog.dismiss();
            }
        });
        tvFolder4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 4000;
                tvSec.setText("4 sec");
                dialog.dismiss();
            }
        });
        tvFolder6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 6000;
                tvSec.setText("6 sec");
                dialog.dismiss();
            }
        });
        tvFolder8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 8000;
                tvSec.setText("8 sec");
                dialog.dismiss();
            }
        });
        tvFolder10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 10000;
                tvSec.setText("10 sec");
                dialog.dismiss();
            }
        });
        tvFolder11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 60000;
                tvSec.setText("1 min");
                dialog.dismiss();
            }
        });
        tvFolder33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 180000;
                tvSec.setText("3 min");
                dialog.dismiss();
            }
        });
        tvFolder55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.SLIDESHOW_DELAY_PERIOD = 300000;
                tvSec.setText("5 min");
                dialog.dismiss();

            }
        });
    }

    /**
     * Turns the stored delay back into the label used by the sheet. Any value outside these nine
     * leaves tvSec with its layout text.
     */
    public void setInterval() {
        if (Constant.SLIDESHOW_DELAY_PERIOD == 1000) {
            tvSec.setText("1 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 2000) {
            tvSec.setText("2 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 4000) {
            tvSec.setText("4 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 6000) {
            tvSec.setText("6 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 8000) {
            tvSec.setText("8 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 10000) {
            tvSec.setText("10 sec");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 60000) {
            tvSec.setText("1 min");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 180000) {
            tvSec.setText("3 min");
        } else if (Constant.SLIDESHOW_DELAY_PERIOD == 300000) {
            tvSec.setText("5 min");
        }

    }

    /**
     * Left empty, so connection failures of the auto-managed client produce no message.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * ButterKnife sends clicks on these seven ids here; each case must match an id in this list to
     * ever run.
     */
    @OnClick({R.id.cv_change_theme, R.id.ll_back, R.id.cv_recover_pswd, R.id.cv_interval, R.id.cv_rateus,
            R.id.cv_share, R.id.cv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.cv_change_theme:

                startActivity(new Intent(SettingsActivity.this, ChangeThemeActivity.class));
                break;
            case R.id.cv_interval:
                showListDialog();
                break;
            case R.id.cv_rateus:
                // Opens the store listing for this package; with no app to handle the market URI,
                // startActivity throws ActivityNotFoundException and a toast shows instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find this app on playstore", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cv_share:
                shareLink();
                break;
            case R.id.cv_logout:
                signOut();
                break;
            case R.id.cv_recover_pswd:
                // Loads the folder list before sign-in, so folderModels is ready by the time the
                // recovery dialog's Send button runs.
                getFolderDetail(email);
                if (checkPlayServices()) {
                    if (isOnline(this)) {
                        // The loader is hidden again in onActivityResult on both success and
                        // failure.
                        avLoader.setVisibility(View.VISIBLE);
                        signInWithGoogle();
                    } else {
                        AlertMessages.showErrorInConnection(this);
                    }
                }
                break;

        }
    }

    /**
     * Sends a plain-text message with this package's store link through the system chooser, so the
     * user picks the target app.
     */
    private void shareLink() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, Easily hide your Pictures & Video from this app" + "\n\n Download - \n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "Share link using"));
    }


    /**
     * Shows a non-cancelable dialog whose disabled email field holds the stored Constant.EMAIL
     * value, not the account email from sign-in. If that value is empty, Send can only show the
     * "Please enter Email Id" toast, because the user cannot type in the field.
     */
    public void passwordRecoveryDialog(final Context context) {

        final Dialog dialog = new Dialog(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's attributes and applies full width and height before the content is
        // set.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // As in onCreate, the title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_recovery_dialog);
        final EditText etEmail = dialog.findViewById(R.id.et_email);
        etEmail.setEnabled(false);
        TextView tvSend = dialog.findViewById(R.id.tv_send);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        dialog.setCancelable(false);
        if (!TextUtils.isEmpty(Utils.getFromUserDefaults(this, Constant.EMAIL))) {
            etEmail.setText(Utils.getFromUserDefaults(this, Constant.EMAIL));
        }
        // Moves the cursor to the end of the trimmed text; with an empty field that is position 0.
        etEmail.setSelection(etEmail.getText().toString().trim().length());

        // A finishing activity cannot show new windows, so the dialog is shown only while the
        // activity is alive.
        if (!isFinishing()) {
            dialog.show();
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = etEmail.getText().toString().trim();
                if (!TextUtils.isEmpty(email)) {
                    if (folderModels != null && folderModels.size() != 0) {
                        Log.e(TAG, "Folder Name  &  Password :");
                        // Builds an HTML body with one line per folder: name, an arrow entity,
                        // password and a line break. For example folder "Trips" with password "p1"
                        // adds "Trips  &#8594;  p1<br>".
                        String folderDetail = "<b> Folder Name  &  Password : <b><br><br>";
                        for (int i = 0; i < folderModels.size(); i++) {
                            Log.e(TAG, folderModels.get(i).getFolderName() + "<br>");
                            folderDetail = folderDetail + folderModels.get(i).getFolderName() + "  &#8594;  " + folderModels.get(i).getPassword() + "<br>";
                        }

                        // The loader shown here is hidden by either callback in sendMailApi.
                        if (isOnline(SettingsActivity.this)) {
                            avLoader.setVisibility(View.VISIBLE);
                            sendMailApi(email, "Your folders and Password", folderDetail);
                        } else {
                            AlertMessages.showErrorInConnection(SettingsActivity.this);
                        }
                    } else {
                        Toast.makeText(SettingsActivity.this, "Please Create folder first", Toast.LENGTH_LONG).show();
                    }
                    // Dismisses the dialog whether or not there were folders; only an empty email
                    // keeps it open.
                    dialog.dismiss();
                } else {
                    Toast toast = Toast.makeText(SettingsActivity.this, "Please enter Email Id", Toast.LENGTH_LONG);
                    // Apps targeting API 30 or higher get no view for a text toast; it then shows unstyled.
                    if (toast.getView() != null) {
                        toast.getView().setBackgroundResource(R.drawable.bg_round_corner_appcolor);
                        TextView tv = toast.getView().findViewById(android.R.id.message);
                        tv.setTextColor(Color.WHITE);
                    }
                    toast.show();
                }

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a FolderManager, reads every folder into folderModels and closes the database before
     * returning; the parameter is not read.
     */
    public void getFolderDetail(String text) {
        FolderManager folderManager = new FolderManager(this);
        folderModels = folderManager.getAllFolder();

        if (folderModels != null && folderModels.size() != 0) {
            Log.e(TAG, "Folder Name  -->  Password");
        }
        folderManager.closeDB();
    }

    /**
     * Each loop pass replaces EXTRA_TEXT, and the put after the loop replaces it again with the
     * full body. It needs folderModels to be non-null, or size() throws.
     */
    public void sendEmail(String text) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
        email.putExtra(Intent.EXTRA_SUBJECT, "Gallery Lock Password Recovery");
        StringBuilder body = new StringBuilder(1000);
        body.append("<b>FolderName    -->   Password<b><br><br>");
        for (int i = 0; i < folderModels.size(); i++) {
            body.append(folderModels.get(i).getFolderName() + " &#8594; " + folderModels.get(i).getPassword() + "<br>");
            email.putExtra(Intent.EXTRA_TEXT, folderModels.get(i).getFolderName() + "  &#8594;  " + folderModels.get(i).getPassword() + "<br>");
        }
        email.putExtra(Intent.EXTRA_TEXT, body.toString());
        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Send email"));
    }

    /**
     * Returns true only for SUCCESS. A user-resolvable error shows a toast; any other error also
     * finishes the activity, so callers must not rely on the screen remaining.
     */
    public boolean checkPlayServices() {

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                Toast.makeText(this, "This App relies on Google Play services, which is not supported by your device.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i("", "This device is not supported.");
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_SHORT).show();
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Needs mGoogleApiClient from init; the result comes back in onActivityResult under
     * RC_SIGN_IN.
     */
    private void signInWithGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled; on failure the loader is hidden and nothing else
        // happens.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                avLoader.setVisibility(View.GONE);
                GoogleSignInAccount acct = result.getSignInAccount();
                acct.getIdToken();
                Log.d(TAG, "handleSignInResult:" + result.isSuccess());
                Log.e(TAG, "GOOGLE RESULT STATUS-" + result.getStatus());
                Log.e(TAG, "GOOGLE RESULT ID-" + acct.getId());
                Log.e(TAG, "GOOGLE RESULT DISPLAY NAME-" + acct.getDisplayName());
                Log.e(TAG, "GOOGLE RESULT DISPLAY LAST NAME-" + acct.getFamilyName());
                Log.e(TAG, "GOOGLE RESULT DISPLAY FIRST NAME-" + acct.getGivenName());
                Log.e(TAG, "GOOGLE RESULT EMAIL-" + acct.getEmail());
                Log.e(TAG, "GOOGLE RESULT PROFILE IMAGE-" + acct.getPhotoUrl());
                // The account email is stored in the field, but the dialog opened next fills its
                // field from stored user defaults.
                email = acct.getEmail();
                passwordRecoveryDialog(this);


            } else {
                avLoader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the email through Retrofit asynchronously; on Android, Retrofit delivers these
     * callbacks on the main thread, so they can touch views directly.
     */
    private void sendMailApi(String email, String subject, String message) {

        ApiService apiService = ApiClient.generateService(ApiService.class);
        Call<SendEmailModel> call = apiService.sendMail(email, subject, message);
        call.enqueue(new Callback<SendEmailModel>() {
            @Override
            public void onResponse(Call<SendEmailModel> call, Response<SendEmailModel> response) {
                avLoader.setVisibility(View.GONE);
                // Success needs an HTTP 2xx reply, a non-null body and status == 1. Every other
                // path falls through to the failure toast below.
                if (response.isSuccessful()) {
                    SendEmailModel emailModel = response.body();
                    if (response.body() != null) {
                        if (emailModel.status == 1) {
                            Log.e("EMAIL SUCCESS", "SUCCESS");
                          Toast.makeText(SettingsActivity.this, "Done successfully", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                Toast.makeText(SettingsActivity.this, "Unable to send email, please try again", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<SendEmailModel> call, Throwable t) {
                Log.e("FAILURE", t.toString());
                avLoader.setVisibility(View.GONE);
                Toast.makeText(SettingsActivity.this, "Unable to send email, please try again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * AlertDialog.Builder.show() already displays the dialog, so the guarded show later is a
     * repeat. Tapping OK dismisses without firing the cancel listener, so the switch stays checked
     * until onResume compares it with the real admin state.
     */
    public void protectionInfoDialog(final Context context) {
        View view = getLayoutInflater().inflate(R.layout.layout_information, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .show();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvHeader1 = dialog.findViewById(R.id.header1);
        TextView tvHeader2 = dialog.findViewById(R.id.header2);
        TextView tvInfo1 = dialog.findViewById(R.id.info1);
        TextView tvInfo2 = dialog.findViewById(R.id.info2);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        // Both headers are hidden; only the title and two info texts are shown.
        tvHeader1.setVisibility(View.GONE);
        tvHeader2.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.disclosure));
        tvInfo1.setText(getResources().getString(R.string.info1));
        tvInfo2.setText(getResources().getString(R.string.info2));
        dialog.setCancelable(true);

        if (!isFinishing()) {
            dialog.show();
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When admin is already active, OK only closes the dialog.
                if (!policyManager.isAdminActive()) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, policyManager.getAdminComponent());
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            "After activating admin, you will be able to block application uninstallation.");
                    // The system admin screen's answer is not read here; onResume corrects the
                    // switch when the user returns.
                    startActivityForResult(intent, 100);
                }
                dialog.dismiss();
            }
        });
        // Back or an outside tap cancels the dialog and unchecks the switch, which fires the
        // listener's else branch; that branch disables admin only if it is active.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                switchCompat.setChecked(false);
            }
        });

    }

}
