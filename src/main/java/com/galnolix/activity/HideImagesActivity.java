/*
 * Shows the files in one folder's hidden .SecretPhotos directory as a grid and handles adding,
 * viewing, deleting and unhiding them. onCreate finds the current folder and, once storage
 * permission is held, init sets up the grid and calls loadData, which lists the directory in
 * GetHidenPhotos and builds a new ImagesAdapter. A long press sets enableSelectionMode and mState,
 * which turn item taps into selection and show the menu. Delete and unlock read the adapter's
 * checked paths, run DeletePhotos or MoveHidenPhotos off the main thread, then reset those flags
 * and reload. GetBucketName gathers MediaStore buckets into buffer as unlock destinations, and the
 * Drive code chains sign-in, capture and upload through onActivityResult request codes.
 */
package com.galnolix.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galnolix.R;
import com.galnolix.adapter.CustomListAdapterDialog;
import com.galnolix.dbhandler.ImageManager;
import com.galnolix.dbhandler.VideoManager;
import com.galnolix.model.BucketEntry;
import com.galnolix.model.FolderModel;
import com.galnolix.utils.AlertMessages;
import com.galnolix.utils.Picture;
import com.galnolix.utils.SpacesItemDecoration;
import com.galnolix.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * openGallaryPermission, called in onCreate, is inherited from BaseActivity; a true result lets
 * init run at once.
 */
public class HideImagesActivity extends BaseActivity {

