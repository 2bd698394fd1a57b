/*
 * Binds club entries to grid cells that show a round club picture and the club name, reusing
 * recycled cells through a holder kept in the cell's tag. Each cell first gets the default club
 * icon. A club with a picture path then has it displayed through Universal Image Loader with
 * memory and disk caching.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.EventClubItemdBean;
import com.android.cheyou.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of clubs: the club picture and name of each.
 */
public class MyListViewAdapter extends BaseAdapter {

    private List<EventClubItemdBean.DataBean> list;
    private LayoutInflater inflater;

    public MyListViewAdapter(Context context, List<EventClubItemdBean.DataBean> list) {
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
        ViewHolder holder;
        // Inflate and find the child views only for a new cell; a recycled one already carries its
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_club, parent, false);
            holder = new ViewHolder();
            holder.img_club = (CircleImageView) convertView.findViewById(R.id.img_club);
            holder.club_name = (TextView) convertView.findViewById(R.id.club_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventClubItemdBean.DataBean club = list.get(position);
        holder.club_name.setText(club.getClubName());
        // Reset before loading, so a reused cell for a club without a picture shows the default
        // icon instead of the previous club's picture.
        holder.img_club.setImageResource(R.drawable.club_default_icon);
        if (club.getClubPicPath() != null) {
            // RGB_565 stores two bytes per pixel instead of four, halving decoded bitmap memory at
            // the cost of transparency.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(club.getClubPicPath(), holder.img_club, options);
        }
        return convertView;
    }

    /**
     * Keeps the cell's two child views so reused cells skip the lookups.
     */
    private static class ViewHolder {
        CircleImageView img_club;
        TextView club_name;
    }
}
