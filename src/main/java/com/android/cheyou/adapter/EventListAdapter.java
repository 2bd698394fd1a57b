/*
 * Renders EventListBean.DataBean entries into event_list_item2 rows for a ListView, reusing each
 * row's ViewHolder, whose fields ButterKnife fills from the @Bind ids. The background and club
 * icon load through Universal Image Loader with memory and disk caching. The text fields show the
 * club, the event name, the date range, the sign-up deadline, the applicant count and the journey
 * stops joined by hyphens.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.bean.EventListBean;
import com.android.cheyou.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventListAdapter extends BaseAdapter {
	private Context mContext;
	private List<EventListBean.DataBean> mData;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat dateFormat2;
	private final BitmapUtils mBitmapUtils;
	public EventListAdapter(Context context,List<EventListBean.DataBean> data){
		this.mContext = context;
		this.mData = data;
		mBitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		EventListBean.DataBean dataBean = mData.get(position);
		if(convertView == null){
			// Inflate only when no view is being recycled; the holder is built once per view and
			// kept in its tag.
			convertView = View.inflate(mContext,R.layout.event_list_item2,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		if (dataBean.getPath()!= null) {
			DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(dataBean.getPath(), holder.ivBackground, option);
		}

		// Concatenating with "" turns a null club name into the text "null".
		holder.tvClubName.setText(""+dataBean.getClubName());
		holder.tvEventName.setText("【"+dataBean.getName()+"】");

		// The date range is written only when both ends are present.
		if(dataBean.getStartTime()!= null && dataBean.getTeamEndTime() != null){

			String s = dataBean.getStartTime();
			String t = dataBean.getTeamEndTime();
			holder.tvDate.setText(s + "至" + t);

		}
		if (dataBean.getEndTime()!= null) {
			holder.tvApplyEnd.setText("报名截止:" + dataBean.getEndTime());
		}

		DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// RGB_565 halves bitmap memory compared with ARGB_8888, at the cost of transparency.
		ImageLoader.getInstance().displayImage(dataBean.getClubPic(), holder.civClubIcon, option);

		holder.tvFriend.setText("已报名:"+dataBean.getApplyNumbers()+"人");


		String s="";
		List<String> j = dataBean.getJourney();
		// A null or empty journey leaves s empty; otherwise, for example, [A, B] becomes "A-B-"
		// and the last hyphen is trimmed to give "A-B".
		if(j != null && j.size() != 0) {
			for (String x:j ) {
				s=s+x+"-";
			}
		}
		String ss = s.isEmpty() ? "" : s.substring(0,s.length()-1);
		holder.tvLocation.setText(ss);

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_club_name)
		TextView tvClubName;
		@Bind(R.id.iv_background)
		ImageView ivBackground;
		@Bind(R.id.civ_club_icon)
		CircleImageView civClubIcon;
		@Bind(R.id.tv_event_name)
		TextView tvEventName;
		@Bind(R.id.tv_date)
		TextView tvDate;
		@Bind(R.id.tv_friend)
		TextView tvFriend;
		@Bind(R.id.tv_location)
		TextView tvLocation;
		@Bind(R.id.tv_apply_end)
		TextView tvApplyEnd;
		/**
		 * Binding happens in the constructor, so a holder's fields are ready as soon as it is
		 * created.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
