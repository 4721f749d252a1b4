/*
 * Robolectric tests of the media viewer. Each test builds a folder screen through ManagingTest,
 * taps its second cell, starts the viewer with the Intent that tap produced, and drives the pager
 * and the speed dial on the shown page. viewer() fills the fields; page() finds a page view by
 * position; action() clicks a dial action and drops the shown file from the list; back() returns
 * the viewer's result to the folder screen and checks its counts. viewer() must run first, and
 * back() only after the actions.
 */
package com.galnolix;

import static com.galnolix.ManagingTest.click;
import static com.galnolix.ManagingTest.path;
import static com.galnolix.ManagingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.galnolix.activity.DetailActivity;
import com.galnolix.activity.HideImagesActivity;
import com.galnolix.utils.TouchImageView;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The viewer opened from the folder screen, and its speed-dial actions. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * Copy of the viewer's MediaObjects list. action() removes each file it acts on, so the list
     * keeps matching the pager's pages and the counts checked in back().
     */
    private List<String> files;
    private ViewPager pager;
    /**
     * Folder screen that started the viewer; back() delivers the viewer's result to it.
     */
    private HideImagesActivity screen;

    /** The viewer that a tap on the folder screen's second cell opens, over folder "Trip". */
    @SuppressWarnings("unchecked")
    private DetailActivity viewer(String... names) throws Exception {
        screen = ManagingTest.folder(names);
        // Cell 1 is the second cell, which is why the first test expects the pager to open at item
        // 1.
        Intent asked = ManagingTest.started(screen, ManagingTest.cell(screen, 1));
        // Copied into a new list so that removals in action() leave the Intent's extra untouched.
        files = new ArrayList<>((List<String>) asked.getSerializableExtra("MediaObjects"));
        DetailActivity viewer = Robolectric.buildActivity(DetailActivity.class, asked).setup().get();
        pager = viewer.findViewById(R.id.pager);
        return viewer;
    }

    private View page(int position) {
        // Idles first so that pending layout and adapter changes are applied before the child
        // views are measured.
        Host.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays pages side by side, so a page's left edge minus the scroll equals its
            // distance from the current item times the width. For example, with a width of 480 and
            // current item 1, page 2 sits at 480. Only pages the pager keeps attached can be
            // found.
            if (pager.getChildAt(i).getLeft() - pager.getScrollX() == (position - pager.getCurrentItem()) * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Picks the speed dial's action on the shown page; returns the file shown. */
    private String action(int id) {
        SpeedDialView dial = page(pager.getCurrentItem()).findViewById(R.id.speedDial);
        // Opens the dial as a user would, then clicks the button of the action with that id.
        dial.open();
        ((FabWithLabelView) dial.findViewById(id)).getFab().performClick();
        Host.idle();
        // The shown file is taken at the current index, which the pending dialog has not yet
        // changed.
        return files.remove(pager.getCurrentItem());
    }

    /** Hands the viewer's result to the folder screen, whose counts are then those of the files left. */
    private void back(DetailActivity viewer) {
        // Feeds the viewer's own Intent and result code into the folder screen's result handling,
        // with no data Intent.
        shadowOf(screen).receiveResult(viewer.getIntent(), shadowOf(viewer).getResultCode(), null);
        Host.idle();
        int videos = 0;
        for (String file : files) {
            // Worked example: for files [a.jpg, c.mp4], videos is 1 and photos is 1, giving "1
            // Photo" and "1 Video". The plural is used only above one, so zero reads "0 Video".
            videos += file.endsWith(".mp4") ? 1 : 0;
        }
        int photos = files.size() - videos;
        assertEquals(photos + (photos > 1 ? " Photos" : " Photo"), ManagingTest.text(screen, R.id.tv_photo_cnt));
        assertEquals(videos + (videos > 1 ? " Videos" : " Video"), ManagingTest.text(screen, R.id.tv_video_cnt));
    }

    private static Uri uri(String path) {
        // Only the file name is kept, under the hidden folder of "Trip" on the provider.
        return Uri.parse("content://com.galnolix.provider/external_files/.Trip/.SecretPhotos/" + new File(path).getName());
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // The horizontal scale entry of the image matrix measures the zoom.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void aTappedCellOpensTheViewerAtItWithZoomingImagesAndPlayableVideos() throws Exception {
        // With no names, the folder holds three files, among them a.jpg and c.mp4, which are used
        // below.
        DetailActivity viewer = viewer();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // A video page shows the video image and its indicator and hides the full-screen
            // image; a photo page does the reverse.
            int video = files.get(i).endsWith(".mp4") ? View.VISIBLE : View.GONE;
            assertEquals(video == View.VISIBLE ? View.GONE : View.VISIBLE, page(i).findViewById(R.id.fullScreenImageView).getVisibility());
            assertEquals(video, page(i).findViewById(R.id.videoImageView).getVisibility());
            assertEquals(video, page(i).findViewById(R.id.ll_video_indicator).getVisibility());
        }

        // The page is found by file name, since the file order comes from the Intent.
        click(page(files.indexOf(path("c.mp4"))).findViewById(R.id.videoImageView));
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(uri("c.mp4"), play.getData());
        assertEquals("video/*", play.getType());

        TouchImageView image = page(files.indexOf(path("a.jpg"))).findViewById(R.id.fullScreenImageView);
        // Polls for up to 5000 ms in 10 ms steps until the bitmap has loaded, idling the main
        // looper each time so that the load can finish.
        for (long wait = 0; !(image.getDrawable() instanceof BitmapDrawable) && wait < 5000; wait += 10) {
            Thread.sleep(10);
            Host.idle();
        }
        float fit = scale(image);
        long at = SystemClock.uptimeMillis();
        // Two iterations, at 0 and 100 ms, each a down and up at (40, 40) lasting 10 ms; together
        // they make a double tap, expected to zoom to 2.5 times the fitted scale.
        for (long tap = at; tap < at + 200; tap += 100) {
            image.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 40, 40, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 10, MotionEvent.ACTION_UP, 40, 40, 0));
        }
        assertEquals(2.5f * fit, scale(image), 0.01f);

        click(viewer.findViewById(R.id.ll_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareOffersTheShownFileToAChooser() throws Exception {
        DetailActivity viewer = viewer();
        String shown = action(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(uri(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheShownFileItsRowAndItsPage() throws Exception {
        DetailActivity viewer = viewer();
        String shown = action(R.id.delete);
        // Delete first asks for confirmation; txtok confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtok));
        assertFalse(new File(shown).exists());
        assertEquals("|", rows(new File(shown).getName()));
        assertEquals(2, pager.getAdapter().getCount());
        // One of three files is deleted, so two remain in the hidden folder.
        assertEquals(2, ManagingTest.hidden.list().length);
        back(viewer);
    }

    @Test
    public void unlockMovesTheShownFileToAnAlbumOrANewFolder() throws Exception {
        DetailActivity viewer = viewer();
        String first = action(R.id.lock);
        // The first file goes to the existing album Pictures, the second to a new folder named
        // Restored.
        ManagingTest.unhideTo("Pictures", null, AlertDialog.BUTTON_POSITIVE);
        String second = action(R.id.lock);
        ManagingTest.unhideTo(null, "Restored", AlertDialog.BUTTON_POSITIVE);

        for (String moved : new String[]{"Pictures/" + new File(first).getName(), "Restored/" + new File(second).getName()}) {
            assertTrue(new File(ManagingTest.storage, moved).exists());
            assertEquals("|", rows(new File(moved).getName()));
        }
        // Two of three files have moved out, leaving one page and one hidden file.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, ManagingTest.hidden.list().length);
        back(viewer);
    }

    @Test
    public void viewerRowsGoFromTheTableTheExtensionNames() throws Exception {
        // Two names replace the default files; the second cell needs at least two.
        viewer("X.JPEG", "clip");
        String deleted = action(R.id.delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtok));
        String moved = action(R.id.lock);
        ManagingTest.unhideTo(null, "Out", AlertDialog.BUTTON_POSITIVE);
        // Which file was deleted and which was moved depends on pager order, so each file's
        // expected rows are chosen by its name.
        for (String name : new String[]{new File(deleted).getName(), new File(moved).getName()}) {
            assertEquals(name.equals("clip") ? "/image/clip|" : "|/video/X.JPEG", rows(name));
        }
        assertTrue(new File(ManagingTest.storage, "Out/" + new File(moved).getName()).exists());
    }
}
