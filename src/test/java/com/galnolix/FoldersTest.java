/*
 * Drives the app through Robolectric from sign-in to the folder screen: creating folders, the
 * mistakes the new-folder dialog refuses, opening a folder by its password, the information
 * dialog, the storage permission request and the settings screen. Each test gets fresh storage
 * from Host.device in setUp. Most then sign in through Host.signIn and act on the FolderActivity
 * it returns, reading results back through FolderManager, Utils and Robolectric's shadows.
 * dialogOf clicks a button and returns the dialog that click shows.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.activity.FolderActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.activity.LoginActivity;
import com.galnolix.activity.SettingsActivity;
import com.galnolix.dbhandler.FolderManager;
import com.galnolix.utils.Utils;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Folders and settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * External storage root made by Host.device; the storage test writes hidden files under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.device();
    }

    /**
     * Counts folder rows by opening a second FolderManager on the activity, so it sees what the
     * activity's own manager wrote.
     */
    private static int rows(FolderActivity folders) {
        return new FolderManager(folders).getAllFolder().size();
    }

    private static Dialog dialogOf(FolderActivity folders, int button) {
        folders.findViewById(button).performClick();
        // Idling the main looper after the click lets the dialog show before the latest one is
        // taken.
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newFolderIsSavedAndOpened() {
        // Storage is granted before sign-in, so the screens don't wait on a permission request.
        Host.grantStorage();
        FolderActivity folders = Host.signIn();
        HideImagesActivity trip = Host.newFolder(folders, "Trip", "1234");

        // Saving a folder opens its screen titled with the folder name, makes it the current
        // folder and stores it under its password.
        assertEquals("Trip", ((CollapsingToolbarLayout) trip.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals("Trip", Utils.getCurrentFolder(folders).getFolderName());
        assertEquals("Trip", new FolderManager(folders).getFolder("1234").getFolderName());

        // A second folder replaces the current one and adds a second row.
        Host.newFolder(folders, "Work", "5678");
        assertEquals("Work", Utils.getCurrentFolder(folders).getFolderName());
        assertEquals(2, rows(folders));
    }

    @Test
    public void newFolderMistakesAddNoRow() {
        Host.grantStorage();
        FolderActivity folders = Host.signIn();
        Host.newFolder(folders, "Trip", "1234");
        Dialog dialog = dialogOf(folders, R.id.ll_newfolder);
        EditText name = dialog.findViewById(R.id.et_name);
        EditText password = dialog.findViewById(R.id.et_pwsd);

        // Each bad entry is refused in turn on the same open dialog. An empty name or password
        // sets an error on that field. A name matching one in use apart from case, or a password
        // already in use, shows a toast instead.
        Host.fillDialog(dialog, "", "9999");
        assertEquals(folders.getString(R.string.enter_name), String.valueOf(name.getError()));
        Host.fillDialog(dialog, "Beach", "");
        assertEquals(folders.getString(R.string.enter_pswd), String.valueOf(password.getError()));
        Host.fillDialog(dialog, "trip", "9999");
        assertEquals(folders.getString(R.string.folder_exist), ShadowToast.getTextOfLatestToast());
        Host.fillDialog(dialog, "Beach", "1234");
        assertEquals(folders.getString(R.string.pswd_exist), ShadowToast.getTextOfLatestToast());
        // None of the attempts added a row, closed the dialog or started a folder screen.
        assertEquals(1, rows(folders));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(folders).getNextStartedActivity());

        // The show-password view toggles the field between plain and masked text on each click.
        dialog.findViewById(R.id.ll_show_pswd).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        dialog.findViewById(R.id.ll_show_pswd).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void openFolderByItsPassword() {
        Host.grantStorage();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_in).performClick();
        Host.answerSignIn(login, Activity.RESULT_OK, Host.account());
        ActivityController<FolderActivity> screen = Robolectric.buildActivity(FolderActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        FolderActivity folders = screen.get();
        View open = folders.findViewById(R.id.ll_openfolder);
        // The open-folder button stays hidden while no folder exists, and creating folders does
        // not show it; only the activity coming back through restart and resume refreshes it.
        assertEquals(View.GONE, open.getVisibility());
        Host.newFolder(folders, "Work", "5678");
        Host.newFolder(folders, "Trip", "1234");
        assertEquals(View.GONE, open.getVisibility());
        screen.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, open.getVisibility());

        Dialog dialog = dialogOf(folders, R.id.ll_openfolder);
        // A password of only a space counts as empty; the name is left blank because opening goes
        // by password alone.
        Host.fillDialog(dialog, "", " ");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        Host.fillDialog(dialog, "", "0000");
        assertEquals("Password incorrect", ShadowToast.getTextOfLatestToast());
        // The right password starts nothing at once: the folder screen starts only after the main
        // looper is advanced by 1500 ms, and by then Work is current and the dialog is closed.
        Host.fillDialog(dialog, "", "5678");
        assertNull(shadowOf(folders).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent opened = shadowOf(folders).getNextStartedActivity();
        assertEquals(HideImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Work", Utils.getCurrentFolder(folders).getFolderName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void informationDialogOpensAndCloses() {
        FolderActivity folders = Host.signIn();
        Dialog info = dialogOf(folders, R.id.ll_info);
        assertTrue(info.isShowing());
        assertEquals("Information", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        info.findViewById(R.id.tv_ok).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void storageIsAskedAndTheFolderListedOnceGranted() throws Exception {
        // No storage grant is made here, so signing in asks for read and write storage together,
        // in that order.
        FolderActivity folders = Host.signIn();
        String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(String.join(",", storagePermissions),
                String.join(",", shadowOf(folders).getLastRequestedPermission().requestedPermissions));

        HideImagesActivity trip = Host.newFolder(folders, "Trip", "1234");
        // The new folder's screen asks again, and until the grant it sets no adapter on its grid.
        ShadowActivity.PermissionsRequest asked = shadowOf(trip).getLastRequestedPermission();
        assertEquals(String.join(",", storagePermissions), String.join(",", asked.requestedPermissions));
        File hidden = new File(storage, ".Trip/.SecretPhotos");
        hidden.mkdirs();
        new File(hidden, "a.jpg").createNewFile();
        RecyclerView grid = trip.findViewById(R.id.recyclerview);
        assertNull(grid.getAdapter());

        // Granting through the shadow and then delivering the result by hand makes the screen load
        // the one hidden file; a count of one reads in the singular.
        Host.grantStorage();
        int granted = PackageManager.PERMISSION_GRANTED;
        trip.onRequestPermissionsResult(asked.requestCode, storagePermissions, new int[]{granted, granted});
        Host.idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("1 Photo", ((TextView) trip.findViewById(R.id.tv_photo_cnt)).getText().toString());
    }

    @Test
    public void settingsShowTheAccountAndGoBack() {
        FolderActivity folders = Host.signIn();
        folders.findViewById(R.id.ll_setting).performClick();
        // The settings screen is built from the intent the folder screen started on the click.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        Host.idle();

        // The name and photo come from the extras Host.account gave at sign-in; the photo is
        // checked through the Glide request's text kept in the image view's tag.
        assertEquals("Ada Lovelace", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
        Object request = settings.findViewById(R.id.iv_profile)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(String.valueOf(request).contains("model=https://example.org/ada.png"));
        // The back view finishes the settings screen once the looper has run.
        settings.findViewById(R.id.ll_back).performClick();
        Host.idle();
        assertTrue(settings.isFinishing());
    }
}
