/*
 * Turns each string of its list into a tag TextView, reusing a passed-in view when one is given.
 */
package com.norlara.fresh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlara.fresh.R;

import java.util.List;

/**
 * One rounded TextView (item_tag) per tag string, for TagCloudLayout.
 */
public class TagBaseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;

    public TagBaseAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; changes reach a TagCloudLayout only when setAdapter is called
        // again.
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, so item_tag's root must be a TextView;
        // TagCloudLayout always passes null and gets a fresh one.
        TextView tag = (TextView) convertView;
        if (tag == null) {
            tag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        }
        tag.setText(mList.get(position));
        return tag;
    }
}
