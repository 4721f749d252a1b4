/*
 * Checks the folder screen and the hiding flow against files written into a temporary external
 * storage. It covers the counts and thumbnails of a folder's hidden files, moving photos from a
 * gallery album or the camera into the folder, the grid's column toggle, telling images from
 * videos, and which folders count as albums. setUp gives each test fresh storage, the storage
 * permission and a signed-in FolderActivity, and each test then creates a folder through
 * Host.newFolder. The private helpers write files, read texts, drive toolbar menus, start the
 * screen an activity asked for and hand results back down the chain of screens.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.activity.FolderActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.activity.PhotoVideoSelectionActivity;
import com.galnolix.activity.SelectionActivity;
import com.galnolix.dbhandler.ImageManager;
import com.galnolix.dbhandler.VideoManager;
import com.galnolix.model.BucketEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The folder screen, hiding from the gallery and the camera, the grid's columns. */
@RunWith(RobolectricTestRunner.class)
public class HidingTest {

    /**
     * External storage root; the volume-root test moves it one level up.
     */
    private File storage;
    /**
     * The folder screen that setUp reaches by signing in.
     */
    private FolderActivity folders;

    @Before
    public void setUp() throws Exception {
        storage = Host.device();
        Host.grantStorage();
        folders = Host.signIn();
    }

    @After
    public void tearDown() {
        Host.idle(); // lets ButterKnife's click debounce re-enable itself before the next test
    }

