package com.galnolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnolix.R;
import com.galnolix.model.BucketEntry;

import java.util.ArrayList;

/**
 * Album names for the unhide list; getItem gives the BucketEntry of a row.
 */
public class CustomListAdapterDialog extends BaseAdapter {
    private Context context;
    private ArrayList<BucketEntry> list;

    public CustomListAdapterDialog(Context context, ArrayList<BucketEntry> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public BucketEntry getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog, parent, false);
            holder = new ViewHolder();
            holder.tvBucketName = convertView.findViewById(R.id.tv_bucket_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvBucketName.setText(list.get(position).bucketName);
        return convertView;
    }

    static class ViewHolder {
        TextView tvBucketName;
    }
}
