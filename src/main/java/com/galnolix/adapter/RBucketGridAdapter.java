package com.galnolix.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnolix.R;
import com.galnolix.model.BucketEntry;

import java.util.ArrayList;

/**
 * Lists media folders in a grid, each cell showing the folder name, a count line and a cover image
 * loaded with Glide from bucketUrl. The counts come from two helpers that query the external image
 * and video MediaStore tables for rows whose bucket_display_name equals the folder name, each
 * returning 0 if the query throws. The count label is chosen by which of the two counts is zero.
 * Each ViewHolder sizes its cover as a square half the screen width wide.
 */
public class RBucketGridAdapter extends RecyclerView.Adapter<RBucketGridAdapter.ViewHolder> {
    /**
     * Screen width in pixels, rewritten by every ViewHolder as it is created.
     */
    private int mWidth;
    private ArrayList<BucketEntry> mBucketEntryList;
    private Context mContext;

    public RBucketGridAdapter(Context context, ArrayList<BucketEntry> bucketEntryList) {
        mBucketEntryList = bucketEntryList;
        mContext = context;
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_bucket, viewGroup, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.tvFolderName.setText(mBucketEntryList.get(position).bucketName);

        // Each countImages or countVideo call runs a new query, and this bind makes up to four.
        // Trace: 0 images and 3 videos give "3 Videos"; 5 images and 0 videos give "5 Images"; 2
        // and 1 give "2 Images 1 Video"; 0 and 0 fall to the else and give "0 Images 0 Video".
        if (countImages(mBucketEntryList.get(position).bucketName) == 0 && countVideo(mBucketEntryList.get(position).bucketName) > 0) {
            viewHolder.countTextView.setText(countVideo(mBucketEntryList.get(position).bucketName) + " Videos");
        }
        else if (countVideo(mBucketEntryList.get(position).bucketName) == 0 && countImages(mBucketEntryList.get(position).bucketName)>0) {
            viewHolder.countTextView.setText(countImages(mBucketEntryList.get(position).bucketName) + " Images");
        }
        else
        {
            viewHolder.countTextView.setText(countImages(mBucketEntryList.get(position).bucketName) + " Images " + countVideo(mBucketEntryList.get(position).bucketName) + " Video");

        }

        Glide.with(mContext)
                .load("file://" + mBucketEntryList.get(position).bucketUrl)
                .placeholder(R.drawable.background_drawable)
                .fitCenter()
                .into(viewHolder.imageView);
    }

    public int getItemCount() {
        return mBucketEntryList.size();
    }

    /**
     * The "?" in the selection is filled with bucketName as a query argument, so the name is
     * matched as a literal value. The sort order does not change the count.
     */
    private int countImages(String bucketName) {
        try {
            String selection = "bucket_display_name = ?";
            String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{bucketName}, "datetaken DESC");
            // ContentResolver.query can return null; getCount then throws, and the catch turns
            // that into a count of 0.
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int countVideo(String bucketName) {
        try {
            String selection = "bucket_display_name = ?";
            String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
            // Same query as countImages but against the video table.
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{bucketName}, "datetaken DESC");
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView countTextView;
        TextView tvFolderName;

        public ViewHolder(View view) {
            super(view);
            // Taken from the display metrics, not from the RecyclerView's width.
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            imageView = view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            countTextView = view.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
            tvFolderName = view.findViewById(R.id.tvFolderName);

            // The cast needs the image view's parent to be a FrameLayout; any other parent type
            // throws here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // Half the screen width on both sides: a 1080 px wide screen gives a 540 by 540 cover.
            layoutParams.width = mWidth / 2;
            layoutParams.height = mWidth / 2;
            imageView.setLayoutParams(layoutParams);
        }
    }
}
