/*
 * Lists the images and videos of one media bucket in a three-column grid, lets the user check
 * some, and moves the checked files into a hidden folder. onCreate works out the destination
 * folder from the current folder model, sets up the grid and calls initPhoneImages, which fills
 * imagesPaths from MediaStore and hands the list to PhotoGridAdapter. The lock menu item runs
 * onLockClicked, which splits the checked paths by extension and starts LockAsync for images and
 * LockVideoAsync for videos. Each task renames its files into hideImage, removes their MediaStore
 * rows and records them through ImageManager or VideoManager. The shared lockTasks counter closes
 * the screen with RESULT_OK once every started task has finished.
 */
package com.galnolix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnolix.R;
import com.galnolix.adapter.PhotoGridAdapter;
import com.galnolix.dbhandler.ImageManager;
import com.galnolix.dbhandler.VideoManager;
import com.galnolix.model.FolderModel;
import com.galnolix.utils.SpacesItemDecoration;
import com.galnolix.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class SelectionActivity extends BaseActivity implements Utils.ToolbarShowListener {
    /**
     * The grid of bucket items; onCreate looks it up by id, since ButterKnife does not bind it.
     */
    RecyclerView recyclerView;

    @BindView(R.id.tbBack)
    ImageView tbBack;
    /**
     * The current folder from Utils; its name is part of the hidden destination path.
     */
    private FolderModel folderModel;
    /**
     * The grid data filled by initPhoneImages: image paths first, newest first, then the matching
     * video paths.
     */
    private ArrayList<String> imagesPaths = new ArrayList<>();

    private PhotoGridAdapter imageAdapter;

    Toolbar toolbar, toolbarOptions;
    private String TAG = "PhotosSelectionActivity";
    /**
     * The destination directory for hidden images and videos alike. It ends in a slash, so a file
     * name can be appended directly; with a folder named Vault and storage root /sdcard it is
     * /sdcard/.Vault/.SecretPhotos/.
     */
    public String hideImage;

    //video
    private final String[] PROJECTION_BUCKET_VIDEOS = {
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA
    };
    /**
     * Positions of the columns in PROJECTION_BUCKET_VIDEOS; they must follow that array's order.
     */
    private final int INDEX_BUCKET_ID = 0;
    private final int INDEX_BUCKET_NAME = 1;
    private final int INDEX_BUCKET_URL = 2;

    /**
     * Selection flag handed to PhotoGridAdapter when it is built, and again through setSelect when
     * the up button clears the selection.
     */
    boolean select = true;
    /**
     * Set to this in onCreate and passed to the adapter, which calls showToolbar to show or hide
     * the options toolbar.
     */
    Utils.ToolbarShowListener showListener;

    @Override
    public void showToolbar(boolean b) {
        toolbarOptions.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        ButterKnife.bind(this);
        // This must be set before initPhoneImages runs, because that method passes it to the
        // adapter.
        showListener = this;
        folderModel = Utils.getCurrentFolder(this);
        // The dot-prefixed names keep both folders out of normal directory listings; when there is
        // no current folder, hideImage stays null.
        if (folderModel != null)
            hideImage = Environment.getExternalStorageDirectory() + "/." + folderModel.getFolderName() + "/.SecretPhotos/";
        toolbar = findViewById(R.id.toolbar);
        toolbarOptions = findViewById(R.id.toolbar_options);

        tbBack = findViewById(R.id.tbBack);
        // This listener replaces the one ButterKnife attached during bind, so a tap on tbBack runs
        // onBackPressed rather than onViewClicked.
        tbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // toolbarOptions becomes the action bar, so its up button arrives in onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(toolbarOptions);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle("Select Photo");
        }
        actionBar.setTitle("Select Photo");
        // The navigation icon of the plain toolbar also goes back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = findViewById(R.id.gridview);

        // Three columns; spanCount below must equal this so that SpacesItemDecoration spaces the
        // columns to match.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        int spanCount = 3;
        int spacing = getResources().getDimensionPixelSize(R.dimen.recycle_item_space);
        boolean includeEdge = false;
        recyclerView.addItemDecoration(new SpacesItemDecoration(spanCount, spacing, includeEdge));

        // The bucket to show comes from the intent extra name.
        initPhoneImages(getIntent().getStringExtra("name"));
    }

    // Collects the images of the given bucket and the videos whose bucket name matches it
    private void initPhoneImages(String bucketName) {
        try {
            Cursor imagecursor = null;
            // Images are matched in the query by exact bucket display name, while videos below are
            // matched in code, ignoring case.
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";
            String[] selectionArgs = {String.valueOf(bucketName)};
            String[] projection = {MediaStore.Images.Media
                    .DATA, MediaStore.Images.Media._ID};

            // Newest images first, by date taken.
            imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, "datetaken DESC");
            if (imagecursor != null) {
                // Walks the rows by position; the DATA column of each row is the file path added
                // to the grid.
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    int imagePathColumnIndex = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String image_path = imagecursor.getString(imagePathColumnIndex);

                    try {

                        imagesPaths.add(image_path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                imagecursor.close();
            }

            //video
            Cursor mVideoCursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION_BUCKET_VIDEOS,
                    null,
                    null,
                    "datetaken DESC");

            // The video query has no selection, so every video on external storage is read and
            // filtered here by bucket name; for example, a bucket Camera matches a video whose
            // bucket name is CAMERA.
            if (mVideoCursor != null) {
                for (int i = 0; i < mVideoCursor.getCount(); i++) {
                    mVideoCursor.moveToPosition(i);
                    Log.e(TAG, "Bucket name:" + mVideoCursor.getString(INDEX_BUCKET_NAME));
                    // A video at the storage root has no bucket name.
                    if (String.valueOf(bucketName).equalsIgnoreCase(mVideoCursor.getString(INDEX_BUCKET_NAME))) {
                        int vPathColumnIndex = mVideoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        String video_url = mVideoCursor.getString(vPathColumnIndex);

                        try {
                            imagesPaths.add(video_url);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                mVideoCursor.close();
            }

            // The adapter is built after both cursors are read, so it receives the full list; an
            // exception anywhere above leaves the grid without an adapter.
            imageAdapter = new PhotoGridAdapter(SelectionActivity.this, imagesPaths, showListener, select);
            recyclerView.setAdapter(imageAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes without setting a result, unlike a completed lock, which sets RESULT_OK.
     */
    @OnClick(R.id.tbBack)
    public void onViewClicked() {
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Flips the local flag without passing it to the adapter; selectAll is then called on
            // the adapter as it stands.
            case R.id.select_all:
                select = !select;
                if (imageAdapter != null) {
                    imageAdapter.selectAll();
                }

                break;
            case R.id.lock:
                onLockClicked();
                break;
            // Up button: hides the options toolbar and hands select = false to the adapter before
            // selectAll, so selectAll runs with selection turned off.
            case android.R.id.home:
                toolbarOptions.setVisibility(View.GONE);
                select = false;
                if (imageAdapter != null) {
                    imageAdapter.setSelect(select);
                    imageAdapter.selectAll();
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Reads the adapter's checked paths and sorts them by extension. With no adapter nothing
     * happens; with an empty selection, a toast asks for at least one file.
     */
    public void onLockClicked() {
        ArrayList<String> selectedImages = new ArrayList<>();
        ArrayList<String> selectedVideos = new ArrayList<>();
        if (imageAdapter != null) {
            ArrayList<String> checkedItems = imageAdapter.getCheckedItems();
            if (checkedItems.size() > 0) {
                for (int i = 0; i < checkedItems.size(); i++) {

                    String path = checkedItems.get(i);
                    File file = new File(path);


                    // The extension match ignores case: "IMG.JPG" is an image, as everywhere else.
                    String name = file.toString().toLowerCase();
                    // Any other name, such as clip.mp4 or a file with no extension, goes to the
                    // video list.
                    if ((name.endsWith(".jpg")) || (name.endsWith(".png")) ||
                            (name.endsWith(".gif")) || (name.endsWith(".jpeg"))
                            || (name.endsWith(".webp")) || (name.endsWith(".bmp"))) {

                        selectedImages.add(path);
                    } else {

                        selectedVideos.add(path);
                    }

                }
                // One task per kind, started once every selected file is sorted into its list.
                if (selectedImages.size() > 0) {
                    // Both kinds go to the same hideImage directory, so each branch makes sure it
                    // exists before its task starts.
                    createImageDir(hideImage);
                    // execute runs onPreExecute on this thread at once, so lockTasks is raised for
                    // each started task before either task's onPostExecute can run.
                    new LockAsync(selectedImages).execute();

                }
                if (selectedVideos.size() > 0) {
                    createVideoDir();
                    new LockVideoAsync(selectedVideos).execute();

                }

            } else {
                Toast.makeText(this, "Select at least one file", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Creates dir and any missing parent directories; an existing directory is left as it is.
     */
    public void createImageDir(String dir) {
        File newdir = new File(dir);
        if (newdir.exists() && newdir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                newdir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Moves image paths into hideImage in the background while a progress dialog counts the moved
     * files.
     */
    public class LockAsync extends AsyncTask<Void, String, Void> {
        ArrayList<String> selectedImages;
        public LockAsync(ArrayList<String> selectedImages) {
            this.selectedImages = selectedImages;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Counted here on the UI thread and balanced by the decrement in onPostExecute.
            lockTasks++;
            try {
                loading = new ProgressDialog(SelectionActivity.this);
                loading.setMessage("Hiding photos... ");
                loading.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int mFilesLength = selectedImages.size();
            int mFiles = 0;
            // One ImageManager serves the whole loop and is closed after it.
            ImageManager imageManager = new ImageManager(SelectionActivity.this);
            for (int i = 0; i < selectedImages.size(); i++) {
                File file = new File(selectedImages.get(i));
                Log.e(TAG, "Selected Image===>" + file.getName());
                Log.e(TAG, "Selected Image Path===>" + file.getAbsolutePath());
                // The file keeps its name in the hidden folder; only the directory changes.
                File newFile = new File(hideImage + file.getName());
                Log.d(TAG, "New App Image===>" + newFile.getAbsolutePath());

                // renameTo does not change file, so file.getPath() below is still the original
                // path, which the MediaStore delete matches and insertImage receives. A failed
                // rename leaves the file where it was and skips it.
                boolean success = file.renameTo(newFile);
                Log.e(TAG, "After Rename Absolute Path===>" + file.getAbsolutePath());
                Log.e(TAG, "After Rename Path===>" + file.getPath());
                Log.e(TAG, "is Renamed?===>" + success);


                if (success) {

                    try {
                        Log.e(TAG, "URI====>" + MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        Log.e(TAG, "Media Data===>" + MediaStore.Images.Media.DATA);
                        Log.e(TAG, "Delete File===>" + file.getPath());
                        // Removes the media store row of the old path, so the image no longer
                        // appears there.
                        getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media
                                .DATA + "=?", new String[]{file.getPath()});
                        imageManager.insertImage(file.getName(), file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only moved files are counted: with 5 selected and the 3rd failing, progress
                    // reads 1/5, 2/5, 3/5, 4/5.
                    mFiles = mFiles + 1;
                    publishProgress(mFiles + "/" + mFilesLength);
                }

            }
            imageManager.closeDB();
            // Asks the system to rescan external storage from its root, using the scan-file
            // broadcast from KitKat on and the media-mounted broadcast before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // For example, a value of 2/5 is shown as 2/5 followed by the hiding message.
            loading.setMessage(values[0] + "  Hiding photos... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // This runs on the UI thread after every file has been tried. The last lock task to
            // finish returns RESULT_OK to the caller and closes the screen.
            if (--lockTasks == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * LockAsync shows its dialog through loading, LockVideoAsync through loadingVideo.
     */
    ProgressDialog loadingVideo = null, loading = null;
    /**
     * Lock tasks started and not yet finished.
     */
    int lockTasks = 0;

    /**
     * Follows the same flow as LockAsync for video paths, using loadingVideo, VideoManager and the
     * video MediaStore table.
     */
    public class LockVideoAsync extends AsyncTask<Void, String, Void> {
        ArrayList<String> selectedVideos;
        public LockVideoAsync(ArrayList<String> selectedVideos) {
            this.selectedVideos = selectedVideos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lockTasks++;
            try {
                loadingVideo = new ProgressDialog(SelectionActivity.this);
                loadingVideo.setMessage("Hiding photos... ");
                loadingVideo.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int mFilesLength = selectedVideos.size();
            int mFiles = 0;
            VideoManager videoManager = new VideoManager(SelectionActivity.this);

            for (int i = 0; i < selectedVideos.size(); i++) {
                File file = new File(selectedVideos.get(i));
                File newFile = new File(hideImage + file.getName());
                // As in LockAsync, file keeps its original path after renameTo, and the delete and
                // insertVideo use that path.
                boolean success = file.renameTo(newFile);
                if (success) {
                    Log.d("file moved", "true " + newFile.getPath());
                    try {
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getPath()});
                        videoManager.insertVideo(file.getName(), file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mFiles = mFiles + 1;
                    publishProgress(mFiles + "/" + mFilesLength);
                }
            }
            videoManager.closeDB();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loadingVideo.setMessage(values[0] + "  Hiding videos... ");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (loadingVideo.isShowing()) {
                    loadingVideo.dismiss();
                }
            } catch (Exception e) {
            }
            // Shares the countdown with LockAsync: when both kinds were selected, whichever task
            // finishes second sets RESULT_OK and closes the screen.
            if (--lockTasks == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Makes sure hideImage exists for videos; it is the same directory that createImageDir makes
     * for images.
     */
    public void createVideoDir() {
        File newdir = new File(hideImage);
        if (newdir.exists() && newdir.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                newdir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
