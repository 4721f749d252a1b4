package com.galnolix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnolix.R;
import com.galnolix.adapter.RBucketGridAdapter;
import com.galnolix.model.BucketEntry;

import java.io.File;
import java.util.ArrayList;

/**
 * The gallery's albums (folders directly under external storage that hold images or videos). An
 * album opens SelectionActivity; when that locks files, the result goes back to the folder screen.
 */
public class PhotoVideoSelectionActivity extends BaseActivity {

    private static final int REQUEST_SELECTION = 201;
    private String TAG = PhotoVideoSelectionActivity.class.getName();

    private final String[] PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "bucket_id",
            "bucket_display_name", "datetaken"};

    RecyclerView rvAlbums;
    TextView tvNoAlbums;
    ImageView ivBack;
    ArrayList<BucketEntry> buckets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_video_selection);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvNoAlbums = findViewById(R.id.tv_no_albums);
        rvAlbums = findViewById(R.id.rv_albums);
        rvAlbums.setLayoutManager(new GridLayoutManager(this, 2));
        // RBucketGridAdapter has no click handling, so each cell gets one as it is attached.
        rvAlbums.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = rvAlbums.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(PhotoVideoSelectionActivity.this, SelectionActivity.class);
                            intent.putExtra("name", buckets.get(position).bucketName);
                            startActivityForResult(intent, REQUEST_SELECTION);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });

        addBuckets(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true);
        addBuckets(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false);
        rvAlbums.setAdapter(new RBucketGridAdapter(this, buckets));
        tvNoAlbums.setVisibility(buckets.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one entry per new bucket, newest file first so it becomes the cover. Only a bucket whose
     * folder sits directly under external storage is kept, as in HideImagesActivity's unhide list.
     */
    private void addBuckets(Uri uri, boolean isImage) {
        File storage = Environment.getExternalStorageDirectory();
        Cursor cursor = getContentResolver().query(uri, PROJECTION, null, null, "datetaken DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"));
                BucketEntry bucket = new BucketEntry(cursor.getInt(cursor.getColumnIndexOrThrow("bucket_id")), name, path, isImage);
                if (path == null || name == null || buckets.contains(bucket)) {
                    continue;
                }
                File folder = new File(path).getParentFile();
                if (folder != null && storage.equals(folder.getParentFile()) && folder.getName().equalsIgnoreCase(name)) {
                    Log.d(TAG, "Album: " + name);
                    buckets.add(bucket);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectionActivity returns RESULT_OK once it has locked the selected files.
        if (requestCode == REQUEST_SELECTION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
