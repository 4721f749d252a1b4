/*
 * Reaches the settings screen the way a user does, signing in through Host and tapping the folder
 * screen's ll_setting, then follows each setting into the screens, dialogs, intents, stored values
 * and system services it touches. next() turns the intent an activity has just started into the
 * next live activity, so a chain of screens runs within one test. The recovery test points the
 * app's client at a local MailServer through the galnolix.base_url property; tearDown clears that
 * property and resets the static slideshow period, since both outlive a single test.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.activity.ChangeThemeActivity;
import com.galnolix.activity.FolderActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.activity.LoginActivity;
import com.galnolix.activity.SettingsActivity;
import com.galnolix.network.ApiClient;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.MailServer;

/** The settings screen's jobs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from fresh device storage with storage permission granted.
        Host.device();
        Host.grantStorage();
    }

    @After
    public void tearDown() {
        // 2000 ms is the period the interval test expects at its start, shown there as "2 sec".
        Constant.SLIDESHOW_DELAY_PERIOD = 2000;
        // Set by the recovery test; cleared so that later tests use the client's own base URL.
        System.clearProperty("galnolix.base_url");
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // started screen in turn; setup() carries it through create, start and resume.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** Opens Settings from the folder screen's ll_setting. */
    private static ActivityController<SettingsActivity> settings(FolderActivity folders) {
        click(folders, R.id.ll_setting);
        return next(folders, SettingsActivity.class);
    }

    private static int attr(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        // With references resolved, data holds the colour value itself, e.g. 0xFF1E88E5 for the
        // blue theme.
        return value.data;
    }

    private static View themeRow(ChangeThemeActivity themes, int position) {
        RecyclerView list = themes.findViewById(R.id.rv_theme);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main);
    }

    private static int rowBackground(ChangeThemeActivity themes, int position) {
        // The drawable's source resource tells the rows apart: bg_round_with_border marks the
        // current theme and bg_round_corner marks the others.
        return shadowOf(themeRow(themes, position).getBackground()).getCreatedFromResId();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Presses cv_recover_pswd, answers the account screen and returns the recovery dialog. */
    private static Dialog recoveryDialog(SettingsActivity settings) {
        click(settings, R.id.cv_recover_pswd);
        // The recovery button first asks for the account; answering with RESULT_OK and
        // Host.account() leads on to the dialog.
        Host.answerSignIn(settings, Activity.RESULT_OK, Host.account());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void changeThemeRecoloursTheScreensOpenedAfter() {
        FolderActivity folders = Host.signIn();
        SettingsActivity settings = settings(folders).get();
        click(settings, R.id.cv_change_theme);
        ChangeThemeActivity themes = next(settings, ChangeThemeActivity.class).get();
        // Before any change, row 0 is the current theme.
        assertEquals(R.drawable.bg_round_with_border, rowBackground(themes, 0));
        assertEquals(R.drawable.bg_round_corner, rowBackground(themes, 1));

        themeRow(themes, 1).performClick();
        Host.idle();
        // Picking row 1 restarts the folder screen with the value "theme" under the extra of the
        // same name, and finishes the list.
        Intent restart = shadowOf(themes).getNextStartedActivity();
        assertEquals("theme", restart.getStringExtra("theme"));
        assertTrue(themes.isFinishing());
        FolderActivity restarted = Robolectric.buildActivity(FolderActivity.class, restart).setup().get();
        // The restarted folder screen starts Settings by itself, and next picks it up without any
        // tap.
        SettingsActivity recoloured = next(restarted, SettingsActivity.class).get();

        int blue = 0xFF1E88E5;
        int blueDark = 0xFF1565C0;
        assertEquals(blue, attr(restarted, R.attr.colorPrimary));
        assertEquals(blue, attr(recoloured, R.attr.colorPrimary));
        assertEquals(blueDark, attr(recoloured, R.attr.colorPrimaryDark));
        // The header is ll_back's parent; its plain colour background takes colorPrimary.
        View header = (View) recoloured.findViewById(R.id.ll_back).getParent();
        assertEquals(blue, ((ColorDrawable) header.getBackground()).getColor());
        click(recoloured, R.id.cv_change_theme);
        // Opened again, the list marks row 1 as current.
        assertEquals(R.drawable.bg_round_with_border, rowBackground(next(recoloured, ChangeThemeActivity.class).get(), 1));

        HideImagesActivity folder = Host.newFolder(restarted, "Trip", "1234");
        ((AppBarLayout) folder.findViewById(R.id.appbar)).setExpanded(false, false);
        Host.idle();
        // With the app bar collapsed, the toolbar shows the theme's dark shade.
        assertEquals(blueDark, ((ColorDrawable) folder.findViewById(R.id.tool_bar).getBackground()).getColor());
    }

    @Test
    public void intervalSheetSetsThePeriodAndTheLabel() {
        FolderActivity folders = Host.signIn();
        int[] choices = {R.id.tv_folder11, R.id.tv_folder33, R.id.tv_folder55, R.id.tv_folder2};
        // Periods are in ms and match the choices and labels by index, e.g. tv_folder33 gives
        // 180000 and "3 min".
        int[] periods = {60000, 180000, 300000, 2000};
        String[] labels = {"1 min", "3 min", "5 min", "2 sec"};
        String shown = "2 sec";
        for (int i = 0; i < choices.length; i++) {
            // Each pass opens a new settings screen whose label must show the previous pass's
            // choice, so a choice outlives the screen it was made on.
            SettingsActivity settings = settings(folders).get();
            TextView label = settings.findViewById(R.id.tv_sec);
            assertEquals(shown, label.getText().toString());
            click(settings, R.id.cv_interval);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(choices[i]).performClick();
            // The pick sets the shared static at once and closes the sheet.
            assertEquals(periods[i], Constant.SLIDESHOW_DELAY_PERIOD);
            assertEquals(labels[i], label.getText().toString());
            assertFalse(sheet.isShowing());
            shown = labels[i];
        }
    }

    @Test
    public void protectionSwitchAddsAndRemovesTheDeviceAdmin() {
        FolderActivity folders = Host.signIn();
        ActivityController<SettingsActivity> controller = settings(folders);
        SettingsActivity settings = controller.get();
        SwitchCompat protection = settings.findViewById(R.id.switch_compat);
        assertFalse(protection.isChecked());
        protection.performClick();
        Host.idle();
        // Turning the switch on first shows a disclosure dialog; only its tv_ok goes on to the
        // system request.
        Dialog disclosure = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.disclosure), text(disclosure, R.id.tv_title));
        assertEquals(settings.getString(R.string.info1), text(disclosure, R.id.info1));
        assertEquals(settings.getString(R.string.info2), text(disclosure, R.id.info2));
        disclosure.findViewById(R.id.tv_ok).performClick();
        Host.idle();

        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = new ComponentName(settings, AdminReceiver.class);
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        DevicePolicyManager policy = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is marked active before RESULT_OK is returned.
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        // The switch's checked state follows the admin's actual state, which is read again when
        // the screen resumes.
        controller.pause().resume();
        assertTrue(protection.isChecked());

        SwitchCompat reopened = settings(folders).get().findViewById(R.id.switch_compat);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        // Turning the switch off removes the admin at once.
        assertFalse(policy.isAdminActive(admin));
    }

    @Test
    public void protectionSwitchFallsBackOffWithoutTheAdmin() {
        ActivityController<SettingsActivity> controller = settings(Host.signIn());
        SettingsActivity settings = controller.get();
        SwitchCompat protection = settings.findViewById(R.id.switch_compat);
        protection.performClick();
        Host.idle();
        // Cancelling the disclosure sends no request and leaves the switch off.
        ShadowDialog.getLatestDialog().cancel();
        Host.idle();
        assertFalse(protection.isChecked());

        protection.performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Host.idle();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled request leaves the switch on until the resume reads the admin state again
        // and clears it.
        assertTrue(protection.isChecked());
        controller.pause().resume();
        assertFalse(protection.isChecked());
    }

    @Test
    public void rateUsOpensTheStoreOrSaysItIsMissing() {
        SettingsActivity settings = settings(Host.signIn()).get();
        click(settings, R.id.cv_rateus);
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.galnolix"), market.getData());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which the screen reports as a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(settings, R.id.cv_rateus);
        assertEquals("unable to find this app on playstore", toast());
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        SettingsActivity settings = settings(Host.signIn()).get();
        click(settings, R.id.cv_share);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.galnolix"));
    }

    @Test
    public void logoutClearsTheProfileAndReturnsToLogin() {
        SettingsActivity settings = settings(Host.signIn()).get();
        click(settings, R.id.cv_logout);
        for (String key : new String[]{Constant.FIRST_NAME, Constant.LAST_NAME, Constant.EMAIL, Constant.USER_PROFILE}) {
            // Each of the four profile keys reads back as the empty string.
            assertEquals("", Utils.getFromUserDefaults(settings, key));
        }
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void recoveryMailsEveryFolderAndItsPassword() throws Exception {
        File outbox = Files.createTempDirectory("outbox").toFile();
        // The test reads each sent mail as a file from outbox.
        MailServer server = new MailServer(0, outbox);
        server.start();
        try {
            // Points the app's client at the local server for this test only; tearDown clears it.
            System.setProperty("galnolix.base_url", server.baseUrl());
            FolderActivity folders = Host.signIn();
            Host.newFolder(folders, "Trip", "1234");
            Host.newFolder(folders, "Work", "5678");
            SettingsActivity settings = settings(folders).get();
            Dialog recovery = recoveryDialog(settings);
            // The dialog's email field is filled in from the signed-in account.
            assertEquals("ada@example.org", text(recovery, R.id.et_email));
            recovery.findViewById(R.id.tv_send).performClick();
            // The send completes off the main looper in real time, so this polls for up to 5 s,
            // idling so that its result can reach the screen.
            for (long end = System.currentTimeMillis() + 5000; !toast().equals("Done successfully")
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Host.idle();
            }
            assertEquals("Done successfully", toast());
            // The loader is hidden again once the send completes.
            assertEquals(View.GONE, settings.findViewById(R.id.av_loader).getVisibility());
            File[] mails = outbox.listFiles();
            assertEquals(1, mails.length);
            String mail = new String(Files.readAllBytes(mails[0].toPath()), "UTF-8");
            assertTrue(mail, mail.startsWith("To: ada@example.org\n"));
            // Each folder appears as its name, an arrow entity and its password, in creation
            // order.
            assertTrue(mail, mail.contains("Trip  &#8594;  1234<br>Work  &#8594;  5678<br>"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void recoveryChecksFoldersEmailAndNetwork() {
        SettingsActivity settings = settings(Host.signIn()).get();
        recoveryDialog(settings).findViewById(R.id.tv_send).performClick();
        // With no folders, sending stops at a toast.
        assertEquals("Please Create folder first", toast());

        // An empty stored email blocks the send with its own toast.
        Utils.saveToUserDefaults(settings, Constant.EMAIL, "");
        Host.idle();
        recoveryDialog(settings).findViewById(R.id.tv_send).performClick();
        assertEquals("Please enter Email Id", toast());

        ConnectivityManager network = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network is made the active one.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(settings, R.id.cv_recover_pswd);
        // Without a network the recovery button shows this alert and starts no account screen.
        assertEquals("No Internet Connection", text(ShadowDialog.getLatestDialog(), R.id.alertTitle));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(ApiClient.getClient().baseUrl().isHttps()); // the mail service is reached over TLS
    }
}
