/*
 * Builds the rows of an event invite search in which rows are recycled through a ButterKnife
 * ViewHolder, and the invite buttons are looked up from the row on each call. The constructor
 * flags people already in the static EventInvitationFragment.mData. A tap on invite marks the row,
 * records the id in inviteId, adds a copy of the person to mData, refreshes
 * EventInvitationFragment.mAdapter and then posts every recorded id with
 * TripManageMemberActivity.mTeamId. If the request fails, getNetData undoes these changes and
 * redraws both lists.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.bean.EventInviteBean;
import com.android.cheyou.fragment.EventInvitationFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SearchUserChildAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list object itself, and the constructor flags its beans in place.
     */
    private List<EventInviteBean.DataBean> mList;

    private LayoutInflater mInflater = null;

    private BitmapUtils mBitmapUtils;
    /**
     * These point at the buttons of whichever row getView or a click handler touched last.
     */
    private ImageView mIv_invite;
    private ImageView mIv_invited;
    private String TAG = "SearchUserChildAdapter";
    /**
     * This collects the ids of every successful tap in this adapter, and an id is removed again
     * only when its request fails.
     */
    private List<Integer> inviteId = new ArrayList<>();
    /**
     * This list grows by mList.size() true values on every getView call and serves only to build
     * isDisplay.
     */
    private List<Boolean> list = new ArrayList<>();

    private ImageView mIv_already_invited;

    public SearchUserChildAdapter2(Context context, List<EventInviteBean.DataBean> mList) {
        mContext = context;
        // Matching is by int id, so for example ids [2, 4] against mData ids [4] flag only 4.
        if (EventInvitationFragment.mData.size() > 0) {
            // Mark people who are already on the invitation list
            for (EventInviteBean.DataBean dataBean : mList) {
                int id = dataBean.getId();
                for (EventInviteBean.DataBean dataBean1 : EventInvitationFragment.mData) {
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
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView1, ViewGroup parent) {

        final EventInviteBean.DataBean dataBean = mList.get(position);

        View convertView;

        ViewHolder holder;
        // The first use of a row inflates it and stores its holder in the tag, and a recycled row
        // gets its holder back from that tag. The invite buttons are not in the holder, so they
        // are found by id in both branches.
        if (convertView1 == null) {
            convertView = mInflater.inflate(R.layout.item_invite_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            mIv_invite = (ImageView) convertView.findViewById(R.id.iv_invite);
            mIv_invited = (ImageView) convertView.findViewById(R.id.iv_invited);
            mIv_already_invited = (ImageView) convertView.findViewById(R.id.iv_already_invited);

        } else {
            convertView = convertView1;

            holder = (ViewHolder) convertView.getTag();
            // A recycled row keeps its own buttons
            mIv_invite = (ImageView) convertView.findViewById(R.id.iv_invite);
            mIv_invited = (ImageView) convertView.findViewById(R.id.iv_invited);
            mIv_already_invited = (ImageView) convertView.findViewById(R.id.iv_already_invited);

        }


        if (dataBean.getPath() != null) {

            // The avatar is 50dp with 50dp corner rounding, and ic_launcher is shown while loading
            // and on failure.
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.ic_launcher)
                    .setFailureDrawableId(R.drawable.ic_launcher)
                    .build();
            x.image().bind(holder.mInterestPerson, dataBean.getPath(), imageOptions);
        }
        holder.mName.setText("" + dataBean.getNickName());
        holder.mTvFans.setText(dataBean.getFansCount() + "粉丝");
        holder.mTvAttention.setText(dataBean.getFriendCount() + "关注");


        // Both states are set so that a recycled row cannot keep the button state of the person it
        // showed before.
        if (dataBean.getIsInvite() == 1) {

            mIv_invite.setVisibility(View.GONE);
            mIv_invited.setVisibility(View.VISIBLE);
        } else {
            mIv_invite.setVisibility(View.VISIBLE);
            mIv_invited.setVisibility(View.GONE);
        }

        // After k calls the list holds k times the list size, so toArray returns a new array at
        // least mList.size() long, all true, and isDisplay[position] is always in range.
        for (int i = 0; i < mList.size(); i++) {
            list.add(true);
        }
        // Each row's listener gets its own flag array, so the flag belongs to that listener and
        // not to the bean.
        final Boolean[] isDisplay = list.toArray(new Boolean[mList.size()]);

        // The click handler needs an effectively final reference to this row.
        final View finalConvertView = convertView;
        mIv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After one successful invite the flag turns false, so later taps on this listener
                // do nothing. A redraw creates a new listener with a fresh true flag.
                if (isDisplay[position] == true) {
                    if (dataBean.getIsInvite() == 1) {
                        // The first toast means "already invited". The second shows "invite" plus
                        // the position, for example "邀请3".
                        Toast.makeText(mContext, "已邀请", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "邀请" + (position), Toast.LENGTH_SHORT).show();
                        // The buttons are found again from this row so that the change lands on
                        // the tapped row and not on the row drawn last.
                        mIv_invite = (ImageView) finalConvertView.findViewById(R.id.iv_invite);
                        mIv_invited = (ImageView) finalConvertView.findViewById(R.id.iv_invited);
                        mIv_invite.setVisibility(View.GONE);
                        mIv_invited.setVisibility(View.VISIBLE);
                        inviteId.add(dataBean.getId());


                        EventInviteBean.DataBean friendBean = new EventInviteBean.DataBean();
                        friendBean.setId(dataBean.getId());
                        friendBean.setPath(dataBean.getPath());

                        friendBean.setNickName(dataBean.getNickName());
                        friendBean.setIsInvite(1);
                        dataBean.setIsInvite(1);
                        // The static list and adapter must be set before the tap.
                        EventInvitationFragment.mData.add(friendBean);
                        EventInvitationFragment.mAdapter.notifyDataSetChanged();
                        // Only building the JSON can throw here. The row and the shared list
                        // already show the invite, and a failure here is just printed.
                        try {
                            getNetData(dataBean, friendBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        isDisplay[position] = false;

                        Log.d(TAG, "friendBean: " + friendBean.toString());
                    }
                }

            }

        });
        return convertView;
    }

    /**
     * Posts {"personId":[ids], "teamId":TripManageMemberActivity.mTeamId} as a JSON body, for
     * example ids 5 and 9 give "personId":[5,9]. On an error the row and the shared list show the
     * person as not invited again.
     */
    private void getNetData(final EventInviteBean.DataBean dataBean, final EventInviteBean.DataBean friendBean) throws JSONException {
        // The request goes to the address in HttpAddress.InviteId.
        RequestParams params = new RequestParams(HttpAddress.InviteId);

        JSONObject jsonMain = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        // Because inviteId keeps earlier ids, each request sends again every person already
        // invited through this adapter.
        for (int i = 0; i < inviteId.size(); i++) {
            jsonArray.put(inviteId.get(i));
        }


        jsonMain.put("personId", jsonArray);
        // The team id is read from the static field when the request is built.
        jsonMain.put("teamId", TripManageMemberActivity.mTeamId);
        // The body is sent as JSON content and not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(jsonMain.toString());

        HttpUtilsFacade mHttpUtils = new HttpUtilsFacade();


        mHttpUtils.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A success only logs, and no response field is read.
                Log.d(TAG, "onSuccess: " + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d(TAG, "onError: " + throwable);
                Log.d(TAG, "onError: " + b);
                dataBean.setIsInvite(0);
                // The id is boxed so that List.remove drops the value and does not treat the id as
                // an index.
                inviteId.remove(Integer.valueOf(dataBean.getId()));
                // Removing the exact bean that was added takes it back out of the invitation
                // screen's list.
                EventInvitationFragment.mData.remove(friendBean);
                EventInvitationFragment.mAdapter.notifyDataSetChanged();
                // Redrawing this list shows the invite button again, because getView reads the
                // reset isInvite flag.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Holds the row's avatar, name and counts, which ButterKnife binds when the holder is built.
     * The invite buttons are not part of it.
     */
    static class ViewHolder {
        @Bind(R.id.interest_person)
        ImageView mInterestPerson;
        @Bind(R.id.tv_name)
        TextView mName;
        @Bind(R.id.tv_attention)
        TextView mTvAttention;
        @Bind(R.id.tv_fans)
        TextView mTvFans;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
