/*
 * Shows invited members with an extra leading cell. Position 0 is an add-member tile that opens
 * EventInvitationActivity2, and each later position shows the invitee at position - 1, with a
 * nickname and an avatar loaded through xUtils.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.EventInvitationActivity2;
import com.android.cheyou.bean.EventInviteBean;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EventInvitationAdapter extends BaseAdapter{

	private List<EventInviteBean.DataBean> mList;
	private Context mContext;
	private LayoutInflater mInflater = null;
	private String TAG = "MyFriendAdapter";
	private BitmapUtils mBitmapUtils;
	/**
	 * These hold the views of the cell built most recently; each getView call overwrites them.
	 */
	private ImageView mIcon;
	private TextView mName;

	public EventInvitationAdapter(Context ctx,List<EventInviteBean.DataBean> inviteList){
		this.mList = inviteList;
		this.mContext = ctx;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		// One more than the data size, to make room for the add tile; for example, three invitees
		// give four cells.
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and id 0 below for every position, so items can't be looked up through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, so no image or listener
		// carries over from another position.
		View _view = View.inflate(mContext , R.layout.cheyou_circle_member , null);

		mIcon = (ImageView) _view.findViewById(R.id.image);
		mName = (TextView) _view.findViewById(R.id.text);
		LinearLayout add = (LinearLayout)_view.findViewById(R.id.ll_add);
		if(position == 0){
			mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.add_memeber));
			mName.setText("");
			// The listener sits on the ll_add container rather than on the icon, and it starts the
			// activity from the adapter's context.
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,EventInvitationActivity2.class);
					mContext.startActivity(intent);
				}
			});
		}else{
			// Shift by one because position 0 is the add tile: position 1 maps to mList.get(0).
			EventInviteBean.DataBean invatesBean = mList.get(position - 1);
			mName.setText(invatesBean.getNickName());
			if(invatesBean.getPath() != null){
				// A 50dp square with a 50dp corner radius, cropped to fill, draws the avatar with
				// fully rounded corners; ic_launcher shows while loading and on failure.
				ImageOptions imageOptions = new ImageOptions.Builder()
						.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
						.setRadius(DensityUtil.dip2px(50))
						.setCrop(true)
						.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
						.setLoadingDrawableId(R.drawable.ic_launcher)
						.setFailureDrawableId(R.drawable.ic_launcher)
						.build();
				x.image().bind(mIcon, invatesBean.getPath(), imageOptions);
			}
		}
		return _view;
	}
}
