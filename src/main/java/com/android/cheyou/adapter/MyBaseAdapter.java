/*
 * Holds a list of event search rows and answers count, item and position-as-id from it, leaving
 * getView to subclasses.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.cheyou.bean.EventSearchBean;

import java.util.List;

/**
 * A list adapter over event search rows; subclasses draw each row.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    /**
     * Protected so subclasses can read rows in getView; the list passed in is held, not copied.
     */
    protected List<EventSearchBean.DataBean> mDatas;

    public MyBaseAdapter(Context context, List<EventSearchBean.DataBean> datas) {
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
