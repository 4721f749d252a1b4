package com.galnolix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galnolix.activity.FolderActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;
import stubs.MediaStoreProvider;

/**
 * The host's part in the tests: the device (storage, media store, permissions), the Google
 * account screen's answer, and the app's own steps from its start to a folder.
 */
public final class Host {

    private Host() {
    }

    /**
     * A text toast as the device makes it for an app targeting 29: a view holding
     * android.R.id.message (Robolectric's have none). robolectric.properties applies it.
     */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            FrameLayout view = new FrameLayout(context);
            view.addView(new TextView(context));
            view.getChildAt(0).setId(android.R.id.message);
            toast.setView(view);
            return toast;
        }
    }

    /**
     * External storage laid three folders deep, as a device's /storage/emulated/0; the media store
     * registered over it; the app's AsyncTasks run in line, their results posted to the main looper.
     */
    public static File device() throws IOException, ReflectiveOperationException {
        File storage = Files.createTempDirectory(Paths.get("/tmp"), "galnolix").resolve("0").toFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ButterKnife turns clicks back on through a main-looper message that an earlier test
        // may have ended before.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps each authority's root from its first use; each test has a new storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return storage;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The account screen's answer: the signed-in account's fields. */
    public static Intent account() {
        return new Intent()
                .putExtra("id", "1001")
                .putExtra("email", "ada@example.org")
                .putExtra("givenName", "Ada")
                .putExtra("familyName", "Lovelace")
                .putExtra("displayName", "Ada Lovelace")
                .putExtra("photoUrl", "https://example.org/ada.png");
    }

    /** Answers the sign-in screen that the activity started with the given result. */
    public static void answerSignIn(Activity activity, int resultCode, Intent data) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(asked, resultCode, data);
        idle();
    }

    /** Starts the app at its launcher, signs in and returns the folder screen that opens. */
    public static FolderActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_in).performClick();
        answerSignIn(login, Activity.RESULT_OK, account());
        return Robolectric.buildActivity(FolderActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    /** Fills the open folder dialog's fields and presses its OK. */
    public static void fillDialog(android.app.Dialog dialog, String name, String password) {
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_pwsd)).setText(password);
        dialog.findViewById(R.id.txtok).performClick();
        idle();
    }

    /** Creates a folder through the folder screen and returns the folder screen it opens. */
    public static HideImagesActivity newFolder(FolderActivity folders, String name, String password) {
        folders.findViewById(R.id.ll_newfolder).performClick();
        idle();
        fillDialog(org.robolectric.shadows.ShadowDialog.getLatestDialog(), name, password);
        Intent opened = shadowOf(folders).getNextStartedActivity();
        HideImagesActivity screen = Robolectric.buildActivity(HideImagesActivity.class, opened).setup().get();
        idle();
        return screen;
    }
}
