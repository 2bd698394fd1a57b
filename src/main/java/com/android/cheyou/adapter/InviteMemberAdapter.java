/*
 * Shows a list of members from InviteMemberBean.PersonBean items, filling each row with a round
 * 50dp avatar and the person's name. getView reuses the holder stored in a row's tag, so views are
 * looked up only when a row is first inflated.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.bean.InviteMemberBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InviteMemberAdapter extends BaseAdapter{
    private LayoutInflater mInflater=null;
    private String TAG = "InviteMemberAdapter";
    private Context mContext;
    private List<InviteMemberBean.PersonBean> mList;
    private final BitmapUtils mBitmapUtils;

    public InviteMemberAdapter(Context mContext, List<InviteMemberBean.PersonBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mBitmapUtils = new BitmapUtils(mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem and getView index the list directly, so positions
        // must be below its size.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        InviteMemberBean.PersonBean dataBean = mList.get(i);
        InviteMemberBean.PersonBean.PersonPicBean personPic = dataBean.getPersonPic();
        Log.d(TAG, "name: "+dataBean.getName());
        Log.d(TAG, "personPic: "+personPic);
        // personPic may be null, so the path is only read after a null check.
        Log.d(TAG, "pic: "+(personPic != null ? personPic.getPath() : null));
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_invite_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without a picture the avatar is not reset, so a recycled row keeps whatever image it
        // showed before.
        if (personPic != null) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.ic_launcher)
                    .setFailureDrawableId(R.drawable.ic_launcher)
                    .build();
            x.image().bind(holder.mInterestPerson, personPic.getPath(), imageOptions);
        }
        // Of the text views, only the name is written; the count views and the iscare image keep
        // what the layout or an earlier binding left. A null name shows as null.
        holder.mName.setText(dataBean.getName() + "");
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.interest_person)
        ImageView mInterestPerson;
        @Bind(R.id.tv_name)
        TextView mName;
        @Bind(R.id.tv_attention)
        TextView mTvAttention;
        @Bind(R.id.tv_fans)
        TextView mTvFans;
        @Bind(R.id.iscare)
        ImageView mIscare;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
