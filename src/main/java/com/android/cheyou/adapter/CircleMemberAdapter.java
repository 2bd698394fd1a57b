/*
 * Supplies rows built from the item_car_type layout and reuses each row's ViewHolder through the
 * row's view tag. getCount reports a fixed ten rows and getItem returns null, so every row is
 * drawn from the same layout.
 */
package com.android.cheyou.adapter;

import android.content.Context;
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

public class CircleMemberAdapter extends BaseAdapter
{
	private List<InviteMemberBean.PersonBean> mList;
	private Context mContext;
	private final BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater = null;
	private String TAG = CircleMemberAdapter.class.getSimpleName();
	
	public CircleMemberAdapter(Context context)
	{
		this.mContext = context;
		mBitmapUtils = new BitmapUtils(mContext);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return 10;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Inflates only when no recycled row is offered. The new holder binds its fields through
		// ButterKnife and is stored as the tag, so a reused row can get it back without new
		// lookups.
		if (convertView == null)
		{
			// Inflated with a null parent, so the layout params of the item_car_type root are not
			// resolved against the list.
			convertView = mInflater.inflate(R.layout.item_car_type, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}		

		return convertView;
	}

	static class ViewHolder
	{
		@Bind(R.id.interest_person)         //人物头像
		ImageView mInterestPerson;
		@Bind(R.id.tv_name)         //人物姓名
		TextView mName;
		@Bind(R.id.tv_attention)         //关注数
		TextView mTvAttention;
		@Bind(R.id.tv_fans)         //粉丝数
		TextView mTvFans;
		@Bind(R.id.iscare)         //是否关注
		ImageView mIscare;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