    @BindView(R.id.place_image)
    ImageView placeImage;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.tv_video_cnt)
    TextView tvVideoCnt;
    @BindView(R.id.tv_photo_cnt)
    TextView tvPhotoCnt;
    @BindView(R.id.ll_no_images)
    LinearLayout llNoImages;
    @BindView(R.id.ll_cloud)
    LinearLayout llCloud;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_ll_slideshow)
    LinearLayout llLlSlideshow;
    @BindView(R.id.rl_bottom_view)
    LinearLayout rlBottomView;
    /**
     * Replaced by a new adapter on every reload that finds files, so selection flags start empty
     * each time; it is null until the first such load, which is why the delete and unlock paths
     * check it.
     */
    private ImagesAdapter imageAdapter;

    /**
     * Comes from Utils.getCurrentFolder; when it is null, the title, header image and hideImage
     * are never set.
     */
    private FolderModel folderModel;
    /**
     * Directory of this folder's hidden files; it ends in "/" so a file name can be appended
     * directly, as in hideImage + file.getName().
     */
    private String hideImage;
    /**
     * Permission request codes matched in onRequestPermissionsResult: 111 reloads the list, 102
     * runs init and 101 opens the camera. 101 is also the activity request code for
     * PhotoVideoSelectionActivity; permission and activity results arrive on separate callbacks,
     * so the shared value does not collide.
     */
    private int EXTERNAL_STORAGE = 111;
    private int EXTERNAL_STORAGE_GETDATA = 102;
    private int CAMERA_PERMISSION_CONSTANT = 101;

    private String TAG = HideImagesActivity.class.getName();
    private int selectedPosition;
    /**
     * When true, a tap on a grid item toggles its selection instead of opening DetailActivity; a
     * long press turns it on, and clearing the last selection, a finished delete or a finished
     * unlock turns it off.
     */
    public boolean enableSelectionMode = false;
    /**
     * Read by onCreateOptionsMenu: true shows every toolbar menu item, false hides them all; each
     * change is followed by invalidateOptionsMenu so the menu is rebuilt.
     */
    private Boolean mState = false;
    private Boolean isSpanDefault = true;

    /**
     * The column order here must match INDEX_BUCKET_ID, INDEX_BUCKET_NAME and INDEX_BUCKET_URL (0,
     * 1 and 2), which GetBucketName uses to read each cursor row.
     */
    private final String[] PROJECTION_BUCKET_IMAGES = new String[]{"bucket_id", "bucket_display_name", "_data"};
    private final String[] PROJECTION_BUCKET_VIDEOS = new String[]{"bucket_id", "bucket_display_name", "_data"};
    private final int INDEX_BUCKET_ID = 0;
    private final int INDEX_BUCKET_NAME = 1;
    private final int INDEX_BUCKET_URL = 2;

    /**
     * loadData rebuilds this as a fresh list, GetHidenPhotos fills it on its worker thread, and
     * the same list object is then handed to ImagesAdapter and to the slideshow intent.
     */
    ArrayList<String> photosPaths;
    /**
     * Activity request codes 0 to 3 drive the Drive sign-in, camera capture, Drive creator and
     * viewer branches of onActivityResult.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1;
    public Picture picture;
    private final static int REQUEST_CODE_CREATOR = 2;
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_VIEWER = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these
        // window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hide_images);

        ButterKnife.bind(this);
        folderModel = Utils.getCurrentFolder(this);

        if (folderModel != null) {
            collapsingToolbar.setTitle(folderModel.getFolderName());
            Glide.with(this).load(R.drawable.lock_bg).into(placeImage);
            // For a folder named Work under storage root R this is R/.Work/.SecretPhotos/;
            // createImageDir makes it the first time a camera photo is moved in.
            hideImage = Environment.getExternalStorageDirectory()
                    + "/." + folderModel.getFolderName() + "/.SecretPhotos/";

        }

        // When this check returns false, init is reached instead from onRequestPermissionsResult
        // with EXTERNAL_STORAGE_GETDATA, once read and write storage are both granted.
        if (openGallaryPermission(EXTERNAL_STORAGE_GETDATA)) {
            init();
        }

    }

    public void init() {
        // Starts with the menu hidden; mState turns true only in the adapter's long-press and
        // select-all handlers.
        mState = false;
        invalidateOptionsMenu();

        // Fills buffer with media buckets for the unlock destination list; it runs on its own,
        // independent of loadData below.
        new GetBucketName().execute();

        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Once the app bar has scrolled more than 200 px, the toolbar takes
                // colorPrimaryDark; below that it is transparent. The menu is not rebuilt here: its
                // rebuild lays the bar out again, which reports the offset again.
                if (Math.abs(verticalOffset) > 200) {
                    toolBar.setBackgroundColor(fetchPrimaryDarkColor());
                } else {
                    toolBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        });

        // Three columns to start with, matching isSpanDefault being true; the ll_cloud button
        // switches between 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerview.setLayoutManager(gridLayoutManager);

        int spanCount = 3;
        int spacing = getResources().getDimensionPixelSize(R.dimen.recycle_item_space);//spacing between views in grid
        boolean includeEdge = false;
        recyclerview.addItemDecoration(new SpacesItemDecoration(spanCount, spacing, includeEdge));

        // picture stays null until this line, and onActivityResult, openCameraPermission and
        // onRequestPermissionsResult all call into it, so those paths depend on init having run.
        picture = new Picture(this);
        loadData();
    }


    /**
     * Resolves the colorPrimaryDark attribute into a color int, falling back to 0 when no color
     * resolves; the TypedArray is recycled because the framework pools these arrays.
     */
    private int fetchPrimaryDarkColor() {

        TypedValue typedValue = new TypedValue();

        int[] attribute = new int[]{R.attr.colorPrimaryDark};
        TypedArray array = obtainStyledAttributes(typedValue.data, attribute);
        int color = array.getColor(0, 0);

        array.recycle();
        return color;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    MenuItem unLockItem, selectAllItem;

    private boolean select = true;

    /**
     * Rebuilt after every invalidateOptionsMenu call. All items share one visibility, taken from
     * mState, so the unlock and select-all actions appear only in selection mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home_toolbar, menu);
        unLockItem = menu.findItem(R.id.unlock);
        selectAllItem = menu.findItem(R.id.select_all);
        if (mState) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(true);
            }
        } else {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.unlock:
                showListDialog();
                return true;

            // These items become visible only once mState is true, and mState is set true only
            // inside ImagesAdapter handlers, so imageAdapter exists by the time either item is
            // chosen.
            case R.id.select_all:

                imageAdapter.selectAll();
                return true;

            // The up arrow enabled in init behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Works in two stages. The switch continues the Drive sign-in, capture and upload chain by
     * request code. Then, for any RESULT_OK, the grid reloads after PhotoVideoSelectionActivity
     * (CAMERA_PERMISSION_CONSTANT) or DetailActivity (REQUEST_CODE_VIEWER), and the result is
     * passed to picture.result, whose callbacks below handle what Picture reports.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                Log.i(TAG, "Sign in request code");
                // Called after user is signed in.
                if (resultCode == RESULT_OK) {
                    Task<GoogleSignInAccount> getAccountTask =
                            GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (getAccountTask.isSuccessful()) {
                        // A successful sign-in builds the Drive clients; a failed task ends the
                        // activity.
                        initializeDriveClient(getAccountTask.getResult());
                    } else {
                        Log.e(TAG, "Sign-in failed.");
                        finish();
                    }
                } else {
                    // Signing in failed, finish() the activity
                    Log.e(TAG, "Sign-in failed.");
                    finish();
                    return;
                }
                break;

            case REQUEST_CODE_CAPTURE_IMAGE:
                // Called after a photo has been taken.
                Log.i(TAG, "capture image request code");
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "Image captured successfully.");
                    // Store the image data as a bitmap for writing later.
                    mBitmapToSave = (Bitmap) data.getExtras().get("data");
                    createFileInFolder(driveId.asDriveFolder());
                }
                break;

            case REQUEST_CODE_CREATOR:
                Log.i(TAG, "creator request code");
                // Called after a file is saved to Drive.
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "Image successfully saved.");
                    // The bitmap is cleared before the camera is relaunched, so each upload uses
                    // only the newest capture. The next capture result starts another upload, so
                    // camera and upload alternate until the user cancels the camera.
                    mBitmapToSave = null;
                    // Just start the camera again for another photo.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                            REQUEST_CODE_CAPTURE_IMAGE);
                }
                break;
        }

        if (resultCode == RESULT_OK) {

            if (requestCode == CAMERA_PERMISSION_CONSTANT) {
                loadData();
            }

            if (requestCode == REQUEST_CODE_VIEWER) {
                loadData();
            }

            picture.result(requestCode, resultCode, data, new Picture.OnPictureUpdate() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onUpdateGallery(Uri uri) {
                }

                @Override
                public void onUpdateCamera(String path) {

                    // Moves the new camera file into hideImage under the same name, creating the
                    // directory first if needed. After a successful rename, the MediaStore image
                    // row keyed by the old path is deleted and the photo is recorded in
                    // ImageManager; file still names the old location, so that record gets the
                    // pre-move path. If the rename fails, the photo stays where the camera put it,
                    // yet the database is still closed and the list reloaded.
                    ImageManager imageManager = new ImageManager(HideImagesActivity.this);
                    File file = new File(path);
                    Log.e(TAG, "Original File Path===>" + file.getPath());
                    Log.e(TAG, "Original File Name===>" + file.getName());
                    createImageDir(hideImage);
                    File newFile = new File(hideImage + file.getName());
                    boolean isRenamed = file.renameTo(newFile);
                    if (isRenamed) {
                        try {
                            HideImagesActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                            imageManager.insertImage(file.getName(), file.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    imageManager.closeDB();
                    loadData();
                }

            });

        }
    }

    /**
     * Each run gets a new list, so GetHidenPhotos appends into an empty one; the old adapter keeps
     * its own list until the reload replaces it.
     */
    private void loadData() {
        photosPaths = new ArrayList<>();
        new GetHidenPhotos().execute();
    }


    @OnClick({R.id.ll_add, R.id.ll_camera, R.id.ll_cloud, R.id.ll_delete, R.id.ll_ll_slideshow, R.id.ll_no_images})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The add button and the empty-state view both open PhotoVideoSelectionActivity; an OK
            // result reloads the grid in onActivityResult.
            case R.id.ll_add:
                Intent intent = new Intent(HideImagesActivity.this, PhotoVideoSelectionActivity.class);
                startActivityForResult(intent, CAMERA_PERMISSION_CONSTANT);
                break;
            case R.id.ll_camera:
                openCameraPermission();
                break;
            case R.id.ll_cloud:
                // isSpanDefault true means the grid has 3 columns. Each tap switches between 3 and
                // 2, applied by a layout listener on the next layout pass, which then removes itself.
                if (isSpanDefault) {
                    isSpanDefault = false;
                    recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ((GridLayoutManager) recyclerview.getLayoutManager()).setSpanCount(2);
                        }
                    });
                } else {
                    isSpanDefault = true;
                    recyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            ((GridLayoutManager) recyclerview.getLayoutManager()).setSpanCount(3);
                        }
                    });
                }
                // Requesting layout triggers the pass in which the listener above sets the new
                // span count.
                recyclerview.requestLayout();
                break;
            case R.id.ll_delete:
                deletePhotos();
                break;
            case R.id.ll_ll_slideshow:
                // photosPaths holds the last loaded list in grid order, after its reversal, so the
                // slideshow starts at the first grid item.
                if (photosPaths.size() > 0) {
                    Intent intent1 = new Intent(HideImagesActivity.this, DetailActivity.class);
                    intent1.putExtra("MediaObjects", photosPaths);
                    intent1.putExtra("Position", 0);
                    intent1.putExtra("isSlide", true);
                    startActivityForResult(intent1, REQUEST_CODE_VIEWER);
                } else {
                    Toast.makeText(this, "Please add photo for slideshow", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_no_images:
                intent = new Intent(HideImagesActivity.this, PhotoVideoSelectionActivity.class);
                startActivityForResult(intent, CAMERA_PERMISSION_CONSTANT);
                break;
        }
    }

    /**
     * From API 23 the camera opens only when CAMERA and READ_EXTERNAL_STORAGE are both granted.
     * Any missing permission is requested under CAMERA_PERMISSION_CONSTANT, and
     * onRequestPermissionsResult then opens the camera if its own checks pass. Below API 23
     * permissions are granted at install, so the camera opens directly.
     */
    public void openCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.CAMERA);

            int source = ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<>();

            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (source != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                Log.i("Permission size", permissions.size() + "");
                requestPermissions(permissions.toArray(new String[permissions.size()]), CAMERA_PERMISSION_CONSTANT);
            } else {
                picture.intentCamera();
            }
        } else {
            picture.intentCamera();
        }
    }

    /**
     * Asks for confirmation only when something is selected. The OK handler reads the checked
     * paths again instead of reusing the list read here, then runs DeletePhotos. Cancel just
     * closes the dialog, which a touch outside it cannot dismiss.
     */
    private void deletePhotos() {
        if (imageAdapter != null) {
            ArrayList<String> checkedItems = imageAdapter.getCheckedItems();

            if (checkedItems.size() > 0) {


                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.layout_alert_delete_dialog);

                TextView txtOk = dialog.findViewById(R.id.txtok);
                TextView txtCancel = dialog.findViewById(R.id.txtCancel);

                txtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (imageAdapter != null) {
                            ArrayList<String> checkedItems = imageAdapter.getCheckedItems();

                            if (checkedItems.size() > 0) {
                                new DeletePhotos(checkedItems).execute();
                            } else {
                                Toast.makeText(HideImagesActivity.this, "Please select at least one photo", Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                });

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);

            } else {
                Toast.makeText(HideImagesActivity.this, "Please select at least one photo", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Deletes the given files and their database rows off the main thread. A progress dialog is
     * shown in onPreExecute and removed in onPostExecute, which also leaves selection mode and
     * reloads the grid.
     */
    public class DeletePhotos extends AsyncTask<Void, String, Void> {

        ArrayList<String> checkedItems;

        public DeletePhotos(ArrayList<String> checkedItems) {
            this.checkedItems = checkedItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // loading is the activity-wide dialog field shared with MoveHidenPhotos; any
                // failure while showing it is swallowed, so the task still runs.
                loading = new ProgressDialog(HideImagesActivity.this);
                loading.setMessage("Deleting photos... ");
                loading.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            ImageManager imageManager = new ImageManager(HideImagesActivity.this);
            VideoManager videoManager = new VideoManager(HideImagesActivity.this);

            for (int i = 0; i < checkedItems.size(); i++) {

                // Each path's extension picks its table. "a.JPG" gives "JPG", which matches the
                // image list case-insensitively. A name with no dot, such as "clip", keeps its
                // whole name as the extension and is treated as a video.
                File file = new File(checkedItems.get(i));
                String fileName = file.getName();
                String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);

                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") ||
                        ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") ||
                        ext.equalsIgnoreCase("webp") || ext.equalsIgnoreCase("jpeg")) {


                    // Rows are removed by bare file name, not full path, through a manager opened
                    // and closed for this one entry.
                    ImageManager db = new ImageManager(HideImagesActivity.this);
                    db.deletePath(fileName);
                    db.closeDB();

                } else {

                    VideoManager db = new VideoManager(HideImagesActivity.this);
                    db.deletePath(fileName);
                    db.closeDB();
                }

                // The file is removed from disk whichever table held its row.
                file.delete();
            }

            imageManager.closeDB();
            videoManager.closeDB();

            // On KitKat and later ACTION_MEDIA_SCANNER_SCAN_FILE is sent, and before it
            // ACTION_MEDIA_MOUNTED; both point at the whole storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                HideImagesActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                HideImagesActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (null != loading && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }

            // Selection mode and the menu are reset before the reload, since the new adapter
            // starts with no selection.
            enableSelectionMode = false;
            mState = false;
            invalidateOptionsMenu();
            loadData();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            loading.setMessage(values[0] + " Deleting photos or Videos ... ");
        }
    }

    /**
     * Each branch re-reads the current grant state with checkSelfPermission instead of trusting
     * grantResults, so an action runs only when every permission it checks is held. An empty
     * grantResults, as when the request is interrupted, does nothing. Below API 23 the action runs
     * directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_STORAGE) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED &&
                            writePermission == PackageManager.PERMISSION_GRANTED) {
                        loadData();
                    }
                } else {
                    loadData();
                }
            }
        }

        if (requestCode == EXTERNAL_STORAGE_GETDATA) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int readPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED &&
                            writePermission == PackageManager.PERMISSION_GRANTED) {
                        init();
                    }
                } else {
                    init();
                }
            }
        }

        if (requestCode == CAMERA_PERMISSION_CONSTANT) {
            if (grantResults.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED &&
                            writePermission == PackageManager.PERMISSION_GRANTED) {
                        picture.intentCamera();
                    }
                } else {
                    picture.intentCamera();
                }
            }
        }

    }


    ProgressDialog loading = null;

    /**
     * mkdirs also creates any missing parents, so for R/.Work/.SecretPhotos/ both .Work and
     * .SecretPhotos appear on first use; an existing directory is left alone.
     */
    public void createImageDir(String dirName) {

        File direct = new File(dirName);
        if (direct.exists() && direct.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                direct.mkdirs();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The last selection read by onUnlockClicked; MoveHidenPhotos receives the same list through
     * its constructor.
     */
    ArrayList<String> checkedItems;

    /**
     * Moves the selected files into the visible folder mfolderName under the storage root. It is
     * used both for an existing bucket and for a newly typed name. With nothing selected it only
     * shows a toast, and with no adapter it does nothing.
     */
    public void onUnlockClicked(String mfolderName) {

        if (imageAdapter != null) {
            checkedItems = imageAdapter.getCheckedItems();

            if (checkedItems.size() > 0) {
                new MoveHidenPhotos(mfolderName, checkedItems).execute();
            } else {
                Toast.makeText(this, "Select at least one photo", Toast.LENGTH_LONG).show();
            }

        }
    }

    // this function is used to update actual gallery using folder path
    public void refreshGallery(File file) {

        // Requests a scan of this one file in two ways, by broadcast and through
        // MediaScannerConnection, so the moved file shows up in gallery apps; the completion
        // callback does nothing.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        MediaScannerConnection.scanFile(this,
                new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

    }

    /**
     * Moves each selected file out of the hidden directory into storage root/selectedFolderName/,
     * keeping its name, and removes its database and MediaStore rows. Only a successful rename
     * counts toward filesmoved, so a file that cannot be moved stays hidden and appears again
     * after the reload in onPostExecute.
     */
    private class MoveHidenPhotos extends AsyncTask<String, String, String> {

        String selectedFolderName;
        ArrayList<String> checkedItems;
        ImageManager imageManager;
        VideoManager videoManager;
        /**
         * These two counters build the progress text: after the second of five moves it reads "2/5
         * Unhiding photos or Videos ... ".
         */
        int filesmoved = 0;
        int totalFilesToMove;
        String orgPath = "";

        public MoveHidenPhotos(String selectedFolderName, ArrayList<String> checkedItems) {
            this.selectedFolderName = selectedFolderName;
            this.checkedItems = checkedItems;
            // Both managers are opened once here and closed after the loop in doInBackground.
            this.imageManager = new ImageManager(HideImagesActivity.this);
            this.videoManager = new VideoManager(HideImagesActivity.this);
            this.totalFilesToMove = checkedItems.size();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                loading = new ProgressDialog(HideImagesActivity.this);
                loading.setMessage("Unhiding photos... ");
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // The moves run here, off the main thread, and finish before onPostExecute reloads the
            // list.
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + selectedFolderName + "/";

            // For folder Work this is R/Work/; its existence is checked again before each file's
            // rename.
            createImageDir(filepath);
            for (int i = 0; i < checkedItems.size(); i++) {

                // Check extentions
                File selectedImage = new File(checkedItems.get(i));
                // The extension only, for example "jpg".
                String ext = selectedImage.getName().substring(selectedImage.getName().lastIndexOf(".") + 1);
                Log.e(TAG, "Selected Image===>" + selectedImage.getName());
                Log.e(TAG, "Selected Image Path===>" + selectedImage.getAbsolutePath());
                File destFolder = new File(filepath);
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }
                // Get actual path
                final File newAppImage = new File(filepath + selectedImage.getName());
                Log.d(TAG, "New App Image===>" + newAppImage.getAbsolutePath());
                // renameTo returns false instead of throwing when the move fails, and that file is
                // then skipped entirely.
                boolean isRenamed = selectedImage.renameTo(newAppImage);
                Log.e(TAG, "After Rename Absolute Path===>" + selectedImage.getAbsolutePath());
                Log.e(TAG, "After Rename Path===>" + selectedImage.getPath());
                Log.e(TAG, "is Renamed?===>" + isRenamed);
                if (isRenamed) {
                    try {
                        // selectedImage still names the hidden location, so this removes
                        // any MediaStore row for the hidden copy (a video's in the branch below).
                        HideImagesActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{selectedImage.getPath()});
                        filesmoved++;
                        publishProgress(filesmoved + "/" + totalFilesToMove);
                        // The same extension test used elsewhere: an image loses its ImageManager
                        // row, while anything else is treated as a video and also loses its
                        // MediaStore video row.
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") ||
                                ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") ||
                                ext.equalsIgnoreCase("webp") || ext.equalsIgnoreCase("jpeg")) {
                            imageManager.deletePath(selectedImage.getName());
                        } else {
                            HideImagesActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{selectedImage.getPath()});
                            videoManager.deletePath(selectedImage.getName());
                        }

                        // Scanning the new path lets the gallery pick the file up in its visible
                        // location.
                        refreshGallery(newAppImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            imageManager.closeDB();
            videoManager.closeDB();

            // A scan of the whole storage root follows the per-file scans, chosen by API level as
            // in DeletePhotos.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                HideImagesActivity.this.sendBroadcast(mediaScanIntent);
            } else {
                HideImagesActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread for each publishProgress call, so the dialog can be updated
            // here.
            loading.setMessage(values[0] + " Unhiding photos or Videos ... ");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                if (null != loading && loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {

            }

            // As after a delete, the flags are cleared before the fresh adapter is built.
            enableSelectionMode = false;
            mState = false;
            invalidateOptionsMenu();
            loadData();

        }
    }


    /**
     * Lists hideImage into photosPaths on a worker thread, then on the main thread updates the
     * counts, the header image, the empty state and the grid.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles returns null when the directory is missing or unreadable, which leaves the
            // list empty and shows the empty state. Every entry is taken, subdirectories included,
            // in whatever order the file system returns.
            File[] listFile = new File(hideImage).listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    File singleImage = listFile[i];
                    photosPaths.add(singleImage.getPath());
                    Log.d("Path:", singleImage.getPath());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            if (photosPaths.size() > 0) {

                //Change photo video count
                int photo = 0, video = 0;
                // Counting uses the extension rule: with 3 jpg files and 1 mp4 the labels read "3
                // Photos" and "1 Video".
                for (int i = 0; i < photosPaths.size(); i++) {
                    String Image_Path = photosPaths.get(i);
                    String ext = Image_Path.substring(photosPaths.get(i).lastIndexOf(".") + 1);
                    if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") ||
                            ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") ||
                            ext.equalsIgnoreCase("webp") || ext.equalsIgnoreCase("jpeg")) {
                        photo = photo + 1;
                    } else {
                        video = video + 1;
                    }

                    // Loads the last listed path, which becomes the grid's first item after the
                    // reverse below; the same path is loaded on every pass of the loop.
                    Glide.with(HideImagesActivity.this).load(photosPaths.get(photosPaths.size() - 1)).into(placeImage);
                }

                // The plural is used only above one, so zero reads "0 Photo".
                if (photo > 1) {
                    tvPhotoCnt.setText(photo + " Photos");
                } else {
                    tvPhotoCnt.setText(photo + " Photo");
                }

                if (video > 1) {
                    tvVideoCnt.setText(video + " Videos");
                } else {
                    tvVideoCnt.setText(video + " Video");
                }


                llNoImages.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);

                // Reversing before the adapter gets the list fixes the grid order, and with it the
                // positions that the selection flags and DetailActivity use.
                Collections.reverse(photosPaths);
                imageAdapter = new ImagesAdapter(HideImagesActivity.this, photosPaths);
                recyclerview.setAdapter(imageAdapter);

            } else {

                // With no files, the header falls back to the lock background.
                tvPhotoCnt.setText(0 + " Photo");
                tvVideoCnt.setText(0 + " Video");
                Glide.with(HideImagesActivity.this).load(R.drawable.lock_bg).into(placeImage);
                llNoImages.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Binds each path to a thumbnail and shows a video marker for non-image extensions. The
     * selection is kept as position-to-flag pairs in sparseBooleanArray, and the activity reads it
     * only through getCheckedItems and the count methods.
     */
    public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

        ArrayList<String> list;
        Context context;
        SparseBooleanArray sparseBooleanArray;

        public ImagesAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
            this.sparseBooleanArray = new SparseBooleanArray();
        }

        /**
         * Appends to the existing list, which is the same object the constructor received, or
         * adopts the given list when there is none, then rebinds everything. Existing selection
         * flags stay at their positions.
         */
        public void doRefresh(ArrayList<String> submissionList) {
            if (this.list != null) {
                this.list.addAll(submissionList);
            } else {
                this.list = submissionList;
            }
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // infalte view
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_photos, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            selectedPosition = position;
            String link = list.get(position);
            try {
                // Images hide the video marker; any other extension, including a name without a
                // dot, shows it.
                String ext = link.substring(link.lastIndexOf(".") + 1);
                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("png") ||
                        ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("gif") ||
                        ext.equalsIgnoreCase("webp") || ext.equalsIgnoreCase("jpeg")) {
                    holder.llVideoIndicator.setVisibility(View.GONE);

                } else {
                    holder.llVideoIndicator.setVisibility(View.VISIBLE);
                }

                Glide.with(context).load("file://" + link)
                        .placeholder(R.drawable.background_drawable)
                        .fitCenter()
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Selection
            if (sparseBooleanArray.get(position)) {
                holder.ivSelectedArrow.setVisibility(View.VISIBLE);
                holder.ivSelectionView.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelectedArrow.setVisibility(View.GONE);
                holder.ivSelectionView.setVisibility(View.GONE);
            }

            // In selection mode a tap flips this position's flag and updates the overlay views of
            // the tapped item directly, without rebinding. When the last flag is cleared,
            // selection mode and the menu turn off. Outside selection mode the tap opens
            // DetailActivity at this position with the whole list, and an OK result reloads the
            // grid.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (enableSelectionMode) {

                        boolean value = sparseBooleanArray.get(position);
                        ImageButton remember = v.findViewById(R.id.rememberMeCheckBox);
                        ImageView ivSelection = v.findViewById(R.id.rl_selected_image);
                        if (value) {
                            remember.setVisibility(View.GONE);
                            ivSelection.setVisibility(View.GONE);
                        }
                        if (!value) {
                            remember.setVisibility(View.VISIBLE);
                            ivSelection.setVisibility(View.VISIBLE);
                        }

                        sparseBooleanArray.put(position, !value);

                        if (getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                            mState = false;
                            invalidateOptionsMenu();
                        }

                    } else {
                        Intent intent = new Intent(HideImagesActivity.this, DetailActivity.class);
                        intent.putExtra("MediaObjects", list);
                        intent.putExtra("Position", position);
                        startActivityForResult(intent, REQUEST_CODE_VIEWER);
                    }
                }
            });


            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so the view still delivers
                    // a click when the finger lifts; that click, now in selection mode, marks this
                    // item.
                    enableSelectionMode = true;
                    mState = true;
                    invalidateOptionsMenu();
                    return false;
                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }


        // Inner class

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * ivSelectedArrow and ivSelectionView use the same view IDs that the click handler
             * looks up, so both paths drive the same overlay.
             */
            ImageView imageView, videoIndicator, ivSelectedArrow, ivSelectionView;
            RelativeLayout rlPlayIcon;
            LinearLayout llVideoIndicator;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.thumbnailImageView);
                videoIndicator = itemView.findViewById(R.id.videoIndicator);
                ivSelectedArrow = itemView.findViewById(R.id.rememberMeCheckBox);
                ivSelectionView = itemView.findViewById(R.id.rl_selected_image);
                llVideoIndicator = itemView.findViewById(R.id.ll_video_indicator);

            }
        }

        /**
         * Walks positions 0 to size-1, so the result follows grid order. Flags that were never set
         * read as false, and an empty result means nothing is selected.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> checkedItems = new ArrayList<String>();

            for (int i = 0; i < list.size(); i++) {
                if (sparseBooleanArray.get(i)) {
                    checkedItems.add(list.get(i));
                }
            }
            return checkedItems;
        }

        /**
         * Alternates on the activity's select field: the first call marks every position and shows
         * the menu, the next clears every flag and leaves selection mode, and so on.
         */
        public void selectAll() {
            if (select) {
                for (int i = 0; i < list.size(); i++) {
                    sparseBooleanArray.put(i, true);
                }
                notifyDataSetChanged();
                select = false;
                mState = true;
                invalidateOptionsMenu();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    sparseBooleanArray.put(i, false);
                }
                notifyDataSetChanged();
                select = true;
                enableSelectionMode = false;
                mState = false;
                invalidateOptionsMenu();

            }
        }

        public Integer getCheckedcounts() {
            Integer count = 1;

            for (int i = 0; i < list.size(); i++) {
                if (sparseBooleanArray.get(i)) {
                    count = count + 1;
                }
            }

            return count;

        }

        /**
         * The number of set flags; after taps on two different items it is 2. The click handler
         * leaves selection mode when it drops to 0.
         */
        public Integer getCheckedCountForTextView() {
            Integer count = 0;

            for (int i = 0; i < list.size(); i++) {
                if (sparseBooleanArray.get(i)) {
                    count = count + 1;
                }
            }

            return count;

        }
    }


    /**
     * Shared with showListDialog, whose adapter lists these buckets as unlock destinations;
     * entries are only ever added here.
     */
    ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
    /**
     * Used for the image query and then the video query; each cursor is closed in its finally
     * block before the next one opens.
     */
    Cursor mCursor;
    /**
     * Both queries sort newest first by DATE_TAKEN.
     */
    final String orderBy = MediaStore.Images.Media.DATE_TAKEN;

    /**
     * doInBackground posts both MediaStore queries to the main thread through runOnUiThread, so
     * buffer is filled there; the worker thread itself only posts the runnable.
     */
    private class GetBucketName extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION_BUCKET_IMAGES, null, null, orderBy + " DESC");


                    try {

                        while (mCursor.moveToNext()) {
                            Log.e(TAG, "INDEX_BUCKET_ID:" + mCursor.getInt(INDEX_BUCKET_ID));
                            Log.e(TAG, "INDEX_BUCKET_NAME:" + mCursor.getString(INDEX_BUCKET_NAME));
                            Log.e(TAG, "INDEX_BUCKET_URL:" + mCursor.getString(INDEX_BUCKET_URL));

                            // The last argument is true for rows from the image query, and the
                            // video loop passes false. buffer.contains relies on BucketEntry's
                            // equality, so that class decides whether repeated rows of one bucket
                            // are merged.
                            BucketEntry bucket = new BucketEntry(mCursor.getInt(INDEX_BUCKET_ID), mCursor.getString(INDEX_BUCKET_NAME), mCursor.getString(INDEX_BUCKET_URL), true);

                            if (!buffer.contains(bucket)) {

                                String folderNameFromPath = mCursor.getString(INDEX_BUCKET_NAME);
                                String[] lastLink = mCursor.getString(INDEX_BUCKET_URL).split("/");
                                // Splitting "/storage/emulated/0/Pictures/a.jpg" on "/" gives "",
                                // "storage", "emulated", "0", "Pictures" and "a.jpg". Index 4 is
                                // therefore "Pictures", the folder directly under the storage
                                // root. A bucket is kept only when its display name equals that
                                // segment, so a "DCIM/Camera" bucket (name "Camera", segment
                                // "DCIM") is skipped, as is a path of fewer than five
                                // "/"-separated parts, such as a file at a volume's root.
                                String folderName = lastLink.length > 4 ? lastLink[4] : "";
                                if (folderName.equalsIgnoreCase(folderNameFromPath)) {
                                    buffer.add(bucket);
                                }

                            }
                        }
                    } finally {
                        mCursor.close();
                    }


                    mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            PROJECTION_BUCKET_VIDEOS, null, null, orderBy + " DESC");
                    try {

                        while (mCursor.moveToNext()) {
                            Log.e(TAG, "INDEX_BUCKET_ID:" + mCursor.getInt(INDEX_BUCKET_ID));
                            Log.e(TAG, "INDEX_BUCKET_NAME:" + mCursor.getString(INDEX_BUCKET_NAME));
                            Log.e(TAG, "INDEX_BUCKET_URL:" + mCursor.getString(INDEX_BUCKET_URL));

                            // The same folder filter as the image loop, with false marking a video
                            // row.
                            BucketEntry bucket = new BucketEntry(mCursor.getInt(INDEX_BUCKET_ID), mCursor.getString(INDEX_BUCKET_NAME), mCursor.getString(INDEX_BUCKET_URL), false);
                            if (!buffer.contains(bucket)) {

                                String folderNameFromPath = mCursor.getString(INDEX_BUCKET_NAME);
                                String[] lastLink = mCursor.getString(INDEX_BUCKET_URL).split("/");
                                String folderName = lastLink.length > 4 ? lastLink[4] : "";
                                if (folderName.equalsIgnoreCase(folderNameFromPath)) {
                                    buffer.add(bucket);
                                }
                            }
                        }
                    } finally {
                        mCursor.close();
                    }

                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only logs the collected names; the unlock dialog reads buffer directly.
            for (int i = 0; i < buffer.size(); i++) {
                BucketEntry en = buffer.get(i);
                Log.e(TAG, en.bucketName);
            }
        }
    }


    /**
     * Shows a bottom sheet sized to fill the screen, listing buffer's buckets plus a new-folder
     * row. Picking a bucket opens a Yes/No confirmation and closes the sheet at once, and "yes"
     * then unlocks into that bucket's name. The new-folder row opens showNewFolderDialog over the
     * sheet.
     */
    public void showListDialog() {

        Dialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_list_doalog, null);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();
        // The full-size params, copied from the window's own attributes, are applied after the
        // first show call.
        dialog.getWindow().setAttributes(lp);

        ListView listview = view.findViewById(R.id.listview);

        LinearLayout layout = view.findViewById(R.id.ll_new_folder);

        dialog.setContentView(view);
        dialog.setCancelable(true);

        // Bind data to listview
        CustomListAdapterDialog adapter = new CustomListAdapterDialog(HideImagesActivity.this, buffer);


        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                BucketEntry entry = (BucketEntry) adapter.getItemAtPosition(position);
                Log.e(TAG, "NAME--" + entry.bucketName);

                AlertMessages.showMessage(HideImagesActivity.this, "Confirmation", "Are you sure you want to move images...", "Yes", "No", null, new AlertMessages.AlertDialogCallback() {
                    @Override
                    public void clickedButtonText(String text) {

                        if (text.equalsIgnoreCase("yes")) {
                            onUnlockClicked(entry.bucketName);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.dismiss();
            }

        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the folder-name layout with the password field hidden. Back cannot cancel it, only
     * Cancel or a valid name closes it. A blank name keeps it open with a toast; otherwise it
     * closes, and a confirmation decides whether onUnlockClicked moves the selection into that new
     * folder.
     */
    public void showNewFolderDialog() {
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);

        final EditText etFolderName = view.findViewById(R.id.et_name);
        final EditText etPWSD = view.findViewById(R.id.et_pwsd);

        TextView txtOk = view.findViewById(R.id.txtok);
        TextView txtCancel = view.findViewById(R.id.txtCancel);
        dialog.setContentView(view);
        etPWSD.setVisibility(View.GONE);
        dialog.setCancelable(false);

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimming makes a name of only spaces count as empty.
                final String folderName = etFolderName.getText().toString().trim();

                if (folderName.length() > 0) {

                    Log.e(TAG, "NAME--" + folderName);
                    AlertMessages.showMessage(HideImagesActivity.this, "Confirmation", "Are you sure you want to move images...", "Yes", "No", null, new AlertMessages.AlertDialogCallback() {
                        @Override
                        public void clickedButtonText(String text) {

                            if (text.equalsIgnoreCase("yes")) {
                                onUnlockClicked(folderName);
                            }
                        }
                    });
                    dialog.dismiss();

                } else {
                    Toast.makeText(HideImagesActivity.this, "Please enter folder name", Toast.LENGTH_LONG).show();
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Decodes a file into an ARGB_8888 bitmap and closes the stream either way. It returns null
     * when the file cannot be opened or read, and BitmapFactory also returns null for data it
     * cannot decode.
     */
    public Bitmap getBitmap(String path) {
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream stream = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(stream, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    private GoogleSignInClient mGoogleSignInClient;
    private DriveClient mDriveClient;
    GoogleSignInAccount signInAccount;

    /**
     * Bitmap captured by the camera, to be saved to Drive.
     */
    private Bitmap mBitmapToSave;

    /**
     * Reuses the last signed-in account when it already holds both Drive scopes and builds the
     * clients straight away. Otherwise it launches the sign-in intent, and onActivityResult with
     * REQUEST_CODE_SIGN_IN passes the chosen account to initializeDriveClient.
     */
    private void buildGoogleSignInClient() {

        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        requiredScopes.add(Drive.SCOPE_APPFOLDER);
        // This local shadows the signInAccount field, which only initializeDriveClient sets.
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initializeDriveClient(signInAccount);
        } else {
            mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(Drive.SCOPE_FILE).build());
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }


    }

    /**
     * Continues the sign-in process, initializing the Drive clients with the current
     * signed-in account.
     */
    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        // createFolderInDrive and createFileInFolder read this field, so both need this method to
        // have run first.
        this.signInAccount = signInAccount;
        mDriveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
    }

    /**
     * Set when createFolderInDrive succeeds; the camera result in onActivityResult uploads into
     * this folder.
     */
    DriveId driveId;

    private DriveResourceClient mDriveResourceClient;


    /**
     * Create a new folder and update UI with file content.
     */
    private void createFolderInDrive() {
        // Gets the root folder, then creates a starred "Lock Images" folder in it as a chained
        // task. On success its DriveId is kept in driveId; on failure the activity finishes.
        Drive.getDriveResourceClient(this, signInAccount)
                .getRootFolder()
                .continueWithTask(task -> {
                    DriveFolder parentFolder = task.getResult();
                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setTitle("Lock Images")
                            .setMimeType(DriveFolder.MIME_TYPE)
                            .setStarred(true)
                            .build();
                    return Drive.getDriveResourceClient(this, signInAccount).createFolder(parentFolder, changeSet);
                })
                .addOnSuccessListener(this,
                        driveFolder -> {
                            Toast.makeText(HideImagesActivity.this, "File Created" + driveFolder.getDriveId().encodeToString(), Toast.LENGTH_LONG).show();
                            driveId = driveFolder.getDriveId();
                        })
                .addOnFailureListener(this, e -> {
                    Log.e(TAG, "Unable to create file", e);
                    Toast.makeText(HideImagesActivity.this, "Error in File Creation", Toast.LENGTH_LONG).show();
                    finish();
                });
    }


    /**
     * Create a file in the selected folder
     */
    private void createFileInFolder(final DriveFolder folder) {
        // Requires mBitmapToSave to be set, as the capture result does just before calling this.
        // The bitmap is encoded to PNG once, before the Drive task chain starts, and the quality
        // value 100 has no effect because PNG is lossless.
        final Bitmap image = mBitmapToSave;

        ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
        // createContents gives an empty contents object; the PNG bytes are written into it and the
        // file is created from it in the folder. A write failure is only logged, so the file is
        // still created.
        Drive.getDriveResourceClient(this, signInAccount).createContents()
                .continueWithTask(task -> {
                    DriveContents contents = task.getResult();
                    OutputStream outputStream = contents.getOutputStream();
                    try {
                        outputStream.write(mByteArrayOutputStream.toByteArray());
                    } catch (IOException e) {
                        Log.w(TAG, "Unable to write file contents.", e);
                    }

                    MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                            .setMimeType("image/png")
                            .setTitle("Android Photo.png")
                            .build();

                    return Drive.getDriveResourceClient(this, signInAccount).createFile(folder, changeSet, contents);
                })
                .addOnSuccessListener(this,
                        driveFile -> {
                            Toast.makeText(HideImagesActivity.this, "File Created" + driveFile.getDriveId().encodeToString(), Toast.LENGTH_LONG).show();
                        })
                .addOnFailureListener(this, e -> {
                    Log.e(TAG, "Unable to create file", e);
                    Toast.makeText(HideImagesActivity.this, "Error in File Creation", Toast.LENGTH_LONG).show();
                });
    }


}
