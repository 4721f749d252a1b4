/*
 * Shows a grid of media files from a list of paths, loading each thumbnail with Glide and marking
 * any file without an image extension with a video indicator. Selection lives in a
 * SparseBooleanArray keyed by list position: tapping a cell flips its entry, and the toolbar
 * listener is told to show when an item is checked and to hide when the checked count drops to
 * zero. selectAll uses the select flag as a toggle, checking every position when it is true and
 * clearing them all otherwise, then flipping the flag. Paths are sorted into image and video lists
 * only as cells are bound, and getCheckedVideoItems filters checked paths against the video list.
 */
package com.galnolix.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnolix.R;
import com.galnolix.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    Context mContext;
    ArrayList<String> mList = new ArrayList<>();
    LayoutInflater mInflater;
    /**
     * Tells selectAll which way to toggle: true means the next call checks every position, false
     * means it clears them.
     */
    boolean select;
    Utils.ToolbarShowListener listener;
    /**
     * Positions never put here read as false, so a fresh adapter has nothing checked.
     */
    SparseBooleanArray booleanArray;
    /**
     * These two lists start empty and are filled only in onBindViewHolder, not from the
     * constructor's list.
     */
    ArrayList<String> imageFileArrayList;
    ArrayList<String> videoFileArrayList;

    public PhotoGridAdapter(Context context, ArrayList<String> list, Utils.ToolbarShowListener toolbarShowListener, boolean select) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list reference is kept, so later changes to that list show up in
        // getItemCount and binding.
        mList = list;
        listener = toolbarShowListener;
        booleanArray = new SparseBooleanArray();
        this.select = select;
        imageFileArrayList = new ArrayList<>();
        videoFileArrayList = new ArrayList<>();

    }

    /**
     * Determines the view type for the given position.
     */
    @Override
    public int getItemViewType(int position) {
        // Every fourth position starting at 0 gets type 1: positions 0, 4 and 8 give 1, while 1, 2
        // and 3 give 0.
        return position % 4 == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType argument is not read, so every position gets the same list_item_photos
        // cell; attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photos, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        String imgPath = mList.get(position);

        File file = new File(imgPath);

        // The type comes only from the extension, matched in any case, so "a.JPG" is an image.
        String name = file.toString().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".jpeg")
                || name.endsWith(".webp") || name.endsWith(".bmp")) {

            imageFileArrayList.add(imgPath);

            holder.llVideoIndicator.setVisibility(View.GONE);
            Log.e("","imageFile"+imageFileArrayList.size());
        }
        else
        {
            // Anything not matching the image extensions, including a file with no extension, is
            // treated as video.
            videoFileArrayList.add(imgPath);
            holder.llVideoIndicator.setVisibility(View.VISIBLE);
        }

        Glide.with(mContext)
                .load("file://" + imgPath)
                .placeholder(R.drawable.background_drawable)
                .fitCenter()
                .into(holder.thumbnailImageView);

        // Both branches set visibility because holders are recycled; without the else, a reused
        // cell would keep another position's checked overlay.
        if (booleanArray.get(position)) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.imgTransparent.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
            holder.imgTransparent.setVisibility(View.GONE);

        }
        // A new listener is set on each bind, capturing the position this holder was bound to.
        holder.convertView.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // v is the clicked cell root, so these lookups find the overlay and check views
                // inside that same cell.
                ImageView selectedImageView = v.findViewById(R.id.rl_selected_image);
                boolean checked = booleanArray.get(position);
                ImageButton mCheckBox = v.findViewById(R.id.rememberMeCheckBox);
                if (checked) {
                    mCheckBox.setVisibility(View.GONE);
                    selectedImageView.setVisibility(View.GONE);
                }

                if (!checked) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    selectedImageView.setVisibility(View.VISIBLE);
                    // The toolbar is asked to show on every check, not only the first.
                    listener.showToolbar(true);

                }

                // The flip is stored after the views change; the count below then sees the new
                // state, so unchecking the last checked item hides the toolbar.
                booleanArray.put(position, !checked);
                if (getCheckedCountForTextView() == 0) {
                    listener.showToolbar(false);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Walks positions in list order and returns the matching paths; the result is empty when
     * nothing is checked.
     */
    public ArrayList<String> getCheckedItems() {
        final ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            if (booleanArray.get(i)) {
                items.add(mList.get(i));

            }
        }
        return items;

    }

    public ArrayList<String> getCheckedVideoItems() {
        final ArrayList<String> videoItems = new ArrayList<String>();
        // Selection is kept per position in mList, so the checked paths are read from mList.
        for (int i = 0; i < mList.size(); i++) {
            // A checked path counts as video only if it was bound earlier and failed the image
            // extension test.
            if (booleanArray.get(i) && videoFileArrayList.contains(mList.get(i))) {
                videoItems.add(mList.get(i));

            }
        }
        return videoItems;

    }

    /**
     * Lets the caller set which way the next selectAll call toggles.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Trace: with select true, every position becomes true, all cells redraw with overlays, and
     * select becomes false so the next call clears. The check branch does not call
     * showToolbar(true); only the clear branch touches the toolbar.
     */
    public void selectAll() {
        if (select) {
            for (int i = 0; i < mList.size(); i++) {
                booleanArray.put(i, true);
            }

            notifyDataSetChanged();
            select = false;

        } else {
            for (int i = 0; i < mList.size(); i++) {
                booleanArray.put(i, false);
            }
            notifyDataSetChanged();
            select = true;
            listener.showToolbar(false);
        }

    }


    /**
     * Counts only positions below mList.size(), so any stored entry past the list end is ignored.
     */
    public Integer getCheckedCountForTextView() {
        Integer count = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (booleanArray.get(i))
                count++;

        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if items shift.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailImageView;
        ImageButton mCheckBox;
        ImageView imgTransparent;
        /**
         * The cell root, used as the click target in onBindViewHolder.
         */
        View convertView;
        ImageView ivVideoIndicator;
        LinearLayout llVideoIndicator;

        public ViewHolder(View view) {
            super(view);
            convertView = view;
            thumbnailImageView = view.findViewById(R.id.thumbnailImageView);
            mCheckBox = view.findViewById(R.id.rememberMeCheckBox);
            imgTransparent = view.findViewById(R.id.rl_selected_image);
            ivVideoIndicator = view.findViewById(R.id.videoIndicator);
            llVideoIndicator = view.findViewById(R.id.ll_video_indicator);
        }
    }


}
