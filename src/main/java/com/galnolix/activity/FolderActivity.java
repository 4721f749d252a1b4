/*
 * Runs the app's start screen, where a user creates a password-protected folder or opens one by
 * typing its password, then goes on to HideImagesActivity. Folder records come from FolderManager
 * (folderDB), and the chosen folder is handed on through Utils.setCurrentFolder before the next
 * activity starts. Both dialogs share the etFolderName, etPassword and isShowPswd fields, so these
 * always belong to whichever dialog was opened last. Clicks on the four menu rows arrive through
 * onViewClicked, which the ButterKnife binding wires up in onCreate. MoveFile is a static helper
 * that copies a file by channel transfer and then deletes the source.
 */
package com.galnolix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnolix.R;
import com.galnolix.dbhandler.FolderManager;
import com.galnolix.model.FolderModel;
import com.galnolix.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

public class FolderActivity extends BaseActivity {

    @BindView(R.id.ll_newfolder)
    LinearLayout llNewfolder;
    /**
     * Assigned by whichever dialog opens last; validateProfile and hideKeyboard read these fields,
     * so they only make sense while that dialog is showing.
     */
    EditText etFolderName;
    EditText etPassword;
    /**
     * Holds the folder being created in createFolderDialog; it is set before the duplicate checks,
     * so it may hold a folder that was never saved.
     */
    FolderModel folderModel;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_openfolder)
    LinearLayout llOpenfolder;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    /**
     * Request code for the storage permission; onRequestPermissionsResult reacts only to results
     * carrying this value (111).
     */
    private int EXTERNAL_STORAGE = 111;
    /**
     * Tracks whether the current dialog shows the password as plain text; each dialog resets it to
     * false when it opens, matching the masked starting state.
     */
    Boolean isShowPswd = false;
    FolderManager folderDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise Android throws
        // when the feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder);
        // Fills the @BindView fields and the @OnClick routing; the layout rows are null until this
        // runs.
        ButterKnife.bind(this);

        folderDB = new FolderManager(this);

        // An incoming "theme" extra whose value is "theme" opens SettingsActivity on top of this
        // screen right away, while this screen still finishes its own setup below.
        if (getIntent().hasExtra("theme")) {
            if (getIntent().getStringExtra("theme").equals("theme")) {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }
        // init needs folderDB, so the order here matters: the manager is created first and the
        // folder count is read second.
        init();
        // Request for Gallary Permission
        openGallaryPermission(EXTERNAL_STORAGE);
    }

    /**
     * Shows the open-folder row once at least one folder is stored; no code shown ever hides it
     * again.
     */
    public void init() {
        List<FolderModel> allFolderList = folderDB.getAllFolder();
        if (allFolderList.size() != 0 && allFolderList != null) {
            llOpenfolder.setVisibility(View.VISIBLE);
        }
        folderDB.closeDB();
    }

    /**
     * Repeats the init check each time the screen returns, so a folder created in another screen
     * reveals the open-folder row without restarting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        List<FolderModel> allFolderList = folderDB.getAllFolder();
        if (allFolderList.size() != 0 && allFolderList != null) {
            llOpenfolder.setVisibility(View.VISIBLE);
        }
        folderDB.closeDB();
    }

    // Open Folder Name Dialog
    public void openFolderDialog(Context context) {
        // Reuses the create layout as a password-only prompt: the name field and its divider are
        // hidden and the title and button are relabelled.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_dialog);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        etFolderName = dialog.findViewById(R.id.et_name);
        etPassword = dialog.findViewById(R.id.et_pwsd);
        TextView txtOk = dialog.findViewById(R.id.txtok);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        ImageView ivSetting = dialog.findViewById(R.id.iv_setting);
        final ImageView ivShowPswd = dialog.findViewById(R.id.iv_show_pswd);
        LinearLayout llShowPswd = dialog.findViewById(R.id.ll_show_pswd);

        isShowPswd = false;

        // Loads the animated drawable into ivSetting now, so it is ready when shown after a
        // correct password.
        Glide.with(context).load(R.drawable.animated).into(ivSetting);
        dialog.findViewById(R.id.view1).setVisibility(View.GONE);
        etFolderName.setVisibility(View.GONE);

        // Not cancelable, so back or an outside touch will not close it; only Cancel or a
        // successful open dismisses it.
        dialog.setCancelable(false);
        tvTitle.setText("Open Folder");
        txtOk.setText("OPEN");
        // Skips show() while the activity is finishing, because a dialog attached to a dying
        // window cannot be shown.
        if (!isFinishing()) {
            dialog.show();
        }

        llShowPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between masked and plain text and swaps the eye icon to match the new
                // state.
                if (isShowPswd) {
                    isShowPswd = false;
                    ivShowPswd.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_invisible));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the display mode changes.
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    isShowPswd = true;
                    ivShowPswd.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_visible));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                }
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input, so a password of only spaces counts as empty and gets the "Please
                // enter password" toast.
                if (!TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                    List<FolderModel> allFolderList = folderDB.getAllFolder();
                    // Logging all folders
                    for (FolderModel models : allFolderList) {
                        String log = "Name: " + models.getFolderName();
                        Log.d("DATABASE: ", log);
                    }
                    // Folders are looked up by password alone; creation refuses a password already
                    // held by another folder, so a match names exactly one of those folders.
                    FolderModel selectedFolder = folderDB.getFolder(etPassword.getText().toString().trim());
                    if (selectedFolder == null) {
                        Toast.makeText(FolderActivity.this, "Password incorrect", Toast.LENGTH_LONG).show();
                    } else {
                        Utils.setCurrentFolder(FolderActivity.this, selectedFolder);
                        hideKeyboard();
                        // Hides both buttons so no second tap can start another open while the
                        // animation plays.
                        txtCancel.setVisibility(View.GONE);
                        txtOk.setVisibility(View.GONE);
                        ivSetting.setVisibility(View.VISIBLE);
                        // Waits 1500 ms so the animation is visible, then dismisses the dialog and
                        // opens HideImagesActivity for the folder already stored as current.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Intent intent = new Intent(FolderActivity.this, HideImagesActivity.class);
                                startActivity(intent);
                            }
                        }, 1500);
                    }
                } else {
                    Toast.makeText(FolderActivity.this, "Please enter password", Toast.LENGTH_SHORT).show();
                }
                folderDB.closeDB();
            }
        });

        //Cancel button click listener
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void hideKeyboard() {
        // Uses etPassword's window token, so it hides the keyboard for whichever dialog last
        // assigned that field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }

    // Create Folder Name Dialog
    public void createFolderDialog(Context context) {
        // Builds the same dialog layout with both fields visible; a folder is saved only when the
        // name is new and the password is not already in use.
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_dialog);

        etFolderName = dialog.findViewById(R.id.et_name);
        etPassword = dialog.findViewById(R.id.et_pwsd);
        TextView txtOk = dialog.findViewById(R.id.txtok);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        final ImageView ivShowPswd = dialog.findViewById(R.id.iv_show_pswd);
        LinearLayout llShowPswd = dialog.findViewById(R.id.ll_show_pswd);

        // Resets the plain-text flag so the toggle starts from the masked state in this new
        // dialog.
        isShowPswd = false;
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }

        llShowPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowPswd) {
                    isShowPswd = false;
                    ivShowPswd.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_invisible));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                } else {
                    isShowPswd = true;
                    ivShowPswd.setImageDrawable(getResources().getDrawable(R.drawable.ic_eye_visible));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().length());
                }
            }
        });

        //Ok button click listener
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here, with an error already shown on the field, when the name or password
                // is empty after trimming.
                if (validateProfile()) {
                    String folderName = etFolderName.getText().toString().trim();
                    String password = etPassword.getText().toString().trim();

                    //check folder is already Exist or not
                    folderModel = new FolderModel(folderName, password);
                    // The name is checked first, so a request that clashes on both name and
                    // password reports only the name.
                    if (folderDB.isFolderExist(folderName)) {
                        customToast(getResources().getString(R.string.folder_exist));
                    } else {
                        //check password is already used by another folder
                        FolderModel selectedFolder = folderDB.getFolder(password);
                        // Example: with folder "A" stored under "1234", creating "B" with "1234"
                        // finds "A" here and is refused, which keeps each password mapped to one
                        // folder.
                        if (selectedFolder != null) {
                            customToast(getResources().getString(R.string.pswd_exist));
                        } else {
                            // Saves the folder, stores it as current and opens HideImagesActivity,
                            // so the new folder is open as soon as it is created.
                            folderDB.addFolderDetail(folderModel);
                            Utils.setCurrentFolder(FolderActivity.this, folderModel);
                            startActivity(new Intent(FolderActivity.this, HideImagesActivity.class));
                            dialog.dismiss();
                            folderDB.closeDB();
                        }
                    }
                    folderDB.closeDB();
                }
            }
        });

        //Cancel button click listener
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Validating form
     */
    private boolean validateProfile() {
        // Checks the name before the password and reports only the first empty one; e.g. a name of
        // "  " trims to empty and gets the error even when a password is present.
        String folderName = etFolderName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(folderName)) {
            etFolderName.setError(getResources().getString(R.string.enter_name));
            // Makes the field focusable and moves the cursor to its end so the user can type
            // straight into the field that failed.
            etFolderName.setFocusableInTouchMode(true);
            etFolderName.setFocusable(true);
            etFolderName.requestFocus();
            etFolderName.setSelection(etFolderName.length());
            return false;
        } else if (TextUtils.isEmpty(password)) {
            // Clears any earlier name error, since reaching this branch means the name is now
            // filled.
            etFolderName.setError(null);
            etPassword.setError(getResources().getString(R.string.enter_pswd));
            etPassword.setFocusableInTouchMode(true);
            etPassword.setFocusable(true);
            etPassword.requestFocus();
            etPassword.setSelection(etPassword.length());
            return false;
        } else {
            return true;
        }
    }

    /**
     * This Function is used for show Toast
     *
     * @param message pass the string you want to show
     */
    @SuppressLint("ResourceType")
    public void customToast(String message) {
        // Long toast whose default view, when one exists, gets a rounded background and white
        // message text.
        Toast toast = Toast.makeText(FolderActivity.this, message, Toast.LENGTH_LONG);
        View view = toast.getView();
        // Apps targeting API 30 or higher get no view for a text toast; it then shows unstyled.
        if (view != null) {
            // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices keep the
            // default toast background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(getResources().getDrawable(R.drawable.bg_round_corner_transperant));
            }
            // The default toast layout shows its message in the view with id android.R.id.message.
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        }

        toast.show();
    }

    //For Move File
    public static void MoveFile(String sourceFile, String destinationFile) throws IOException {
        // Copies sourceFile to destinationFile through file channels and deletes the source only
        // once the whole size has been transferred.
        File source = new File(sourceFile);
        File destination = new File(destinationFile);
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(destination).getChannel();

            long size = inputChannel.size();
            long pos = 0;
            // transferFrom may copy less than asked, so the loop continues from pos; e.g. size 10
            // with a first transfer of 6 leaves pos 6, then asks for the last 4. An empty file
            // runs once with count 0 and exits.
            do {
                pos += outputChannel.transferFrom(inputChannel, pos, size - pos);
            } while (pos < size);
            // Runs only after the full copy; if an IOException is thrown earlier the source file
            // is left in place.
            source.delete();
        } finally {
            // Closes whichever channels were opened, including when opening the output fails after
            // the input was opened.
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    public void informationDialog(Context context) {
        // Shows the information layout in an AlertDialog with a transparent window background; its
        // OK text view closes it.
        View view = getLayoutInflater().inflate(R.layout.layout_information, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(view).show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = view.findViewById(R.id.tv_ok);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    //For Request Storage Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's storage request code with a non-empty result is handled, and the
        // permission check runs only on API 23 (M) and above.
        if (requestCode == EXTERNAL_STORAGE) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        }
    }

    // Button Click Listener
    @OnClick({R.id.ll_newfolder, R.id.ll_info, R.id.ll_openfolder, R.id.ll_setting})
    public void onViewClicked(View view) {
        // Routes each of the four bound menu rows to its dialog or to SettingsActivity; any other
        // id is ignored.
        switch (view.getId()) {
            case R.id.ll_newfolder:
                createFolderDialog(this);
                break;
            case R.id.ll_info:
                informationDialog(this);
                break;
            case R.id.ll_openfolder:
                openFolderDialog(this);
                break;
            case R.id.ll_setting:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }
}
