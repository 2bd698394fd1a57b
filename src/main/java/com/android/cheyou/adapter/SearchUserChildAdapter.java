/*
 * Builds the rows of a user search list in which each row shows a person's avatar, nickname, fans
 * and following counts, a car-owner icon and an invite button. The constructor first flags every
 * person whose id already appears in the static FinishCreateEventActivity.mFriendList, so those
 * rows open in the invited state. Tapping the avatar opens FriendShipActivity for that person.
 * Tapping invite appends a trimmed copy of the person to that same static list and refreshes
 * FinishCreateEventActivity.mEventInvitationAdapter2, so this adapter and the invitation screen
 * share one list.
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchUserChildAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list object itself, and the constructor changes the isInvite flag on
     * its beans.
     */
    private List<FriendChildBean.DataBean> mList;

    private LayoutInflater mInflater = null;
    /**
     * These view fields are overwritten on every getView call, so after drawing they point at the
     * views of the row built last.
     */
    ImageView mInterestPerson;
    TextView mName;
    TextView mTvAttention;
    TextView mTvFans;
    private BitmapUtils mBitmapUtils;
    private ImageView iv_ownercar;
    private ImageView mIv_invite;
    private ImageView mIv_invited;
    private String TAG = "SearchUserChildAdapter";
    private List<Boolean> list = new ArrayList<>();

    private ImageView mIv_already_invited;

    public SearchUserChildAdapter(Context context, List<FriendChildBean.DataBean> mList) {
        mContext = context;
        // Matching is by int id over every pair of beans. For example, search ids [3, 7] against
        // invited ids [7] set isInvite to 1 only on 7, and unmatched beans keep their existing
        // flag.
        if (FinishCreateEventActivity.mFriendList.size() > 0) {
            // Mark people who are already on the invitation list
            for (FriendChildBean.DataBean dataBean : mList) {
                int id = dataBean.getId();
                for (FriendChildBean.DataBean dataBean1 : FinishCreateEventActivity.mFriendList) {
                    if (id == dataBean1.getId()) {
                        dataBean.setIsInvite(1);
                    }
                }
            }

            this.mList = mList;
            Log.d(TAG, "mList 1 " + this.mList.toString());
        } else {
            this.mList = mList;
            Log.d(TAG, "mList 2 " + this.mList.toString());
        }


        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBitmapUtils = new BitmapUtils(mContext);

    }


    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final FriendChildBean.DataBean dataBean = mList.get(position);
        // A new row is inflated on every call and convertView is not read, so each row owns its
        // own views and listeners.
        View view = mInflater.inflate(R.layout.item_invite_member, null);
        mInterestPerson = (ImageView) view.findViewById(R.id.interest_person);
        mName = (TextView) view.findViewById(R.id.tv_name);
        mTvAttention = (TextView) view.findViewById(R.id.tv_attention);
        mTvFans = (TextView) view.findViewById(R.id.tv_fans);
        iv_ownercar = (ImageView) view.findViewById(R.id.iv_ownercar);
        mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
        mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
        mIv_already_invited = (ImageView) view.findViewById(R.id.iv_already_invited);

        // The avatar loads only when both the picture object and its path are non-null; otherwise
        // the layout's own image stays. It is 50dp square with 50dp corner rounding, and
        // person_default_icon is shown while loading and on failure.
        if (dataBean.getPersonPic() != null) {
            if (dataBean.getPersonPic().getPath() != null) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                        .setRadius(DensityUtil.dip2px(50))
                        .setCrop(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setLoadingDrawableId(R.drawable.person_default_icon)
                        .setFailureDrawableId(R.drawable.person_default_icon)
                        .build();
                x.image().bind(mInterestPerson, dataBean.getPersonPic().getPath(), imageOptions);
                Log.d(TAG, "dataBean.getPersonPic().getPath(): " + dataBean.getPersonPic().getPath());
                Log.d(TAG, "1111dataBean: position" + position);

            }
        }

        mInterestPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FriendShipActivity.class);
                // The id is sent as a long under the key "id".
                intent.putExtra("id", (long) dataBean.getId());
                mContext.startActivity(intent);
            }
        });


        // Concatenating with "" turns a null nickname into the text "null".
        mName.setText("" + dataBean.getNickName());
        // The suffixes mean "fans" and "following".
        mTvFans.setText(dataBean.getFansCount() + "粉丝");
        mTvAttention.setText(dataBean.getFriendCount() + "关注");
        // The match is case-sensitive: "TRUE" gives red #ff5b5a, "FALSE" gives black, and null or
        // any other value keeps the layout's color.
        if (dataBean.getIsCreateClub() != null && dataBean.getIsCreateClub().equals("TRUE")) {
            mName.setTextColor(Color.parseColor("#ff5b5a"));
        } else if (dataBean.getIsCreateClub() != null && dataBean.getIsCreateClub().equals("FALSE")) {
            mName.setTextColor(Color.parseColor("#000000"));
        }
        // The car icon shows only for a non-empty car model list.
        if (dataBean.getCarModel() != null && dataBean.getCarModel().size() > 0) {
            iv_ownercar.setVisibility(View.VISIBLE);
        } else {
            iv_ownercar.setVisibility(View.GONE);
        }

        // Only the invited case is set here; other rows keep the layout's default button
        // visibility.
        if (dataBean.getIsInvite() == 1) {

            mIv_invite.setVisibility(View.GONE);
            mIv_invited.setVisibility(View.VISIBLE);
        }
        mIv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The buttons are looked up again from this row's own view because the fields may
                // by now belong to a row drawn later.
                mIv_invite = (ImageView) view.findViewById(R.id.iv_invite);
                mIv_invited = (ImageView) view.findViewById(R.id.iv_invited);
                mIv_invite.setVisibility(View.GONE);
                mIv_invited.setVisibility(View.VISIBLE);

                // The shared list gets a new bean with only id, picture, nickname and isInvite 1.
                // The source bean is flagged as well, so the row still shows invited when it is
                // drawn again.
                FriendChildBean.DataBean friendBean = new FriendChildBean.DataBean();
                friendBean.setId(dataBean.getId());
                if (dataBean.getPersonPic() != null) {
                    friendBean.setPersonPic(dataBean.getPersonPic());
                    Log.d(TAG, "Pic() " + dataBean.getPersonPic());
                }
                friendBean.setNickName(dataBean.getNickName());
                friendBean.setIsInvite(1);
                dataBean.setIsInvite(1);
                FinishCreateEventActivity.mFriendList.add(friendBean);
                // The static adapter must already exist when the tap happens, or this call has
                // nothing to refresh.
                FinishCreateEventActivity.mEventInvitationAdapter2.notifyDataSetChanged();
                Log.d(TAG, "friendBean: " + friendBean.toString());

            }
        });
        return view;
    }

}
