/*
 * Shows the user's friends as invite rows and records the ones tapped in the static
 * FinishCreateEventActivity.mFriendList, then refreshes that activity's mEventInvitationAdapter2.
 * The constructor marks friends already in that list. getView builds a new row on every call,
 * filling the avatar, name, counts, a name colour chosen by the club flag, and a car icon when car
 * models exist. Tapping the avatar opens FriendShipActivity for that friend; tapping the invite
 * icon only updates the shared list, and no request is sent from here.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.FinishCreateEventActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.bean.FriendChildBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 邀请列表用到的类
 */

public class MyFriendAdapter extends BaseAdapter {
    private LayoutInflater mInflater=null;
    private String TAG = "MyFriendAdapter";
    private Context mContext;
    private List<FriendChildBean.DataBean> mList;
    private BitmapUtils mBitmapUtils;
    /**
     * These row-view fields are overwritten on every getView call, so they point at the most
     * recently built row.
     */
    ImageView mInterestPerson;
    TextView mName;
    TextView mTvAttention;
    TextView mTvFans;
    private ImageView mIv_invite;
    private ImageView mIv_invited;
    private ImageView mIv_already_invited;
    private ImageView iv_ownercar;

    /**
     * Sets isInvite to 1 on every item whose id also appears in
     * FinishCreateEventActivity.mFriendList, changing the caller's beans in place; that list must
     * be non-null.
     */
    public MyFriendAdapter(Context mContext, List<FriendChildBean.DataBean> mList) {
        this.mContext = mContext;
        if (FinishCreateEventActivity.mFriendList.size() > 0 ) {
            for (FriendChildBean.DataBean item:mList){
                int id = item.getId();
                for (FriendChildBean.DataBean data : FinishCreateEventActivity.mFriendList) {
                    if (id == data.getId()) {
                        item.setIsInvite(1);
                    }
                }
            }
            this.mList = mList;
            Log.d(TAG, "mList 1 "+this.mList.toString());
        } else {
            this.mList = mList;
            Log.d(TAG, "mList 2 "+this.mList.toString());

        }
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public int getCount() {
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
        final FriendChildBean.DataBean dataBean = mList.get(i);
        // convertView is ignored and a fresh row is inflated each time, so no state carries over
        // from an earlier binding.
        final View view = mInflater.inflate(R.layout.item_invite_member, null);
        mInterestPerson = (ImageView) view.findViewById(R.id.interest_person);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mTvAttention = (TextView) view.findViewById(R.id.tv_attention);
        mTvFans = (TextView) view.findViewById(R.id.tv_fans);
        iv_ownercar = (ImageView) view.findViewById(R.id.iv_ownercar);
        mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
        mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
        mIv_already_invited = (ImageView) view.findViewById(R.id.iv_already_invited);

        if ((dataBean.getPersonPic()!=null) && (dataBean.getPersonPic().getPath()!=null)){
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();
            x.image().bind(mInterestPerson,dataBean.getPersonPic().getPath() , imageOptions);
        }
        mName.setText(dataBean.getNickName() + "");
        mTvFans.setText(dataBean.getFansCount() + "粉丝");
        mTvAttention.setText(dataBean.getFriendCount() + "关注");
        mInterestPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FriendShipActivity.class);
                // The friend id is passed as a long under the extra name id.
                intent.putExtra("id",(long)dataBean.getId());
                mContext.startActivity(intent);
            }
        });
        // The flag is compared as a string: red for TRUE, black for FALSE, and any other value
        // keeps the layout's colour.
        if (dataBean.getIsCreateClub() !=null && dataBean.getIsCreateClub().equals("TRUE")) {
            mName.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (dataBean.getIsCreateClub() !=null &&dataBean.getIsCreateClub().equals("FALSE")) {
            mName.setTextColor(Color.parseColor("#000000"));
        }
        if (dataBean.getCarModel()!=null && dataBean.getCarModel().size()>0){
            iv_ownercar.setVisibility(View.VISIBLE);
        }else {
            iv_ownercar.setVisibility(View.GONE);
        }

        // Because the row is new, only the invited case needs changing.
        if (dataBean.getIsInvite()==1){
            mIv_invite.setVisibility(View.GONE);
            mIv_invited.setVisibility(View.VISIBLE);
        }
        mIv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The icons are looked up again from the captured row because the fields may by
                // now belong to a later row.
                mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
                mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
                // Hiding the invite icon also stops this row from adding the friend a second time.
                mIv_invite.setVisibility(View.GONE);
                mIv_invited.setVisibility(View.VISIBLE);
                dataBean.setIsInvite(1);
                // The copy carries the id, nickname, picture when present, and invited flag into
                // the shared list.
                FriendChildBean.DataBean dataBean1 = new FriendChildBean.DataBean();
                dataBean1.setId(dataBean.getId());
                if (dataBean.getPersonPic()!=null)
                {dataBean1.setPersonPic(dataBean.getPersonPic());}
                dataBean1.setNickName(dataBean.getNickName());
                dataBean1.setIsInvite(1);
                FinishCreateEventActivity.mFriendList.add(dataBean1);
                // Both static fields in FinishCreateEventActivity must be set before a tap, or
                // this throws.
                FinishCreateEventActivity.mEventInvitationAdapter2.notifyDataSetChanged();
            }
        });

        return view;
    }


}
