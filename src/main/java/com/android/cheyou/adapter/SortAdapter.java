/*
 * Backs a list view with plain strings: each row is a TextView showing the string at its position,
 * and the row count is the list size. The list starts empty, so the view shows no rows until it
 * holds entries.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand names in sorted order for the brand search list; it starts with none.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList = new ArrayList<>();

    public SortAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the cast holds because every row this adapter
        // creates is a bare TextView.
        TextView view = convertView == null ? new TextView(mContext) : (TextView) convertView;
        view.setText(mList.get(position));
        return view;
    }
}
