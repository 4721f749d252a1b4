/*
 * Drives the hidden-folder screen from the app's start under Robolectric: folder() lays out files
 * and database rows, then each test acts on the grid, the toolbar menu and the dialogs, and checks
 * disk, rows and screen together. The static storage and hidden fields are set by folder() and
 * read by path() and the tests, so folder() must run first in every test. Grid positions follow no
 * fixed order, so select() finds a file's cell through order(), the path list that a first-cell
 * tap hands to the viewer. Host.idle() after each action lets posted work, dialogs and reloads
 * finish before the assertions.
 */
package com.galnolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnolix.activity.DetailActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.dbhandler.ImageManager;
import com.galnolix.dbhandler.VideoManager;
import com.galnolix.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** On the folder screen: selection, delete, unhide, slideshow; the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ManagingTest {

    /**
     * Root of the device storage, set afresh by each folder() call.
     */
    static File storage;
    /**
     * The folder's hidden directory under storage; path() builds the expected viewer paths from
     * it.
     */
    static File hidden;

    /** The app from its start to folder "Trip" holding the given files (rows recorded), beside album "Pictures". */
    static HideImagesActivity folder(String... names) throws Exception {
        storage = Host.device();
        Host.grantStorage();
        // The files are written into .Trip/.SecretPhotos before the folder named Trip is created,
        // so the screen opens already holding them.
        hidden = new File(storage, ".Trip/.SecretPhotos");
        hidden.mkdirs();
        // Pictures gets one file so that it is listed as an album in the unhide sheet.
        new File(storage, "Pictures").mkdirs();
        put(new File(storage, "Pictures/p.jpg"));
        ImageManager images = new ImageManager(RuntimeEnvironment.getApplication());
        VideoManager videos = new VideoManager(RuntimeEnvironment.getApplication());
        // With no names the default set is two images and one video.
        for (String name : names.length > 0 ? names : new String[]{"a.jpg", "b.png", "c.mp4"}) {
            put(new File(hidden, name));
            // With explicit names every file gets a video row, and every non-.mp4 file also gets
            // an image row, so both tables hold it: "clip" gets "/video/clip" and "/image/clip".
            // With the defaults only c.mp4 is in videos, and a.jpg and b.png are in images.
            if (name.endsWith(".mp4") || names.length > 0) {
                videos.insertVideo(name, "/video/" + name);
            }
            if (!name.endsWith(".mp4")) {
                images.insertImage(name, "/image/" + name);
            }
        }
        images.closeDB();
        videos.closeDB();
        return Host.newFolder(Host.signIn(), "Trip", "1234");
    }

    static void put(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file holds a decodable 4x4 PNG, whatever extension its name carries.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The file's ImagesTable and VideosTable rows, as "image path|video path" ("" where none). */
    static String rows(String name) {
        ImageManager images = new ImageManager(RuntimeEnvironment.getApplication());
        VideoManager videos = new VideoManager(RuntimeEnvironment.getApplication());
        // A deleted a.jpg, for example, has no row in either table and gives "|".
        String rows = images.originalPath(name) + "|" + videos.originalPath(name);
        images.closeDB();
        videos.closeDB();
        return rows;
    }

    static View cell(HideImagesActivity screen, int position) {
        // Idling first lets the adapter bind; findViewHolderForAdapterPosition returns null for a
        // position not laid out, which would fail here with a NullPointerException.
        Host.idle();
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int cells(HideImagesActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private static boolean selected(HideImagesActivity screen, int position) {
        // A cell counts as selected when its rl_selected_image overlay is visible.
        return cell(screen, position).findViewById(R.id.rl_selected_image).getVisibility() == View.VISIBLE;
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper's clock past the timeout runs the pending long-press callback
        // before the finger lifts; without it the UP would count as a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle();
    }

    private static boolean menuShown(HideImagesActivity screen) {
        Host.idle();
        Toolbar bar = screen.findViewById(R.id.tool_bar);
        // The tests take both unlock and select_all being visible as the sign that selection mode
        // is on.
        return bar.getMenu().findItem(R.id.unlock).isVisible() && bar.getMenu().findItem(R.id.select_all).isVisible();
    }

    private static void menu(HideImagesActivity screen, int id) {
        // Idling first lets any pending menu change land before the action is performed.
        Host.idle();
        ((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(id, 0);
        Host.idle();
    }

    static void click(View view) {
        view.performClick();
        Host.idle();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** Picks the album in the open bottom sheet (or "new folder" named name) and answers the confirmation. */
    static void unhideTo(String album, String name, int answer) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView albums = sheet.findViewById(R.id.listview);
        if (name == null) {
            for (int i = 0; i < albums.getCount(); i++) {
                // Each row view is built from the adapter and read as a TextView to match its
                // label; every row carrying that label is clicked.
                if (album.equals(((TextView) albums.getAdapter().getView(i, null, albums)).getText().toString())) {
                    albums.performItemClick(null, i, i);
                }
            }
        } else {
            // Otherwise the sheet's new-folder entry opens a name dialog, and its OK leads on to
            // the same confirmation.
            click(sheet, R.id.ll_new_folder);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
            click(dialog, R.id.txtok);
        }
        Host.idle();
        // answer is one of AlertDialog's BUTTON_ constants, e.g. BUTTON_NEGATIVE to back out of
        // the move.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer));
    }

    static String path(String name) {
        return new File(hidden, name).getPath();
    }

    /** What a click on the view starts. */
    static Intent started(HideImagesActivity screen, View view) {
        click(view);
        // Returns null when the click starts nothing, as for an empty folder's slideshow.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The listed files in grid order, as the viewer gets them from a tap on the first cell. */
    @SuppressWarnings("unchecked")
    static List<String> order(HideImagesActivity screen) {
        // Outside selection mode a tap opens the viewer with the whole list under "MediaObjects";
        // reading it also consumes that started intent.
        return (List<String>) started(screen, cell(screen, 0)).getSerializableExtra("MediaObjects");
    }

    /** Enters selection mode with the first named file's long press, then taps the others. */
    private static void select(HideImagesActivity screen, String... names) {
        List<String> order = order(screen);
        // indexOf maps each name to its grid position; a name that is not listed gives -1.
        longPress(cell(screen, order.indexOf(path(names[0]))));
        for (int i = 1; i < names.length; i++) {
            click(cell(screen, order.indexOf(path(names[i]))));
        }
    }

    static String text(HideImagesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void longPressSelectsTapsToggleAndSelectAllTogglesEveryCell() throws Exception {
        HideImagesActivity screen = folder();
        assertFalse(menuShown(screen));

        // The first long press turns selection mode on and selects that cell; later taps toggle
        // single cells.
        longPress(cell(screen, 0));
        assertTrue(selected(screen, 0));
        assertTrue(menuShown(screen));
        click(cell(screen, 1));
        assertTrue(selected(screen, 1));
        click(cell(screen, 1));
        // Deselecting the last selected cell leaves selection mode and hides the menu.
        click(cell(screen, 0));
        assertFalse(selected(screen, 0) || selected(screen, 1));
        assertFalse(menuShown(screen));

        longPress(cell(screen, 2));
        menu(screen, R.id.select_all);
        assertTrue(selected(screen, 0) && selected(screen, 1) && selected(screen, 2));
        assertTrue(menuShown(screen));
        // select_all with every cell already selected clears them all.
        menu(screen, R.id.select_all);
        assertFalse(selected(screen, 0) || selected(screen, 1) || selected(screen, 2));
        assertFalse(menuShown(screen));
        // Out of selection mode a tap opens the viewer again, still with all three files.
        assertEquals(3, order(screen).size());
    }

    @Test
    public void deleteRemovesTheSelectedImageAndReloadsEachFileOnce() throws Exception {
        HideImagesActivity screen = folder();
        // With nothing selected, delete only shows a toast.
        click(screen.findViewById(R.id.ll_delete));
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());

        select(screen, "a.jpg");
        click(screen.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog(), R.id.txtCancel);
        assertEquals(3, hidden.list().length);

        click(screen.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog(), R.id.txtok);
        assertFalse(new File(hidden, "a.jpg").exists());
        // The deleted file loses both rows, while b.png keeps its image row.
        assertEquals("|", rows("a.jpg"));
        assertEquals("/image/b.png|", rows("b.png"));
        // The counts now cover one photo, b.png, and one video, c.mp4.
        assertEquals("1 Photo", text(screen, R.id.tv_photo_cnt));
        assertEquals("1 Video", text(screen, R.id.tv_video_cnt));
        // Compared as sets because the order is not fixed; cells() then checks that no file is
        // listed twice.
        assertEquals(new HashSet<>(Arrays.asList(path("b.png"), path("c.mp4"))), new HashSet<>(order(screen)));
        assertEquals(2, cells(screen));
        assertFalse(menuShown(screen));
    }

    @Test
    public void unhideMovesTheSelectedFilesToTheAlbum() throws Exception {
        HideImagesActivity screen = folder();
        menu(screen, R.id.unlock);
        // With no selection the sheet still opens, and the positive answer only shows a toast.
        unhideTo("Pictures", null, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());

        select(screen, "a.jpg", "c.mp4");
        menu(screen, R.id.unlock);
        // The negative answer moves nothing.
        unhideTo("Pictures", null, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, hidden.list().length);

        menu(screen, R.id.unlock);
        unhideTo("Pictures", null, AlertDialog.BUTTON_POSITIVE);
        // Only the unselected b.png stays hidden.
        assertEquals(Arrays.asList("b.png"), Arrays.asList(hidden.list()));
        assertTrue(new File(storage, "Pictures/a.jpg").exists() && new File(storage, "Pictures/c.mp4").exists());
        assertEquals("|", rows("a.jpg"));
        assertEquals("|", rows("c.mp4"));
        assertEquals(Arrays.asList(path("b.png")), order(screen));
    }

    @Test
    public void unhideToANewFolderNeedsAName() throws Exception {
        HideImagesActivity screen = folder();
        longPress(cell(screen, 0));
        menu(screen, R.id.select_all);
        menu(screen, R.id.unlock);
        click(ShadowDialog.getLatestDialog(), R.id.ll_new_folder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("  ");
        click(dialog, R.id.txtok);
        assertEquals("Please enter folder name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_name)).setText("Restored");
        click(dialog, R.id.txtok);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The new folder is created under the storage root with all three files, and the emptied
        // screen shows ll_no_images.
        assertEquals(3, new File(storage, "Restored").list().length);
        assertEquals(0, hidden.list().length);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_images).getVisibility());
    }

    @Test
    public void slideshowAdvancesAPageEachPeriod() throws Exception {
        HideImagesActivity screen = folder();
        // A first viewer loads the viewer's classes, so that the slideshow starts well within a period.
        Robolectric.buildActivity(DetailActivity.class, started(screen, cell(screen, 0))).setup();
        // The delay is a shared static, so it is saved here and set back after the timing checks.
        int setting = Constant.SLIDESHOW_DELAY_PERIOD;
        Constant.SLIDESHOW_DELAY_PERIOD = 4000;
        // Times are in nanoseconds: period is the 4000 ms delay; start is taken before the
        // slideshow opens and started after it is set up.
        long period = 4000000000L, start = System.nanoTime();
        ActivityController<DetailActivity> slideshow = Robolectric.buildActivity(DetailActivity.class,
                started(screen, screen.findViewById(R.id.ll_ll_slideshow))).setup();
        DetailActivity slides = slideshow.get();
        long started = System.nanoTime();
        ViewPager pager = slides.findViewById(R.id.pager);
        // In slideshow mode the first page hides its speedDial, and the next page waits turned -90
        // degrees about the y axis.
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.speedDial).getVisibility());
        assertEquals(-90f, pager.getChildAt(1).getRotationY(), 0f);

        // The slideshow's java.util.Timer keeps real time, apart from the main looper's clock: wait
        // for each page, which comes a period after the last one (from the start: while it started).
        for (int tick = 1; tick <= 3; tick++) {
            // Each tick waits for the expected page or for a deadline one period past its due
            // time; three pages wrap, so tick 3 expects page 0.
            while (pager.getCurrentItem() != tick % 3 && System.nanoTime() - started < (tick + 1) * period) {
                Thread.sleep(5);
                Host.idle();
            }
            long now = System.nanoTime();
            assertEquals(tick % 3, pager.getCurrentItem());
            // A page may come no earlier than tick periods after start and less than half a period
            // late counted from started; tick 2 must land at least 8 s after start and under 10 s
            // after started.
            assertTrue(now - start >= tick * period && now - started < tick * period + period / 2);
        }
        slideshow.pause().stop().destroy(); // a closed viewer turns no more pages
        // The sleep of one period plus 500 ms, 4500 ms in all, is long enough for a running timer
        // to turn a page.
        Thread.sleep(period / 1000000 + 500);
        Host.idle();
        assertEquals(0, pager.getCurrentItem());
        Constant.SLIDESHOW_DELAY_PERIOD = setting;

        // A folder with no files gives the slideshow nothing to show.
        screen = Host.newFolder(Host.signIn(), "Empty", "5678");
        assertNull(started(screen, screen.findViewById(R.id.ll_ll_slideshow)));
        assertEquals("Please add photo for slideshow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsGoFromTheTableTheExtensionNamesAndFilesMoveUnderTheStorageRoot() throws Exception {
        // Explicit names give every file both rows, so the rows left after each action show which
        // table it picks from the name.
        HideImagesActivity screen = folder("X.JPEG", "clip", "Y.Gif", "film");
        select(screen, "X.JPEG", "clip");
        click(screen.findViewById(R.id.ll_delete));
        click(ShadowDialog.getLatestDialog(), R.id.txtok);
        // X.JPEG, an image by its upper-case extension, loses only its image row; clip, with no
        // extension, loses only its video row.
        assertEquals("|/video/X.JPEG", rows("X.JPEG"));
        assertEquals("/image/clip|", rows("clip"));

        select(screen, "Y.Gif", "film");
        menu(screen, R.id.unlock);
        unhideTo(null, "Out", AlertDialog.BUTTON_POSITIVE);
        assertEquals(new HashSet<>(Arrays.asList("Y.Gif", "film")), new HashSet<>(Arrays.asList(new File(storage, "Out").list())));
        // Unhide picks tables the same way: Y.Gif drops its image row and film drops its video
        // row.
        assertEquals("|/video/Y.Gif", rows("Y.Gif"));
        assertEquals("/image/film|", rows("film"));
        assertEquals(0, hidden.list().length);
    }
}
