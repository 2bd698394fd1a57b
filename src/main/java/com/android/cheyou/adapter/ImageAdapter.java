/*
 * Supplies fixed-height grid cells for a post's pictures, creating plain ImageViews in code
 * instead of inflating a layout. Each cell is reset to the default cover and then bound through
 * xUtils to the picture's path, using options shared by all cells.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.cheyou.R;
import com.android.cheyou.bean.CircleImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Thumbnails of a circle post's pictures, for its ImageGridView.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<CircleImage> list;
    /**
     * Built once in the constructor and reused for every cell: center crop, with the default cover
     * while loading and on failure.
     */
    private ImageOptions options;

    public ImageAdapter(Context context, List<CircleImage> list) {
        this.context = context;
        this.list = list;
        options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.activity_default_cover)
                .setFailureDrawableId(R.drawable.activity_default_cover).build();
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
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 90 dp converted to pixels; e.g. at density 2.0 the cell is 180 px high and as wide
            // as its column.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Reset first so a recycled cell does not show the previous picture while the new one
        // loads.
        imageView.setImageResource(R.drawable.activity_default_cover);
        x.image().bind(imageView, list.get(position).getPath(), options);
        return imageView;
    }
}