    @Test
    public void folderScreenListsTheHiddenFiles() throws Exception {
        // Files put under .Trip/.SecretPhotos are what the Trip folder's screen lists.
        put(".Trip/.SecretPhotos/a.jpg", ".Trip/.SecretPhotos/b.png", ".Trip/.SecretPhotos/c.mp4");
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");

        // The two image extensions count as photos and the .mp4 as a video; a count of one reads
        // in the singular.
        assertEquals("2 Photos", text(screen, R.id.tv_photo_cnt));
        assertEquals("1 Video", text(screen, R.id.tv_video_cnt));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_images).getVisibility());
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        videoIndicators(grid, 3);
        assertEquals("file://" + model(screen.findViewById(R.id.place_image)),
                model(grid.getChildAt(0).findViewById(R.id.thumbnailImageView)));
    }

    @Test
    public void hidingFromTheGalleryMovesTheFilesIntoTheFolder() throws Exception {
        // put returns the last file it wrote, so a and b are the two pictures.
        File a = put("Pictures/a.jpg"), b = put("Pictures/b.png");
        put("Movies/c.mp4", "d.mp4"); // a video at the storage root has no bucket name
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_images).getVisibility());
        // With no hidden files the empty view shows, and both counts read 0 in the singular.
        assertEquals("0 Photo", text(screen, R.id.tv_photo_cnt));
        assertEquals("0 Video", text(screen, R.id.tv_video_cnt));

        screen.findViewById(R.id.ll_no_images).performClick();
        PhotoVideoSelectionActivity albums = open(screen, PhotoVideoSelectionActivity.class);
        RecyclerView grid = albums.findViewById(R.id.rv_albums);
        // There are only two albums, because the root-level d.mp4 is left out; the album label
        // stays plural whatever the count, as 1 Videos shows.
        assertEquals(2, grid.getChildCount());
        assertEquals("Pictures", text(grid.getChildAt(0), R.id.tvFolderName));
        assertEquals("2 Images", text(grid.getChildAt(0), R.id.nameTextViewFromMediaChooserBucketRowView));
        assertEquals("Movies", text(grid.getChildAt(1), R.id.tvFolderName));
        assertEquals("1 Videos", text(grid.getChildAt(1), R.id.nameTextViewFromMediaChooserBucketRowView));

        grid.getChildAt(0).performClick();
        SelectionActivity selection = open(albums, SelectionActivity.class);
        Toolbar options = selection.findViewById(R.id.toolbar_options);
        // Locking with nothing selected only toasts, and selecting one item brings up the options
        // toolbar.
        menu(options, R.id.lock);
        assertEquals("Select at least one file", ShadowToast.getTextOfLatestToast());
        RecyclerView items = selection.findViewById(R.id.gridview);
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());
        menu(options, R.id.select_all);
        menu(options, R.id.lock);
        // Select all followed by lock hides both pictures and finishes the selection screen; the
        // progress dialogs are picked out of every dialog shown so far.
        assertTrue(selection.isFinishing());
        List<Dialog> progress = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) {
                progress.add(shown);
            }
        }
        assertEquals(1, progress.size()); // one task hides both photos
        // The single progress dialog is closed once the task ends.
        assertFalse(progress.get(0).isShowing());

        File hidden = new File(storage, ".Trip/.SecretPhotos");
        // Both files now sit in the folder's hidden directory under their own names, and
        // ImageManager maps each name back to the path it came from.
        assertTrue(new File(hidden, "a.jpg").exists() && new File(hidden, "b.png").exists());
        assertFalse(a.exists() || b.exists()); // the stand-in's rows are the files left in the gallery
        ImageManager images = new ImageManager(screen);
        assertEquals(a.getPath(), images.originalPath("a.jpg"));
        assertEquals(b.getPath(), images.originalPath("b.png"));
        images.closeDB();

        // Handing the results back refreshes the folder screen to two photos and two cells.
        back(screen, albums, selection);
        assertEquals("2 Photos", text(screen, R.id.tv_photo_cnt));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void cameraPhotoIsHiddenOnceThePermissionsAreGranted() throws Exception {
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        // Without the camera permission, the click starts Robolectric's recorded permission
        // request, with CAMERA asked first.
        screen.findViewById(R.id.ll_camera).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission asked.
        int[] granted = new int[asked.length];
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent carries a FileProvider uri. Dropping its first path segment, the
        // provider's root name, and resolving the rest under storage gives the file the camera
        // would write.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galnolix.provider", output.getAuthority());
        List<String> segments = output.getPathSegments();
        File photo = new File(storage, String.join("/", segments.subList(1, segments.size())));
        // Bytes are written there so a file exists for the app to move.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        // A successful capture result moves the photo into the hidden directory, records its old
        // path, and updates the count and the grid.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Host.idle();
        assertFalse(photo.exists());
        assertTrue(new File(storage, ".Trip/.SecretPhotos/" + photo.getName()).exists());
        ImageManager images = new ImageManager(screen);
        assertEquals(photo.getPath(), images.originalPath(photo.getName()));
        images.closeDB();
        assertEquals("1 Photo", text(screen, R.id.tv_photo_cnt));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void columnsSwitchBetweenThreeAndTwo() throws Exception {
        put(".Trip/.SecretPhotos/a.jpg");
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The grid starts with three columns, and each press of ll_cloud flips it between three
        // and two.
        assertEquals(3, layout.getSpanCount());
        int[] expected = {2, 3, 2};
        for (int span : expected) {
            screen.findViewById(R.id.ll_cloud).performClick();
            Host.idle();
            assertEquals(span, layout.getSpanCount());
        }
    }

    /** Counts: six image extensions in any case, anything else a video; a mixed lock fills both tables. */
    @Test
    public void imagesAndVideosAreToldApartByExtension() throws Exception {
        put(".Trip/.SecretPhotos/a.JPG", ".Trip/.SecretPhotos/d.Webp", ".Trip/.SecretPhotos/e.3gp",
                ".Trip/.SecretPhotos/f", "Mixed/B.JPG", "Mixed/c.mp4");
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        // Upper-case .JPG and mixed-case .Webp count as photos, while .3gp and the extensionless f
        // count as videos.
        assertEquals("2 Photos", text(screen, R.id.tv_photo_cnt));
        assertEquals("2 Videos", text(screen, R.id.tv_video_cnt));

        screen.findViewById(R.id.ll_add).performClick();
        PhotoVideoSelectionActivity albums = open(screen, PhotoVideoSelectionActivity.class);
        RecyclerView grid = albums.findViewById(R.id.rv_albums);
        // The Mixed album's label counts its image and its video separately.
        assertEquals("1 Images 1 Video", text(grid.getChildAt(0), R.id.nameTextViewFromMediaChooserBucketRowView));
        grid.getChildAt(0).performClick();
        SelectionActivity selection = open(albums, SelectionActivity.class);
        videoIndicators(selection.findViewById(R.id.gridview), 2);
        menu(selection.findViewById(R.id.toolbar_options), R.id.select_all);
        menu(selection.findViewById(R.id.toolbar_options), R.id.lock);
        ImageManager images = new ImageManager(screen);
        VideoManager videos = new VideoManager(screen);
        // After both are locked, each file is recorded only in the table of its kind, and
        // originalPath returns an empty string for a name the table lacks.
        assertEquals("", images.originalPath("c.mp4"));
        assertEquals(new File(storage, "Mixed/c.mp4").getPath(), videos.originalPath("c.mp4"));
        assertEquals(new File(storage, "Mixed/B.JPG").getPath(), images.originalPath("B.JPG"));
        assertEquals("", videos.originalPath("B.JPG"));
        images.closeDB();
        videos.closeDB();
        back(screen, albums, selection);
        // The new photo and video join the earlier two of each.
        assertEquals("3 Photos", text(screen, R.id.tv_photo_cnt));
        assertEquals("3 Videos", text(screen, R.id.tv_video_cnt));
    }

    /** Albums are the folders right under storage holding media; nested and root files are not albums. */
    @Test
    public void albumsAreTheTopLevelMediaFolders() throws Exception {
        put("Pictures/a.jpg", "Movies/c.mp4", "DCIM/Camera/d.jpg", "DCIM/Camera/v.mp4", "e.jpg");
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        screen.findViewById(R.id.ll_add).performClick();
        PhotoVideoSelectionActivity albums = open(screen, PhotoVideoSelectionActivity.class);
        RecyclerView grid = albums.findViewById(R.id.rv_albums);
        // Only Pictures and Movies are albums, in that order: DCIM holds media only in its Camera
        // subfolder, and e.jpg lies at the root.
        assertEquals(2, grid.getChildCount());
        assertEquals("Pictures", text(grid.getChildAt(0), R.id.tvFolderName));
        assertEquals("Movies", text(grid.getChildAt(1), R.id.tvFolderName));

        // The folder screen's unlock menu item shows a dialog listing the same two buckets, in an
        // order the test does not fix.
        menu(screen.findViewById(R.id.tool_bar), R.id.unlock);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BucketEntry) list.getAdapter().getItem(i)).bucketName);
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("Movies") && names.contains("Pictures"));
    }

    /** A volume mounted one level shallower, e.g. /storage/1234-5678, with a photo at its root. */
    @Test
    public void folderScreenOpensOverAPhotoAtAVolumeRoot() throws Exception {
        // The storage root moves up to the temporary directory itself, so the photo lies directly
        // under the volume root.
        storage = storage.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        put("r.jpg");
        HideImagesActivity screen = Host.newFolder(folders, "Trip", "1234");
        // The screen still opens and counts no photo, as the new folder is empty.
        assertEquals("0 Photo", text(screen, R.id.tv_photo_cnt));
    }

    /**
     * Writes the same four bytes to each path under storage, creating parent folders. Returns the
     * last file, or null when no path is given.
     */
    private File put(String... paths) throws IOException {
        File file = null;
        for (String path : paths) {
            file = new File(storage, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    private static String text(Object parent, int id) {
        // The parent must be an Activity or a View, and the id must name a TextView.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The grid has the given cells, and only those of an .mp4 show the video indicator. */
    private static void videoIndicators(RecyclerView grid, int cells) {
        assertEquals(cells, grid.getChildCount());
        for (int i = 0; i < cells; i++) {
            View cell = grid.getChildAt(i);
            // The expected visibility follows from whether the cell's Glide model ends in .mp4.
            assertEquals(model(cell.findViewById(R.id.thumbnailImageView)).endsWith(".mp4") ? View.VISIBLE : View.GONE,
                    cell.findViewById(R.id.ll_video_indicator).getVisibility());
        }
    }

    /** The model of the Glide request on an image view. */
    private static String model(View image) {
        String request = String.valueOf(image.getTag(R.id.glide_custom_view_target_tag));
        // The text must contain both markers, and 7 is the length of "[model=". For example, a
        // request text holding [model=/s/a.jpg, transcodeClass yields /s/a.jpg.
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass"));
    }

    private static void menu(Toolbar bar, int id) {
        // Idling first lets pending clicks and layout settle before the action, and idling after
        // runs whatever the action posted.
        Host.idle();
        bar.getMenu().performIdentifierAction(id, 0);
        Host.idle();
    }

    /** Starts the screen that the activity asked for. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Builds and sets up the activity from the last intent the given one started, then idles
        // so its posted work finishes.
        T opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        Host.idle();
        return opened;
    }

    /** Hands each finished selection screen's result back to the screen that started it. */
    private static void back(Activity screen, Activity albums, Activity selection) {
        // receiveResult finds the request by the intent that was started, so each screen's own
        // launch intent is passed. The albums screen finishes on the selection's result, and its
        // own result then goes to the folder screen.
        shadowOf(albums).receiveResult(selection.getIntent(), shadowOf(selection).getResultCode(), null);
        assertTrue(albums.isFinishing());
        shadowOf(screen).receiveResult(albums.getIntent(), shadowOf(albums).getResultCode(), null);
        Host.idle();
    }
}
