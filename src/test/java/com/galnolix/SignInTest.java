/*
 * Robolectric tests of signing in: one drives a full sign-in through Host and checks that the
 * account lands in the user defaults and the folder screen stays open. The other cancels the
 * sign-in and checks that nothing is started, finished or saved.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galnolix.activity.FolderActivity;
import com.galnolix.activity.LoginActivity;
import com.galnolix.utils.Constant;
import com.galnolix.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both tests start from the same device set up by Host.
        Host.device();
    }

    @Test
    public void signInSavesTheAccountAndOpensTheFolders() {
        // Host.signIn returns the folder screen that the finished sign-in led to, so the saved
        // account is read through that screen's context.
        FolderActivity folders = Host.signIn();

        assertEquals("Ada", Utils.getFromUserDefaults(folders, Constant.FIRST_NAME));
        assertEquals("Lovelace", Utils.getFromUserDefaults(folders, Constant.LAST_NAME));
        assertEquals("ada@example.org", Utils.getFromUserDefaults(folders, Constant.EMAIL));
        assertEquals("https://example.org/ada.png", Utils.getFromUserDefaults(folders, Constant.USER_PROFILE));
        // The folder screen must stay open after sign-in, not close itself right away.
        assertFalse(folders.isFinishing());
    }

    @Test
    public void cancelledSignInStaysOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_in).performClick();
        // A cancelled answer carries no Intent; the sign-in stub reads null data as a cancelled
        // status with no account.
        Host.answerSignIn(login, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // An unsaved key is expected to read back as an empty string, not null, or isEmpty would
        // throw.
        assertTrue(Utils.getFromUserDefaults(login, Constant.EMAIL).isEmpty());
    }
}
