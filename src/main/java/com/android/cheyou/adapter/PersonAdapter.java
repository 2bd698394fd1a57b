/*
 * Feeds a ListView of people, where each row shows a nickname, follow and fan counts, an avatar, a
 * badge when the person has a current car model, and one of three follow-state icons chosen by
 * isFriend. Tapping an icon leads to DealFriend: the following and mutual icons go through a
 * confirmation dialog first. DealFriend sends a GET request for that person. On success it posts a
 * Message to the static handler of the screen picked by the constructor's what value; the
 * Message's what is the action type and its arg1 is the row position. updateCare, updateNotCare
 * and updateCareEachOther change one visible row's icons and its bean's isFriend without
 * rebuilding the list.
 */
package com.android.cheyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.act.AddFriendsActivity;
import com.android.cheyou.act.CheYouMemberList;
import com.android.cheyou.act.InterestedPersonActivity;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.fragment.MyCareFragment;
import com.android.cheyou.fragment.MyFansFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 关注和粉丝界面界面的adapter
 */

public class PersonAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Row data indexed by list position; onClick reads ids from it and the update methods change
	 * isFriend on its entries in place.
	 */
	private List<InterestedPersonBean.DataEntity> list;
	private Context context;
	private LayoutInflater mInflater = null;
	/**
	 * Chooses the handler that receives result messages: 1 MyCareFragment, 2 MyFansFragment, 4
	 * AddFriendsActivity, 5 InterestedPersonActivity, 6 CheYouMemberList; any other value sends
	 * nothing.
	 */
	private int what;

	public PersonAdapter(Context context, List<InterestedPersonBean.DataEntity> list, int what) {
		this.list = list;
		this.what = what;
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.interset_person_item, null);
			holder.interest_person = (ImageView) convertView
					.findViewById(R.id.interest_person);
			holder.iscare = (ImageView) convertView.findViewById(R.id.iscare);
			holder.not_care = (ImageView) convertView.findViewById(R.id.not_care);
			holder.care_each_other = (ImageView) convertView
					.findViewById(R.id.care_each_other);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.num_cared = (TextView) convertView
					.findViewById(R.id.num_cared);
			holder.num_fans = (TextView) convertView
					.findViewById(R.id.num_fans);
			holder.prove_v = (ImageView) convertView.findViewById(R.id.prove_v);

			// The holder is kept in the row's tag; the update methods read it back through getTag
			// to reach the icons of an already shown row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags and listeners are set on every bind, not only on inflation, because a recycled view
		// still carries the position of the row it showed before; onClick relies on this tag.
		holder.iscare.setTag(position);
		holder.iscare.setOnClickListener(this);
		holder.not_care.setTag(position);
		holder.not_care.setOnClickListener(this);
		holder.care_each_other.setTag(position);
		holder.care_each_other.setOnClickListener(this);

		if (list.size() > 0) {

			holder.tv_name.setText(list.get(position).getNickName());

			// Only the exact strings "TRUE" and "FALSE" set a color; any other value keeps
			// whatever color the recycled view had.
			if (list.get(position).getIsCreateClub().equals("TRUE")) {
				holder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));

			} else if (list.get(position).getIsCreateClub().equals("FALSE")) {
				holder.tv_name.setTextColor(Color.parseColor("#000000"));
			}

			holder.num_cared
					.setText(list.get(position).getFriendCount() + "关注");
			holder.num_fans.setText(list.get(position).getFansCount() + "粉丝");

			// Only the length of the wrapped current car model is used: one or more entries show
			// prove_v, none hides it.
			JSONArray jsonArray = new JSONArray(list.get(position)
					.getCurrentCarModel());

			if (jsonArray.length() > 0) {
				holder.prove_v.setVisibility(View.VISIBLE);
			} else {
				holder.prove_v.setVisibility(View.GONE);
			}

			// isFriend 0, 1 and 2 each show exactly one of the three icons; another value leaves
			// the visibilities from the recycled row.
			int type = list.get(position).getIsFriend();

			if (type == 0) {// 未关注
				holder.not_care.setVisibility(View.VISIBLE);
				holder.care_each_other.setVisibility(View.GONE);
				holder.iscare.setVisibility(View.GONE);
			} else if (type == 1) {// 已关注
				holder.not_care.setVisibility(View.GONE);
				holder.care_each_other.setVisibility(View.GONE);
				holder.iscare.setVisibility(View.VISIBLE);
			} else if (type == 2) {// 互相关注
				holder.not_care.setVisibility(View.GONE);
				holder.care_each_other.setVisibility(View.VISIBLE);
				holder.iscare.setVisibility(View.GONE);
			}

			// Resetting to the default icon first keeps a recycled row from showing the previous
			// person's avatar while the new one loads or when there is none.
			holder.interest_person
					.setImageResource(R.drawable.person_default_icon);

			if (list.get(position).getPersonPic() != null) {

				Log.v("pic", position + "");
				Log.v("pic", list.get(position).getPersonPic().getPath());

				// Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel
				// instead of the four of ARGB_8888.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				ImageLoader.getInstance().displayImage(
						list.get(position).getPersonPic().getPath(),
						holder.interest_person, options);

			}

		}

		return convertView;
	}

	class ViewHolder {
		ImageView interest_person;// 头像
		ImageView iscare;// 已关注
		ImageView not_care;// 未关注
		ImageView care_each_other;// 互相关注
		TextView tv_name;// 人名
		TextView num_cared, num_fans;// 关注和粉丝数量
		ImageView prove_v;// 是否车认证
	}

	@Override
	public void onClick(View view) {
		// The position comes from the tag set in getView, so the id is that of the row whose icon
		// was tapped.
		int position = (Integer) view.getTag();
		final Long id = list.get(position).getId();
		// The following and mutual icons ask for confirmation and pass types 1 and 3; the
		// not-following icon sends type 2 straight away.
		switch (view.getId()) {
		case R.id.iscare:
			CreateDialog(id, position, 1);
			break;

		case R.id.not_care:
			DealFriend(id, position, 2);
			break;

		case R.id.care_each_other:

			CreateDialog(id, position, 3);

			break;

		}

	}

	/**
	 * The same GET request goes out for every type; type only decides msg.what once the call
	 * succeeds.
	 */
	private void DealFriend(final Long toPersonId, final int pos, final int type) {
		String path = HttpAddress.DealFriend + "?toPersonId=" + toPersonId;

		RequestParams requestParams = new RequestParams(path);

		Log.v("requestParams", requestParams.toString());

		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams,
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String json) {

						Log.v("DealFriend", "success");
						Log.v("DealFriend", json);

						// arg1 carries the row position so the receiving screen can find the row;
						// a fresh Message is made per success.
						Message msg = new Message();
						msg.arg1 = pos;

						// Each case sets msg.what to the type and routes by the adapter's what
						// field; for example, a confirmed unfollow from MyFansFragment (what 2,
						// type 1) sends what 1 with arg1 set to the row.
						switch (type) {
						case 1:
							msg.what = 1;
							if (what == 1) {
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								MyFansFragment.handler.sendMessage(msg);
							} else if (what == 4) {
								AddFriendsActivity.handler.sendMessage(msg);
							} else if (what == 5) {
								InterestedPersonActivity.handler
										.sendMessage(msg);
							} else if (what == 6) {
								CheYouMemberList.handler.sendMessage(msg);
							}

							
							break;

						case 2:
							// 未关注
							msg.what = 2;
							if (what == 1) {
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								MyFansFragment.handler.sendMessage(msg);
							} else if (what == 4) {
								AddFriendsActivity.handler.sendMessage(msg);
							} else if (what == 5) {
								InterestedPersonActivity.handler
										.sendMessage(msg);
							} else if (what == 6) {
								CheYouMemberList.handler.sendMessage(msg);
							}

							break;
						case 3:
							msg.what = 3;
							if (what == 1) {
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								MyFansFragment.handler.sendMessage(msg);
							} else if (what == 4) {
								AddFriendsActivity.handler.sendMessage(msg);
							} else if (what == 5) {
								InterestedPersonActivity.handler
										.sendMessage(msg);
							} else if (what == 6) {
								CheYouMemberList.handler.sendMessage(msg);
							}

							break;
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {

						// On failure nothing is posted, so the row keeps its current icon and
						// isFriend.
						Log.v("DealFriend", "error");

						Log.v("DealFriend", ex.toString());

					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {

					}

					@Override
					public void onFinished() {

					}

				});
	}

	/**
	 * Shows the not-following icon and sets isFriend to 0, but only for a row that is currently on
	 * screen; for example, with rows 10 to 17 visible, pos 12 maps to child 2.
	 */
	public void updateCare(int pos, ListView listView) {

		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();

		// Outside the visible range nothing changes, neither the view nor the bean's isFriend.
		if (pos >= visibleFirstPosi && pos <= visibleLastPosi) {
			View view = listView.getChildAt(pos - visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.GONE);
			holder.not_care.setVisibility(View.VISIBLE);
			holder.care_each_other.setVisibility(View.GONE);

			list.get(pos).setIsFriend(0);
		}

	}

	/**
	 * Same visibility check as updateCare, but shows the following icon and sets isFriend to 1.
	 */
	public void updateNotCare(int pos, ListView listView) {

		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();

		if (pos >= visibleFirstPosi && pos <= visibleLastPosi) {
			View view = listView.getChildAt(pos - visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.VISIBLE);
			holder.not_care.setVisibility(View.GONE);
			holder.care_each_other.setVisibility(View.GONE);

			list.get(pos).setIsFriend(1);
		}

	}

	/**
	 * Leaves a visible row in the same state as updateCare: not-following icon and isFriend 0.
	 */
	public void updateCareEachOther(int pos, ListView listView) {

		int visibleFirstPosi = listView.getFirstVisiblePosition();
		int visibleLastPosi = listView.getLastVisiblePosition();

		if (pos >= visibleFirstPosi && pos <= visibleLastPosi) {
			View view = listView.getChildAt(pos - visibleFirstPosi);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.GONE);
			holder.not_care.setVisibility(View.VISIBLE);
			holder.care_each_other.setVisibility(View.GONE);

			list.get(pos).setIsFriend(0);
		}

	}

	/**
	 * Only the positive button calls DealFriend, with the id, position and type it was given;
	 * cancelling leaves everything as it is.
	 */
	private void CreateDialog(final Long id, final int pos, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确定不再关注此人？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				DealFriend(id, pos, type);
			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		builder.create();
		builder.show();

	}
}
