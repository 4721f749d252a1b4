/*
 * Shows media file paths from the launching intent as full-screen, swipeable pages, and can
 * auto-advance them as a slideshow. Each page shows an image with Glide, or, for any other
 * extension, a still in a view that opens a video player when tapped. A speed-dial menu on each
 * page can share, delete or move the file. Delete and move run as background tasks that change
 * local database records, the file system and the media store, then remove the page and set
 * RESULT_OK. Move targets come from the media store's image and video buckets, which are gathered
 * into buffer when init runs.
 */
package com.galnolix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.galnolix.R;
import com.galnolix.adapter.CustomListAdapterDialog;
import com.galnolix.dbhandler.ImageManager;
import com.galnolix.dbhandler.VideoManager;
import com.galnolix.model.BucketEntry;
import com.galnolix.utils.AlertMessages;
import com.galnolix.utils.Constant;
import com.galnolix.utils.CubeInRotationTransformation;
import com.galnolix.utils.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends BaseActivity {

    /**
     * Holds the pages over images; the delete and move tasks call removeItem on it when they
     * finish.
     */
    ImagePagerAdapter pagerAdapter;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Paths from the "MediaObjects" extra. The adapter keeps this same list as its data, so
     * removeItem shrinks it too, and the slideshow's size check sees the smaller list.
     */
    ArrayList<String> images;
    /**
     * Rewritten by every instantiateItem call, so it holds the extension of whichever page was
     * built last; it is read only within that same call.
     */
    String extension = "";
    /**
     * Progress dialog shared by both file tasks: each task's onPreExecute replaces it and its
     * onPostExecute dismisses it.
     */
    ProgressDialog loading;
    /**
     * Page index recorded when a speed-dial action is chosen; the finishing delete or move task
     * removes the page at this index.
     */
    private int selectedPosition;
    private CubeInRotationTransformation cubeInRotationTransformation;
    /**
     * The slideshow's next page. It is static, so it is shared by every DetailActivity instance;
     * each slideshow sets it to the page after the one it opens at.
     */
    private static int currentPage;

    /**
     * Set from the "isSlide" extra. When true, init starts the timer and every page hides its
     * speed-dial menu.
     */
    private Boolean isSlide = false;
    /**
     * The slideshow's timer, cancelled when the viewer is destroyed.
     */
    private Timer swipeTimer;
    /**
     * Folder choices for the move dialog, filled by GetBucketName. The contains check uses
     * BucketEntry.equals, so whether repeated rows are dropped depends on how that class defines
     * equality.
     */
    ArrayList<BucketEntry> buffer = new ArrayList<BucketEntry>();
    /**
     * One cursor field reused for the image query and then the video query; each is closed before
     * the next query replaces it.
     */
    Cursor mCursor;
    /**
     * Sort column for both bucket queries, used in descending order so the newest rows come first.
     */
    final String orderBy = MediaStore.Images.Media.DATE_TAKEN;

    /**
     * Column order here must match INDEX_BUCKET_ID, INDEX_BUCKET_NAME and INDEX_BUCKET_URL,
     * because rows are read by position.
     */
    private final String[] PROJECTION_BUCKET_IMAGES = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };

    private final String[] PROJECTION_BUCKET_VIDEOS = {
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATA
    };

    /**
     * Positions into either projection array; the image and video projections list their columns
     * in the same order, so one set of indexes serves both.
     */
    private final int INDEX_BUCKET_ID = 0;
    private final int INDEX_BUCKET_NAME = 1;
    private final int INDEX_BUCKET_URL = 2;
    private String TAG = DetailActivity.class.getName();

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws when the
        // window is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail);
        // Binding must happen before init, because init uses the bound pager.
        ButterKnife.bind(this);
        // images is assigned only when this extra is present.
        if (getIntent().hasExtra("MediaObjects"))
            images = (ArrayList<String>) getIntent().getExtras().
                    getSerializable("MediaObjects");
        if (getIntent().hasExtra("isSlide")) {
            isSlide = getIntent().getBooleanExtra("isSlide", false);
        }
        init();

    }

    @SuppressLint("NewApi")
    public void init() {
        // Bucket loading starts before the pager is set up, so buffer can fill while the first
        // page is shown.
        new GetBucketName().execute();
        cubeInRotationTransformation = new CubeInRotationTransformation();
        // Any exception during adapter setup is printed and swallowed, which leaves the pager
        // without an adapter instead of ending the activity.
        try {
            pagerAdapter = new ImagePagerAdapter(DetailActivity.this, images);
            pager.setAdapter(pagerAdapter);
            // The starting page comes from the "Position" extra. It is applied after setAdapter,
            // because the pager needs a count before it can move.
            if (getIntent().hasExtra("Position"))
                pager.setCurrentItem(getIntent().getExtras().getInt("Position"));
            pager.setPageTransformer(true, cubeInRotationTransformation);
            // One page on each side of the current page stays instantiated, so neighbours are
            // ready when the user swipes.
            pager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isSlide) {
            Toast.makeText(DetailActivity.this, "Slideshow", Toast.LENGTH_LONG).show();
            // The counter starts one past the opening page. For example, opening at page 2 sets it
            // to 3, so the first tick moves to page 3.
            currentPage = pager.getCurrentItem() + 1;
            // The Handler belongs to the main thread. Timer tasks run on the timer's own thread,
            // so each tick posts Update here, because the pager may only be changed on the UI
            // thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {

                    // Reset to the first page once the counter reaches the list size.
                    // Post-increment then shows currentPage and moves on, so with 3 images shown
                    // from page 0 the pages cycle 1, 2, 0, 1.
                    if (currentPage == images.size()) {
                        currentPage = 0;
                    }
                    pager.setCurrentItem(currentPage++, true);
                }
            };
            swipeTimer = new Timer();
            // The first tick comes after Constant.SLIDESHOW_DELAY_PERIOD, and later ticks follow
            // at the same period.
            swipeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(Update);
                }
            }, Constant.SLIDESHOW_DELAY_PERIOD, Constant.SLIDESHOW_DELAY_PERIOD);
        }


    }

    @Override
    protected void onDestroy() {
        // The timer exists only in slideshow mode. Cancelling it stops ticks from posting page
        // changes to a destroyed activity.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shares one file through the system chooser, using the URI that fromFile builds. The
     * read-grant flag lets the receiving app open a FileProvider content URI.
     */
    public void shareWithFriends(String path) {
        Uri uri = fromFile(this, new File(path));
        if (uri != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share image File"));
        }
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {

        finish();
    }


    /**
     * Builds one view per path in data. Because getItemPosition returns POSITION_NONE, any
     * notifyDataSetChanged makes the pager destroy and rebuild its live pages, so positions stay
     * in step with the list.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context mContext = null;
        ArrayList<String> data = null;

        public ImagePagerAdapter(Context mContext, ArrayList<String> data) {
            this.mContext = mContext;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == object;
        }

        @SuppressLint("NewApi")
        @Override
        public Object instantiateItem(ViewGroup parent, final int position) {
            // The view is inflated without a parent, so it must be added to the container by hand
            // further down.
            View itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_fullscreen_image, null);
            final TouchImageView fullScreenImage = itemView
                    .findViewById(R.id.fullScreenImageView);
            final ImageView videoIndicator = itemView.findViewById(R.id.videoIndicator);
            final ImageView videoImageView = itemView.findViewById(R.id.videoImageView);
            LinearLayout videoIndicatorLayout = itemView.findViewById(R.id.ll_video_indicator);
            SpeedDialView speedDial = itemView.findViewById(R.id.speedDial);
            // In slideshow mode the menu is hidden, but its items are still added below.
            if (isSlide)
                speedDial.setVisibility(View.GONE);


            // The three actions are added every time a page is built. Each page inflates a fresh
            // view, so items do not pile up on one menu.
            Drawable shareIcon = AppCompatResources.getDrawable(mContext, R.drawable.ic_sharing_interface);
            speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.share, shareIcon)
                    .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.dark_blue, getTheme()))
                    .setLabel(R.string.share)
                    .setLabelColor(Color.BLACK)
                    .setLabelBackgroundColor(Color.TRANSPARENT)
                    .create());


            Drawable deleteIcon = AppCompatResources.getDrawable(mContext, R.drawable.ic_delete_red);
            speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.delete, deleteIcon)
                    .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                    .setLabel(R.string.delete)
                    .setLabelColor(Color.BLACK)
                    .setLabelBackgroundColor(Color.TRANSPARENT)
                    .create());

            Drawable unlockIcon = AppCompatResources.getDrawable(mContext, R.drawable.ic_unlock_image);
            speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.lock, unlockIcon)
                    .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.purple, getTheme()))
                    .setLabel(R.string.unlock)
                    .setLabelColor(Color.BLACK)
                    .setLabelBackgroundColor(Color.TRANSPARENT)
                    .create());
            speedDial.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
                @Override
                public boolean onActionSelected(SpeedDialActionItem actionItem) {
                    // position is captured when the page is built. Removal rebuilds all pages, so
                    // surviving pages capture their new indexes.
                    selectedPosition = position;
                    switch (actionItem.getId()) {
                        case R.id.delete:
                            Log.e("Button Clicked", "Link action clicked2!");
                            deletePhotos(data.get(position));
                            return false; // We will not close the speed dial for this purpose.
                        case R.id.share:
                            shareWithFriends(data.get(position));
                            Log.e("Button Clicked", "Link action clicked1!");
                            return false;
                        case R.id.lock:
                            Log.e("Button Clicked", "Link action clicked2!");
                            showListDialog(data.get(position));
                            return false; // We will not close the speed dial for this purpose.
                        default:
                            break;
                    }
                    return false;
                }
            });


            // All three callbacks return false, so every tap is reported as unhandled.
            fullScreenImage.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }
            });

            final String imageUrl = data.get(position);
            // The extension is the text after the last dot. For example, "/x/IMG_1.JPG" gives
            // "JPG", which matches ignoring case. A path with no dot gives -1 + 1 = 0, so the
            // whole path is compared and the file is treated as a video.
            extension = imageUrl.substring(imageUrl.lastIndexOf('.') + 1);

            // Only these six extensions count as images; every other file goes to the video
            // branch.
            if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") ||
                    extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("gif") ||
                    extension.equalsIgnoreCase("webp") || extension.equalsIgnoreCase("jpeg")) {
                Glide.with(mContext).load("file://" + imageUrl)
                        .placeholder(R.drawable.background_drawable)
                        .fitCenter().
                        into(fullScreenImage);
                fullScreenImage.setVisibility(View.VISIBLE);
                videoIndicatorLayout.setVisibility(View.GONE);
                videoImageView.setVisibility(View.GONE);
            } else {
                // Non-image files are loaded into videoImageView instead, and the video indicator
                // is shown over it.
                Glide.with(mContext).load("file://" + imageUrl)
                        .placeholder(R.drawable.background_drawable)
                        .fitCenter().
                        into(videoImageView);
                fullScreenImage.setVisibility(View.GONE);
                videoImageView.setVisibility(View.VISIBLE);
                videoIndicatorLayout.setVisibility(View.VISIBLE);

            }
            videoImageView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile((new File(imageUrl))));
                    Uri uri = fromFile(DetailActivity.this, new File(imageUrl));
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }
            });

            // Required because inflate was given a null parent; the pager shows only views added
            // to its container.
            parent.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's root view, which is the key object returned by instantiateItem.
            container.removeView((View) object);
        }

        /**
         * Removes the path from the shared list and notifies the pager. Because getItemPosition
         * returns POSITION_NONE, every visible page is then rebuilt.
         */
        public void removeItem(int itemIndex) {
            data.remove(itemIndex);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    public Uri fromFile(Context mContext, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(this, "com.galnolix.provider", file);
        } else
            return Uri.fromFile(file);
    }


    /**
     * Asks for confirmation, then runs DeletePhotos on the path. A null path shows a toast
     * instead.
     */
    private void deletePhotos(final String path) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_alert_delete_dialog);
        TextView txtOk = dialog.findViewById(R.id.txtok);
        TextView txtCancel = dialog.findViewById(R.id.txtCancel);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (path != null) {

                    new DeletePhotos(path).execute();
                } else {
                    Toast.makeText(DetailActivity.this, "Please select at least one photo", Toast.LENGTH_LONG).show();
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
        // Set after show. Touches outside the dialog then do not close it, but the back key still
        // can.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Deletes one file and its local record in the background. It then triggers a media scan,
     * removes the page at selectedPosition and marks the result OK.
     */
    public class DeletePhotos extends AsyncTask<Void, String, Void> {

        String imagePath;

        public DeletePhotos(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Exceptions from showing the dialog are swallowed, and onPostExecute guards its
            // dismiss the same way, so a failure here does not end the task.
            try {
                loading = new ProgressDialog(DetailActivity.this);
                loading.setMessage("Deleting photos... ");
                loading.show();
            } catch (Exception e) {
            }


        }

        @Override
        protected Void doInBackground(Void... params) {
            // These two managers are created and closed without other use; the branch below opens
            // its own manager for the actual delete.
            ImageManager imgManager = new ImageManager(DetailActivity.this);
            VideoManager vManager = new VideoManager(DetailActivity.this);
            ImageManager iManager = null;
            VideoManager vidManager = null;
            File ifile = new File(imagePath);
            // The extension is taken from the file name by the same last-dot rule as the pager. It
            // picks whether the image or the video record is deleted.
            String fileExtension = ifile.getName().substring(ifile.getName().lastIndexOf('.') + 1);
            if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("png") ||
                    fileExtension.equalsIgnoreCase("bmp") || fileExtension.equalsIgnoreCase("gif") ||
                    fileExtension.equalsIgnoreCase("webp") || fileExtension.equalsIgnoreCase("jpeg")) {
                iManager = new ImageManager(DetailActivity.this);
                // Records are removed by file name only, not by full path.
                iManager.deletePath(ifile.getName());
                iManager.closeDB();
            } else {
                vidManager = new VideoManager(DetailActivity.this);
                vidManager.deletePath(ifile.getName());
                vidManager.closeDB();
            }

            // The result of delete is not checked, so the record is already gone even if the file
            // stays on disk.
            ifile.delete();
            imgManager.closeDB();
            vManager.closeDB();
            // Below Android 4.4 the scan is requested with a media-mounted broadcast; from 4.4 on,
            // a scan-file broadcast is used. Either way it targets the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }


            return null;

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
            // Runs on the UI thread after the background work, so the adapter change is allowed
            // here. RESULT_OK tells the caller that something changed.
            pagerAdapter.removeItem(selectedPosition);
            setResult(RESULT_OK);
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            loading.setMessage(" Deleting photo or Video ... ");

        }
    }

    /**
     * Moves one file into a folder under the external storage root by renaming it. When the rename
     * succeeds, it removes the old media-store entry and local record, then scans the new
     * location.
     */
    private class MoveHidenPhotos extends AsyncTask<String, String, String> {
        ImageManager imgManager;
        VideoManager videoManager;
        /**
         * Ends as 0 or 1, because each task moves a single file.
         */
        int filesmoved = 0;
        String imagePath;
        String selectedFolderName;
        String orgPath = "";

        public MoveHidenPhotos(String selectedFolderName, String imagePath) {
            imgManager = new ImageManager(DetailActivity.this);
            videoManager = new VideoManager(DetailActivity.this);
            this.selectedFolderName = selectedFolderName;
            this.imagePath = imagePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                loading = new ProgressDialog(DetailActivity.this);
                loading.setMessage("Unhiding photos... ");
                loading.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // The target folder is built from the storage root and a folder name. For example,
            // "Trips" gives "<external root>/Trips/", which createImageDir creates if it is
            // missing.
            String folderPath = Environment.getExternalStorageDirectory() + "/" + selectedFolderName + "/";
            createImageDir(folderPath);
            File mainOrgFile = new File(imagePath);
            String fileExtension = mainOrgFile.getName().substring(mainOrgFile.getName().lastIndexOf('.') + 1);
            Log.e(TAG, "Selected Image===>" + mainOrgFile.getName());
            Log.e(TAG, "Selected Image Path===>" + mainOrgFile.getAbsolutePath());
            // The target keeps the file name. For example, "/x/a.jpg" moved to "Trips" becomes
            // "<external root>/Trips/a.jpg".
            File appFile = new File(folderPath + mainOrgFile.getName());
            Log.d(TAG, "New App Image===>" + appFile.getAbsolutePath());
            // renameTo returns false on failure, for example across file systems. In that case
            // only the database closing and the root scan below still run. The File object keeps
            // the old path after the rename, so mainOrgFile.getPath() below still names the old
            // location.
            boolean isRenamed = mainOrgFile.renameTo(appFile);


            Log.e(TAG, "After Rename Absolute Path===>" + mainOrgFile.getAbsolutePath());
            Log.e(TAG, "After Rename Path===>" + mainOrgFile.getPath());
            Log.e(TAG, "is Renamed?===>" + isRenamed);


            if (isRenamed) {
                try {
                    // This removes the media entry that points at the old path: an image's here,
                    // a video's in the branch below.
                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.ImageColumns.DATA + "=?", new String[]{mainOrgFile.getPath()});
                    // The count rises before the record cleanup, so an exception later in this
                    // block still lets onPostExecute remove the page.
                    filesmoved = filesmoved + 1;
                    if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("png") ||
                            fileExtension.equalsIgnoreCase("bmp") || fileExtension.equalsIgnoreCase("gif") ||
                            fileExtension.equalsIgnoreCase("webp") || fileExtension.equalsIgnoreCase("jpeg")) {
                        imgManager.deletePath(mainOrgFile.getName());
                    } else {
                        getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Video.VideoColumns.DATA + "=?", new String[]{mainOrgFile.getPath()});
                        videoManager.deletePath(mainOrgFile.getName());

                    }
                    // Scans the new path so the media store indexes the file at its new place.
                    refreshGallery(appFile);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            // Closed whether or not the rename worked, since both managers were opened in the
            // constructor.
            imgManager.closeDB();
            videoManager.closeDB();


            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;
        }


        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            loading.setMessage(" Unhiding photo or Video ... ");

        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);

            try {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            } catch (Exception e) {
            }
            // The page goes only when its file was moved.
            if (filesmoved > 0) {
                pagerAdapter.removeItem(selectedPosition);
            }
            setResult(RESULT_OK);
        }

    }


    /**
     * Asks for a new folder name, with the password field hidden. After a second confirmation it
     * moves the file there. The dialog is not cancelable, so only its own buttons close it.
     */
    public void showNewFolderDialog(final String path) {

        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = getLayoutInflater();

        View convertView = inflater.inflate(R.layout.layout_alert_dialog, null);
        EditText et_name = convertView.findViewById(R.id.et_name);
        EditText et_pwsd = convertView.findViewById(R.id.et_pwsd);
        TextView txtOk = convertView.findViewById(R.id.txtok);
        TextView txtCancel = convertView.findViewById(R.id.txtCancel);

        dialog.setContentView(convertView);
        et_pwsd.setVisibility(View.GONE);
        dialog.setCancelable(false);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so input of only spaces counts as empty and shows the
                // toast.
                final String folderName = et_name.getText().toString().trim();
                if (folderName.length() > 0) {
                    Log.e(TAG, "NAME--" + folderName);
                    AlertMessages.showMessage(DetailActivity.this, "Confirmation",
                            "Are you sure you want to move images...", "Yes", "No", null, new AlertMessages.AlertDialogCallback() {
                                @Override
                                public void clickedButtonText(String textValue) {

                                    if (textValue.equalsIgnoreCase("yes")) {
                                        new MoveHidenPhotos(folderName, path).execute();
                                    }
                                }


                            });
                    // The name dialog closes as soon as the confirmation appears; the move starts
                    // only if "yes" is chosen.
                    dialog.dismiss();
                } else {
                    Toast.makeText(DetailActivity.this, "Please enter folder name", Toast.LENGTH_LONG).show();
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
     * Shows buffer in a bottom sheet. Picking a bucket moves the file, after confirmation, into a
     * folder named after the bucket under the external storage root; the bucket's own location is
     * not used.
     */
    public void showListDialog(final String path) {
        final Dialog dialog = new BottomSheetDialog(this);

        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.layout_list_doalog, null);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current window attributes are copied and then widened to full size. They are applied
        // just after show, once the window is displayed.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        ListView listView = convertView.findViewById(R.id.listview);

        LinearLayout llNewFolder = convertView.findViewById(R.id.ll_new_folder);

        dialog.setContentView(convertView);
        dialog.setCancelable(true);
        // The adapter is built from buffer as it stands when the sheet opens.
        listView.setAdapter(new CustomListAdapterDialog(this, buffer));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

                final BucketEntry bucketEntry = (BucketEntry) adapter.getItemAtPosition(position);
                Log.e(TAG, "NAME--" + bucketEntry.bucketName);
                AlertMessages.showMessage(DetailActivity.this, "Confirmation",
                        "Are you sure you want to move images...", "Yes", "No", null, new AlertMessages.AlertDialogCallback() {
                            @Override
                            public void clickedButtonText(String textValue) {

                                if (textValue.equalsIgnoreCase("yes")) {
                                    new MoveHidenPhotos(bucketEntry.bucketName, path).execute();
                                }
                            }


                        });

                // The sheet closes right after the confirmation is requested, whatever the answer.
                dialog.dismiss();
            }
        });

        // The new-folder option opens the name dialog and leaves the sheet open.
        llNewFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog(path);
            }
        });

        // Shown a second time now that the real content view is set.
        dialog.show();

    }

    /**
     * Asks for a scan of one file in two ways: by broadcast, and through MediaScannerConnection.
     * The completion callback does nothing.
     */
    public void refreshGallery(File outFile) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(outFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

        MediaScannerConnection.scanFile(
                this,
                new String[]{outFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

    }

    /**
     * mkdirs also creates missing parent folders. Its return value is ignored, so a failed create
     * shows up only when the rename fails.
     */
    public void createImageDir(String path) {
        File fileCreatePath = new File(path);
        if (fileCreatePath.exists() && fileCreatePath.isDirectory()) {
            System.out.println("Directory exist");
        } else {
            try {
                fileCreatePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects the distinct image and video buckets into buffer. doInBackground posts all the work
     * to the UI thread with runOnUiThread, so the queries run on the main thread and buffer is
     * only touched there.
     */
    private class GetBucketName extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            runOnUiThread(new Runnable() {
                public void run() {
                    // Image rows come newest first by date taken. Each row becomes a BucketEntry
                    // whose last argument is true for images.
                    mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET_IMAGES,
                            null, null, orderBy + " DESC");
                    try {
                        while (mCursor.moveToNext()) {
                            Log.e(TAG, "INDEX_BUCKET_ID:" + mCursor.getInt(INDEX_BUCKET_ID));
                            Log.e(TAG, "INDEX_BUCKET_NAME:" + mCursor.getString(INDEX_BUCKET_NAME));
                            Log.e(TAG, "INDEX_BUCKET_URL:" + mCursor.getString(INDEX_BUCKET_URL));
                            BucketEntry bucketEntry = new BucketEntry(mCursor.getInt(INDEX_BUCKET_ID),
                                    mCursor.getString(INDEX_BUCKET_NAME), mCursor.getString(INDEX_BUCKET_URL), true);
                            if (!buffer.contains(bucketEntry))
                                buffer.add(bucketEntry);
                        }

                    } finally {
                        // The finally block closes the cursor even if reading a row throws, before
                        // the field is reused for the video query.
                        mCursor.close();
                    }
                    // Now get the videos
                    mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET_VIDEOS,
                            null, null, orderBy + " DESC");
                    try {
                        while (mCursor.moveToNext()) {
                            Log.e(TAG, "INDEX_BUCKET_ID:" + mCursor.getInt(INDEX_BUCKET_ID));
                            Log.e(TAG, "INDEX_BUCKET_NAME:" + mCursor.getString(INDEX_BUCKET_NAME));
                            Log.e(TAG, "INDEX_BUCKET_URL:" + mCursor.getString(INDEX_BUCKET_URL));
                            BucketEntry bucketEntry = new BucketEntry(mCursor.getInt(INDEX_BUCKET_ID),
                                    mCursor.getString(INDEX_BUCKET_NAME), mCursor.getString(INDEX_BUCKET_URL), false);
                            if (!buffer.contains(bucketEntry))
                                buffer.add(bucketEntry);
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
            // Logs each collected bucket name once loading is done.
            for (int i = 0; i < buffer.size(); i++)
                Log.e(TAG, buffer.get(i).bucketName);
        }
    }
}
