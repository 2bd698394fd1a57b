/*
 * Lists friends in a ListView so they can be invited to a team, sharing the choices with
 * EventInvitationFragment through that fragment's static mData list and mAdapter. The constructor
 * flags friends already in mData as invited. getView binds each row and sets a click listener on
 * the invite icon. A click appends a copy of the friend to mData, refreshes the fragment's adapter
 * and calls getNetData, which posts the accumulated friend ids with
 * TripManageMemberActivity.mTeamId.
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

public class MyFriendAdapter2 extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater = null;
	private List<EventInviteBean.DataBean> mList;
	private String TAG="MyFriendAdapter";
	private BitmapUtils mBitmapUtils;
	private ImageView mIv_invite;
	private ImageView mIv_invited;
	private ImageView mIv_already_invited;
	/**
	 * Ids of friends invited through this adapter, in click order; each request sends the whole
	 * list, not only the newest id.
	 */
	private List<Integer> inviteId=new ArrayList<Integer>();
	private List<Boolean> list = new ArrayList<Boolean>();
	public MyFriendAdapter2(Context context, List<EventInviteBean.DataBean> list) {

		this.mContext = context;

		// 已在邀请列表中的好友标记为已邀请
		if(EventInvitationFragment.mData.size()>0){
			for(EventInviteBean.DataBean inviterListBean:list){
				int id = inviterListBean.getId();
				for(EventInviteBean.DataBean inviterListBean1:EventInvitationFragment.mData){
					if(id==inviterListBean1.getId())
						inviterListBean.setIsInvite(1);
				}
			}
			this.mList = list;
			Log.d(TAG,"mList 1 "+mList.toString());
		} else{
			this.mList = list;
			Log.d(TAG,"mList 2 "+mList.toString());
		}
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of a NullPointerException.
		return mList ==null ? 0: mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		/*
		* 1.缓存
		*
		*
		* */
		final EventInviteBean.DataBean dataBean = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_invite_member, null);
			// The holder's constructor fills its four fields through ButterKnife, and the tag set
			// below lets a recycled row reuse the holder.
			holder = new ViewHolder(convertView);
			//初始化控件
			mIv_invite = (ImageView) convertView.findViewById(R.id.iv_invite);
			mIv_invited = (ImageView) convertView.findViewById(R.id.iv_invited);
			mIv_already_invited = (ImageView) convertView.findViewById(R.id.iv_already_invited);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/*
		*
		*
		* 绑定数据
		* */

		//***************************************************网络图片显示******************************************************************
		if(dataBean.getPath()!=null) {
			// Loads a 50dp square, cropped to fill, with a corner radius equal to its side; the
			// launcher icon shows while loading and on failure.
			ImageOptions imageOptions = new ImageOptions.Builder()
					.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
					.setRadius(DensityUtil.dip2px(50))
					.setCrop(true)
					.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
					.setLoadingDrawableId(R.drawable.ic_launcher)
					.setFailureDrawableId(R.drawable.ic_launcher)
					.build();

			x.image().bind(holder.mInterestPerson, dataBean.getPath(), imageOptions);
			//*******************************************************************************************************************
		}

		// Concatenating with "" turns a null nickname into the text "null" instead of throwing.
		holder.mName.setText(""+ dataBean.getNickName());
		holder.mTvFans.setText(dataBean.getFansCount()+"粉丝");
		holder.mTvAttention.setText(dataBean.getFriendCount()+"关注");

		// Rows flagged by the constructor show the invited icon in place of the invite button.
		if(dataBean.getIsInvite()==1){
			mIv_invite.setVisibility(View.GONE);
			mIv_invited.setVisibility(View.VISIBLE);
		}

		/*
		*
		* 初始化里面元素个数的list
		* * */

		for (int i = 0; i < mList.size(); i++) {
			list.add(true);
		}

		// This row's listener captures isDisplay, and its entry is set to false after one
		// invitation, so later clicks on the same listener send nothing.
		final Boolean[] isDisplay = list.toArray(new Boolean[mList.size()]);

		//按钮点击事件处理
		final View finalConvertView = convertView;
		mIv_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isDisplay[position]){
					// Friends already flagged as invited only get a toast.
					if(dataBean.getIsInvite()==1){
						Toast.makeText(mContext,"已邀请", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(mContext, "邀请" + position, Toast.LENGTH_SHORT).show();

						//初始化控件
						mIv_invite = (ImageView) finalConvertView.findViewById(R.id.iv_invite);
						mIv_invited = (ImageView) finalConvertView.findViewById(R.id.iv_invited);
						mIv_invite.setVisibility(View.GONE);
						mIv_invited.setVisibility(View.VISIBLE);

						//装好友数据
						inviteId.add(dataBean.getId());
						//实例化ＢＥＡＮ
						EventInviteBean.DataBean invatesBean=new EventInviteBean.DataBean();
						invatesBean.setId(dataBean.getId());
						invatesBean.setPath(dataBean.getPath());
						invatesBean.setNickName(dataBean.getNickName());
						//把该用户添加进去
						EventInvitationFragment.mData.add(invatesBean);
						//刷新数据
						EventInvitationFragment.mAdapter.notifyDataSetChanged();
						try {
							//组装ＪＳＯＮ＿数据
							getNetData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						isDisplay[position]=false;
						Log.d(TAG, "invatesBean: " + invatesBean.toString());
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Builds the body {"personId": [ids], "teamId": mTeamId} from inviteId and posts it as JSON to
	 * HttpAddress.InviteId. The callbacks only log, so the row keeps its invited look even when
	 * the request fails. A JSONException from put reaches the caller's catch.
	 */
	private void getNetData() throws JSONException {
		RequestParams requestParams = new RequestParams(HttpAddress.InviteId);
		JSONObject jsonObject = new JSONObject();
//装ＪＳＯＮ_数组
		JSONArray friendList = new JSONArray();
		for(int i = 0 ; i < inviteId.size() ; i++){
			friendList.put(inviteId.get(i));
		}

		jsonObject.put("personId",friendList );
		jsonObject.put("teamId", TripManageMemberActivity.mTeamId);
		requestParams.setAsJsonContent(true);
		requestParams.setBodyContent(jsonObject.toString());

		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.POST, requestParams,
				new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						Log.d(TAG, "onSuccess: "+result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.d(TAG, "onError: "+ex);
						Log.d(TAG, "onError: "+isOnCallback);
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}
				});
	}

	/**
	 * Holds one row's avatar, name and count views. The fields are package-private so that the
	 * separate binder class can assign them.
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
