/*
 * Shows the discussion comments of a club event, one recycled row per entry with avatar, name,
 * content and release time. Each inflated row gets one ButterKnife-bound ViewHolder, stored as its
 * tag and reused on later binds.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.bean.CheYouClubEventBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DiscussAdapter extends BaseAdapter {

    private Context mContext;
    private List<CheYouClubEventBean.DataBean.DiscussBean> mDiscussList;

    public DiscussAdapter(Context context, List<CheYouClubEventBean.DataBean.DiscussBean> discussBeen) {
        mContext = context;
        mDiscussList = discussBeen;
    }

    @Override
    public int getCount() {
        return mDiscussList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取数据
        CheYouClubEventBean.DataBean.DiscussBean discussBean = mDiscussList.get(position);

        //填充view
        ViewHolder viewHolder;
        if (null == convertView) {

            convertView = View.inflate(mContext, R.layout.item_discuss, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Without a picture no load is started, so a recycled row keeps whatever image it had.
        if (discussBean.getPersonPic()!=null){
            // Loads a 50 dp square, center-cropped with a 50 dp corner radius, and shows the club
            // default icon while loading and on failure.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.club_default_icon)
                    .setFailureDrawableId(R.drawable.club_default_icon)
                    .build();
            //显示View
            x.image().bind(viewHolder.mIvIcon, discussBean.getPersonPic(), imageOptions);
        }
        viewHolder.mTvContent.setText(discussBean.getContent());
        viewHolder.mTvName.setText(discussBean.getPersonName());
        // Concatenating with an empty string turns the release time into text as it is, with no
        // date formatting.
        viewHolder.mTvDate.setText(discussBean.getReleaseTime() + "");

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_date)
        TextView mTvDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
