/*
 * Fills official event rows with the event name and cover picture. Recycled rows are reused, but
 * the two child views are looked up anew on every call. The cover is reset to the default picture
 * and then handed to Universal Image Loader with its default options.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.OfficalEventBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the official events page: the event's picture and name.
 */
public class OfficalEventAdapter extends BaseAdapter {

    private Context mContext;
    private List<OfficalEventBean.DataBean> mList;

    public OfficalEventAdapter(Context context, List<OfficalEventBean.DataBean> list) {
        mContext = context;
        mList = list;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_offical_event, parent, false);
        }
        OfficalEventBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_event_name)).setText(bean.getName());
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_event_cover);
        // Reset first so a reused row shows the default cover, not the previous event's picture,
        // until the new image arrives.
        cover.setImageResource(R.drawable.activity_default_cover);
        // The path is passed on as given, with no per-call display options.
        ImageLoader.getInstance().displayImage(bean.getPath(), cover);
        return convertView;
    }
}
