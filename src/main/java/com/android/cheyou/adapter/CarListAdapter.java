/*
 * Shows a person's cars as rows with a round logo, brand, model and one of three verification
 * icons chosen from the car's state.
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
import com.android.cheyou.bean.Model;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 车型列表adapter
 */
public class CarListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Model.DataBean> list;

    public CarListAdapter(Context context, List<Model.DataBean> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are found only on inflation and kept in the holder tag for recycled rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_car, parent, false);
            viewHolder.car_icon = (ImageView) convertView.findViewById(R.id.car_icon);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
            viewHolder.img_verifying = (ImageView) convertView.findViewById(R.id.img_verifying);
            viewHolder.img_not_pass = (ImageView) convertView.findViewById(R.id.img_not_pass);
            viewHolder.img_pass_verify = (ImageView) convertView.findViewById(R.id.img_pass_verify);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String logopath = list.get(position).getLogoPath();

        // Logos load through the xUtils image loader, cropped to a circle, with the default person
        // icon shown while loading and on failure; a null path leaves the icon as it was.
        if (logopath != null) {
            ImageOptions imageOptions = new ImageOptions.Builder().setCircular(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon).build();
            x.image().bind(viewHolder.car_icon, logopath, imageOptions);
        }
        // Brand and model are set on every call, so a recycled row shows the current car's text.
        viewHolder.tv_brand.setText(list.get(position).getBrand());
        viewHolder.tv_model.setText(list.get(position).getModel());

        // state arrives as a string and must hold a decimal integer, since parseInt throws
        // NumberFormatException otherwise. 0 shows the verifying icon, 1 the passed icon and 2 the
        // not-passed icon. Each case hides the other two so a recycled row does not keep a stale
        // icon; any other number leaves the three as they were.
        int state = Integer.parseInt(list.get(position).getState());
        switch (state) {
            case 0:
                viewHolder.img_verifying.setVisibility(View.VISIBLE);
                viewHolder.img_pass_verify.setVisibility(View.GONE);
                viewHolder.img_not_pass.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.img_verifying.setVisibility(View.GONE);
                viewHolder.img_pass_verify.setVisibility(View.VISIBLE);
                viewHolder.img_not_pass.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.img_verifying.setVisibility(View.GONE);
                viewHolder.img_pass_verify.setVisibility(View.GONE);
                viewHolder.img_not_pass.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView car_icon, img_verifying, img_not_pass, img_pass_verify;
        private TextView tv_brand, tv_model;
    }
}
