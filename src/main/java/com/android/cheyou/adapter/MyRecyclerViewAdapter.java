/*
 * Feeds a RecyclerView with the team's car owners. onCreateViewHolder inflates a row and the
 * holder finds its three child views once, then onBindViewHolder fills the name, car text and
 * avatar for the owner at a position. The avatar starts as the default person icon and is loaded
 * through xUtils only when the owner has a picture. A tap calls moveTo with the owner's person id
 * on the navigation screen's static map, but only when that map and the id are both present.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.NavigationActivity;
import com.android.cheyou.bean.NavigationCarOwnerBean;
import com.android.cheyou.view.CircleImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The team's car owners on the navigation screen: avatar, name and car. Tapping one moves the map
 * to that member's marker.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private final List<NavigationCarOwnerBean.DataBean.OwnerListBean> mList;

    public MyRecyclerViewAdapter(Context context, List<NavigationCarOwnerBean.DataBean.OwnerListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_navigation_owner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NavigationCarOwnerBean.DataBean.OwnerListBean owner = mList.get(position);
        // A null nickname is shown as empty so a recycled row does not keep the previous owner's
        // name.
        holder.name.setText(owner.getNickName() == null ? "" : owner.getNickName());
        // Joins brand and model with a space and skips nulls; e.g. X and Y give "X Y", while a
        // brand alone gives "X " and trim reduces it to "X".
        StringBuilder car = new StringBuilder();
        if (owner.getBrand() != null) {
            car.append(owner.getBrand()).append(' ');
        }
        if (owner.getModel() != null) {
            car.append(owner.getModel());
        }
        holder.car.setText(car.toString().trim());
        holder.icon.setImageResource(R.drawable.person_default_icon);
        if (owner.getUserPic() != null) {
            // Decoded at 50 dp square and center-cropped to fill the round avatar.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();
            x.image().bind(holder.icon, owner.getUserPic(), imageOptions);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationActivity.mMap != null && owner.getPersonId() != null) {
                    NavigationActivity.mMap.moveTo(owner.getPersonId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView name;
        TextView car;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.iv_owner_icon);
            name = (TextView) itemView.findViewById(R.id.tv_owner_name);
            car = (TextView) itemView.findViewById(R.id.tv_owner_car);
        }
    }
}
