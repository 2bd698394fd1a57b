/*
 * Lists friends who can be invited to an event, one row each with avatar, name, counts and an
 * invite button. The constructor marks any friend whose id already appears in the shared
 * FinishCreateEventActivity.mFriendList as invited, editing the caller's objects in place. Tapping
 * invite swaps the row's icons, flags the item, appends a slimmed copy to that shared list and
 * refreshes FinishCreateEventActivity.mEventInvitationAdapter2. Each getView inflates a new row,
 * and the view fields only point at the last row built.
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

public class InviteClubChildAdapter extends BaseAdapter {
    /**
     * These view fields are overwritten by every getView call, so between calls they refer only to
     * the most recently built row.
     */
    ImageView mInterestPerson;
    TextView mName;
    TextView mTvAttention;
    TextView mTvFans;
    private List<FriendChildBean.DataBean> mList;
    private Context mContext;
    private final LayoutInflater mInflater;
    private final BitmapUtils mBitmapUtils;
    private ImageView iv_ownercar;
    private ImageView mIv_invite;
    private ImageView mIv_invited;
    private ImageView mIv_already_invited;
    private String TAG = "InviteClubChildAdapter";

    /**
     * 构造函数
     *
     * @param context
     */
    public InviteClubChildAdapter(Context context, List<FriendChildBean.DataBean> list) {
        mContext = context;
        if (FinishCreateEventActivity.mFriendList.size() > 0) {
            Log.d(TAG, "size: " + FinishCreateEventActivity.mFriendList.size());
            Log.d(TAG, "sizemFriendList: " + FinishCreateEventActivity.mFriendList.toString());
            // 已邀请的好友标记为已邀请
            for (FriendChildBean.DataBean friendChildBean : list) {
                int id = friendChildBean.getId();
                for (FriendChildBean.DataBean somemBean : FinishCreateEventActivity.mFriendList) {
                    if (id == somemBean.getId()) {
                        friendChildBean.setIsInvite(1);
                    }
                }
            }
            // Both branches keep the caller's list itself, so the invite flags set above are
            // visible to the caller too.
            mList = list;
            Log.d(TAG, "mList 1 " + mList.toString());
        } else {
            mList = list;
            Log.d(TAG, "mList 2 " + mList.toString());
        }
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapUtils = new BitmapUtils(mContext);
    }

    //获取ITEM的个数
    @Override
    public int getCount() {
        // A null list yields an empty adapter instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    //获取Item内容
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    //获取ItemID
    @Override
    public long getItemId(int position) {
        return position;
    }

    //获取View
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FriendChildBean.DataBean temp = mList.get(position);
        // convertView is ignored, so each call builds a fresh row from its layout defaults.
        final View view = View.inflate(mContext, R.layout.item_invite_club_member, null);

        mInterestPerson = (ImageView) view.findViewById(R.id.interest_person);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mTvAttention = (TextView) view.findViewById(R.id.tv_attention);
        mTvFans = (TextView) view.findViewById(R.id.tv_fans);
        iv_ownercar = (ImageView) view.findViewById(R.id.prove_v);
        mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
        mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
        mIv_already_invited = (ImageView) view.findViewById(R.id.iv_already_invited);
        if (temp.getPersonPic() != null && temp.getPersonPic().getPath() != null) {
            // 设置项
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                            // 如果ImageView的大小不是定义为wrap_content, 不要crop.
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.person_default_icon)
                    .setFailureDrawableId(R.drawable.person_default_icon)
                    .build();

            x.image().bind(mInterestPerson, temp.getPersonPic().getPath(), imageOptions);
        }

        mInterestPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendShipActivity.class);
                // The id is widened to long before being put under the "id" extra.
                intent.putExtra("id", (long) temp.getId());
                mContext.startActivity(intent);
            }
        });
        mName.setText("" + temp.getNickName());
        mTvFans.setText(temp.getFansCount() + "粉丝");
        mTvAttention.setText(temp.getFriendCount() + "关注");
        // "TRUE" colours the name red and "FALSE" black; null or any other value leaves the
        // layout's colour.
        if (temp.getIsCreateClub() != null && temp.getIsCreateClub().equals("TRUE")) {
            mName.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (temp.getIsCreateClub() != null && temp.getIsCreateClub().equals("FALSE")) {
            mName.setTextColor(Color.parseColor("#000000"));
        }
        // The badge shows only when the friend has at least one car model.
        if (temp.getCarModel() != null && temp.getCarModel().size() > 0) {
            iv_ownercar.setVisibility(View.VISIBLE);
        } else {
            iv_ownercar.setVisibility(View.GONE);
        }
        // Invite flag 1 swaps the invite icon for the invited one; any other value keeps the
        // layout's defaults.
        if (temp.getIsInvite() == 1) {
            mIv_invite.setVisibility(View.GONE);
            mIv_invited.setVisibility(View.VISIBLE);
        }
        mIv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the icons up again from this row's own view, because by the time of the
                // click the fields may point at a later row.
                mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
                mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
                mIv_invite.setVisibility(View.GONE);
                mIv_invited.setVisibility(View.VISIBLE);
                // Only the id, picture, nickname and invite flag are copied into the shared list.
                // temp itself is also marked as invited so a rebuilt row keeps its state.
                FriendChildBean.DataBean friendBean = new FriendChildBean.DataBean();
                friendBean.setId(temp.getId());
                if (temp.getPersonPic() != null) {
                    friendBean.setPersonPic(temp.getPersonPic());
                }
                friendBean.setNickName(temp.getNickName());
                friendBean.setIsInvite(1);
                temp.setIsInvite(1);
                FinishCreateEventActivity.mFriendList.add(friendBean);

                // Refreshes the other adapter so the newly appended friend shows there.
                FinishCreateEventActivity.mEventInvitationAdapter2.notifyDataSetChanged();
            }
        });
        return view;
    }
}
