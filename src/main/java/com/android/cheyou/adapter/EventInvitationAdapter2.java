/*
 * Builds friend cells for an invitation list. Position 0 is an add-member icon with an empty name
 * and no click handler attached here, and each later position shows the friend at position - 1.
 * Every call inflates a fresh cheyou_circle_member view, so cells are never recycled.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.bean.FriendChildBean;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class EventInvitationAdapter2 extends BaseAdapter{

	private List<FriendChildBean.DataBean> mFriendList;
	private Context mContext;
	private ImageView mIcon;
	private TextView mName;

	public EventInvitationAdapter2(Context context, List<FriendChildBean.DataBean> list) {
		this.mContext = context;
		this.mFriendList = list;
	}

	@Override
	public int getCount() {
		// One extra slot for the leading add icon, so an empty friend list still yields one cell.
		return mFriendList.size()+1;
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
		View _view = View.inflate(mContext , R.layout.cheyou_circle_member , null);

		mIcon = (ImageView) _view.findViewById(R.id.image);
		mName = (TextView) _view.findViewById(R.id.text);
		LinearLayout layout = (LinearLayout) _view.findViewById(R.id.ll_add);

		if (position == 0){
			mIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.add_memeber));
			mName.setText("");

		}else{
			// Position 1 maps to the first friend, because position 0 holds the add icon.
			FriendChildBean.DataBean dataBean = mFriendList.get(position - 1);
			mName.setText(dataBean.getNickName());
			// The avatar is loaded only when both the picture object and its path are present;
			// otherwise the freshly inflated icon keeps its layout default.
			if(dataBean.getPersonPic() != null){
				if(dataBean.getPersonPic().getPath() != null){
					// Same 50dp rounded crop as the other invitation adapter, with
					// person_default_icon as the placeholder and failure image.
					ImageOptions options = new ImageOptions.Builder()
							.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
							.setRadius(DensityUtil.dip2px(50))
							.setCrop(true)
							.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
							.setLoadingDrawableId(R.drawable.person_default_icon)
							.setFailureDrawableId(R.drawable.person_default_icon)
							.build();
					x.image().bind(mIcon,dataBean.getPersonPic().getPath(),options);
				}
			}
		}
		return _view;
	}
}
