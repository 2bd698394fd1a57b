/*
 * Shows a list of people who can be invited, each row with an avatar, a nickname, fan and follow
 * counts, and an invite or invited icon. The constructor marks rows whose id is already in the
 * static EventInvitationFragment.mData list, and getView draws each row from that isInvite flag.
 * Tapping the invite icon flags the row, appends a copy to EventInvitationFragment.mData,
 * refreshes EventInvitationFragment.mAdapter, and posts every id invited so far with
 * TripManageMemberActivity.mTeamId. An error answer undoes all of this.
 * EventInvitationFragment.mData must exist before construction, and mAdapter before a tap.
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

public class InviteClubChildAdapter2 extends BaseAdapter {
    private final LayoutInflater mInflater;
    private String TAG = "InviteClubChildAdapter";
    private Context mContext;
    private List<EventInviteBean.DataBean> mList;
    private final BitmapUtils mBitmapUtils;
    private ImageView mIv_invite;
    private ImageView mIv_invited;
    /**
     * Ids invited through this adapter. Each request sends the whole list, and a failed request
     * takes its own id back out.
     */
    private List<Integer> inviteId = new ArrayList<>();
    private ImageView mIv_already_invited;

    /**
     * Flags each item whose id matches an entry in EventInvitationFragment.mData; for example,
     * item id 7 with an entry of id 7 gets isInvite 1. The caller's beans are changed in place,
     * and the list is kept, not copied.
     */
    public InviteClubChildAdapter2(Context mContext, List<EventInviteBean.DataBean> mList) {
        this.mContext = mContext;
        // EventInvitationFragment.mData has to be non-null here; with no entries, the list is
        // taken as is.
        if (EventInvitationFragment.mData.size() > 0 ) {
            for (EventInviteBean.DataBean item:mList){
                int id = item.getId();
                for (EventInviteBean.DataBean data : EventInvitationFragment.mData) {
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
    /**
     * Each getView call appends mList.size() more true values here, so the list keeps growing as
     * rows are bound.
     */
    private List<Boolean> list=new ArrayList<>();
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final EventInviteBean.DataBean dataBean = mList.get(position);
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.item_invite_member, null);
            holder = new ViewHolder(convertView);
            mIv_already_invited = (ImageView) convertView.findViewById(R.id.iv_already_invited);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These fields are shared by all rows, so they are looked up again on each bind to point
        // at this row's icons.
        mIv_invite = (ImageView) convertView.findViewById(R.id.iv_invite);
        mIv_invited = (ImageView) convertView.findViewById(R.id.iv_invited);


        // With a null path the avatar is left untouched, so a recycled row keeps the previous
        // person's image.
        if (dataBean.getPath()!=null){
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                    .setRadius(DensityUtil.dip2px(50))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.drawable.ic_launcher)
                    .setFailureDrawableId(R.drawable.ic_launcher)
                    .build();
            x.image().bind(holder.mInterestPerson,dataBean.getPath() , imageOptions);
        }
        // Concatenating with an empty string turns a null nickname into the text null rather than
        // throwing.
        holder.mName.setText(dataBean.getNickName() + "");
        holder.mTvFans.setText(dataBean.getFansCount() + "粉丝");
        holder.mTvAttention.setText(dataBean.getFriendCount() + "关注");
        // Shows the invited state when isInvite is 1, otherwise resets a recycled view back to
        // the invite icon.
        if (dataBean.getIsInvite()==1){
            mIv_invite.setVisibility(View.GONE);
            mIv_invited.setVisibility(View.VISIBLE);
        } else {
            mIv_invite.setVisibility(View.VISIBLE);
            mIv_invited.setVisibility(View.GONE);
        }
        for (int i = 0; i < mList.size(); i++) {
             list.add(true);
        }

        // toArray copies the list into a new array, so each bound row gets its own all-true flags,
        // indexed by position.
        final Boolean[] isDisplay=list.toArray(new Boolean[mList.size()]);
        /*** 为每个条目设置一个标签，默认为true，点击邀请后将相应条目的标签置为false，
         * 以此判断该条目是否还能响应邀请点击**/
        final View finalConvertView = convertView;
        mIv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // dataBean.getIsInvite() is set to 1 on this path, so after a rebind the row
                // still shows as invited.
                if (isDisplay[position] ) {
                    if (dataBean.getIsInvite()==1){
                        Toast.makeText(mContext,"已邀请",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext,"邀请"+position,Toast.LENGTH_SHORT).show();
                        mIv_invite = (ImageView) finalConvertView.findViewById(R.id.iv_invite);
                        mIv_invited = (ImageView) finalConvertView.findViewById(R.id.iv_invited);
                        mIv_invite.setVisibility(View.GONE);
                        mIv_invited.setVisibility(View.VISIBLE);
                        dataBean.setIsInvite(1);
                        // The id is recorded before the request so getNetData includes it in the
                        // posted list.
                        inviteId.add(dataBean.getId());
                        // The copy carries only the id, path, nickname and invited flag; onError
                        // removes this same object from the shared list.
                        EventInviteBean.DataBean dataBean1 = new EventInviteBean.DataBean();
                        dataBean1.setId(dataBean.getId());
                        dataBean1.setPath(dataBean.getPath());
                        dataBean1.setNickName(dataBean.getNickName());
                        dataBean1.setIsInvite(1);
                        EventInvitationFragment.mData.add(dataBean1);
                        // Refreshes the other screen's list right away, before the request below
                        // answers; an error takes the entry out again.
                        EventInvitationFragment.mAdapter.notifyDataSetChanged();
                        try {
                            getNetData(dataBean, dataBean1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Blocks further invites from this binding. A rebind makes fresh flags,
                        // but the isInvite check above still answers with a toast.
                        isDisplay[position]= false;
                        Log.d(TAG, "friendBean: "+dataBean1.toString());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 进行网络请求
     * @throws JSONException
     */
    private void getNetData(final EventInviteBean.DataBean dataBean, final EventInviteBean.DataBean dataBean1) throws JSONException {
        // Posts JSON holding personId, an array of every id in inviteId, and teamId from
        // TripManageMemberActivity.mTeamId; with ids 3 and 8 invited, personId is [3,8]. dataBean
        // and dataBean1 are kept for the rollback in onError.
        RequestParams params = new RequestParams(HttpAddress.InviteId);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < inviteId.size(); i++) {
            jsonArray.put(inviteId.get(i));
        }
        jsonObject.put("personId",jsonArray);
        jsonObject.put("teamId",TripManageMemberActivity.mTeamId);
        params.setAsJsonContent(true);
        params.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                // Success only logs the reply, since the row was already shown as invited.
                Log.d(TAG, "onSuccess: "+s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d(TAG, "onError: "+throwable);
                Log.d(TAG, "onError: "+b);
                // The invite did not go through: the row and the shared list show it as not invited.
                dataBean.setIsInvite(0);
                // Boxing the id makes remove match by value; a bare int would be taken as an
                // index.
                inviteId.remove(Integer.valueOf(dataBean.getId()));
                EventInvitationFragment.mData.remove(dataBean1);
                EventInvitationFragment.mAdapter.notifyDataSetChanged();
                // Rebinding this list redraws the row from isInvite 0, which brings the invite
                // icon back.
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
