/*
 * Binds brand entries to spinner rows, reusing recycled rows through a holder kept in the row's
 * tag. Each row first shows the local car drawable. Only a brand with a non-null path then gets
 * its logo loaded through xUtils, with that same drawable shown while loading and on failure.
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
import com.android.cheyou.bean.BrandEnity;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Brand spinner of the owner certification screen: the brand logo and name.
 */
public class BrandAdapter extends BaseAdapter {

    private List<BrandEnity> list;
    private LayoutInflater inflater;

    public BrandAdapter(Context context, List<BrandEnity> list) {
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
        // Inflate and look up the child views only for a fresh row; a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_spinner, parent, false);
            holder = new ViewHolder();
            holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandEnity brand = list.get(position);
        holder.tv_name.setText(brand.getName());
        // Reset before any load, so a recycled row whose brand has no path does not keep the
        // previous brand's logo.
        holder.img_logo.setImageResource(R.drawable.interest_car);
        if (brand.getPath() != null) {
            ImageOptions options = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setLoadingDrawableId(R.drawable.interest_car)
                    .setFailureDrawableId(R.drawable.interest_car).build();
            // The options are built anew for every row that has a logo path.
            x.image().bind(holder.img_logo, brand.getPath(), options);
        }
        return convertView;
    }

    /**
     * Caches the two child views so getView skips findViewById on reused rows.
     */
    private static class ViewHolder {
        ImageView img_logo;
        TextView tv_name;
    }
}
