/*
 * Shows the model name of each car entry as a single text row for a spinner. Recycled rows are
 * reused as they are, and only the text is rebound.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.CarBean;

import java.util.List;

/**
 * Model spinner of the owner certification screen: the models of the chosen brand.
 */
public class ModelAdapter extends BaseAdapter {

    private List<CarBean.DataBean> list;
    private LayoutInflater inflater;

    public ModelAdapter(Context context, List<CarBean.DataBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused without inflating, so the root of the row layout must be a
        // TextView for this cast to hold.
        TextView tv = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.simple_list_item_1, parent, false));
        // Only the model field is shown; the row carries no click handling, so selection is left
        // to the spinner's host.
        tv.setText(list.get(position).getModel());
        return tv;
    }
}
