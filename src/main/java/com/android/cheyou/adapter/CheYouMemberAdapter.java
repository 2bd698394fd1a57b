/*
 * Binds a list of member entries to ListView rows showing name, follow and fan counts, avatar, a
 * role badge, and one of three follow-state buttons. Tapping the avatar opens FriendShipActivity
 * with the member's id. Tapping a follow button sends a GET request, either at once (not followed)
 * or after a confirmation dialog (followed or mutual). On success the adapter posts a Message to a
 * static handler of the screen picked by the `what` field. The arg1 of that Message is the row
 * position and its what is the action type. The three public update methods then change a visible
 * row's buttons and its entry's isFriend value.
 */
package com.android.cheyou.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.act.InterestedPersonActivity;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.fragment.MyCareFragment;
import com.android.cheyou.fragment.MyFansFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CheYouMemberAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<InterestedPersonBean.DataEntity> list;
	private LayoutInflater mInflater = null;
	/**
	 * Selects the target handler in DealFriend: 1 MyCareFragment, 2 MyFansFragment, 4
	 * AddFriendsActivity, 5 InterestedPersonActivity, 6 CheYouMemberList; any other value posts
	 * nothing.
	 */
	private int what;// 用于区分在哪个页面改变关注状态

	public CheYouMemberAdapter(Context context, List<InterestedPersonBean.DataEntity> list, int what) {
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
		// The id is just the row position, so it shifts when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
		// only once, and later binds reuse the holder from the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cheyou_member_item, null);
			holder.interest_person = (ImageView) convertView
					.findViewById(R.id.interest_person);
			holder.iscare = (ImageView) convertView.findViewById(R.id.iscare);
			holder.not_care = (ImageView) convertView
					.findViewById(R.id.not_care);
			holder.care_each_other = (ImageView) convertView
					.findViewById(R.id.care_each_other);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.num_cared = (TextView) convertView
					.findViewById(R.id.num_cared);
			holder.num_fans = (TextView) convertView.findViewById(R.id.num_fans);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is re-tagged on every bind because a recycled view still carries its
		// previous row's position; the listener reads the tag at click time, not the captured
		// argument.
		holder.interest_person.setTag(position);
		holder.interest_person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer p = (Integer) v.getTag();
				Intent intent = new Intent(context, FriendShipActivity.class);
				intent.putExtra("id", list.get(p).getId());
				context.startActivity(intent);
			}
		});
		// The shared onClick of this adapter reads these position tags to find which entry was
		// tapped.
		holder.iscare.setTag(position);
		holder.iscare.setOnClickListener(this);
		holder.not_care.setTag(position);
		holder.not_care.setOnClickListener(this);
		holder.care_each_other.setTag(position);
		holder.care_each_other.setOnClickListener(this);
		if (list.size() > 0) {
			holder.tv_name.setText(list.get(position).getNickName());
			holder.num_cared.setText(list.get(position).getFriendCount()
					+ "关注");
			holder.num_fans.setText(list.get(position).getFansCount() + "粉丝");
			int type = list.get(position).getIsFriend();
			// isFriend 0 shows only not_care, 1 only iscare, 2 only care_each_other; any other
			// value changes none of them, so a recycled row keeps the buttons it showed before.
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
			// member's avatar while loading or when this member has no picture.
			holder.interest_person
					.setImageResource(R.drawable.person_default_icon);
			if (list.get(position).getPersonPic() != null) {
				Log.v("pic", position + "");
				Log.v("pic", list.get(position).getPersonPic().getPath());
				// Loads a 40dp square image cropped to fill, with a 40dp corner radius, using the
				// default icon both while loading and on failure.
				ImageOptions imageOptions = new ImageOptions.Builder()
						.setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
						.setRadius(DensityUtil.dip2px(40))// 圆角
						.setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
						.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
						.setLoadingDrawableId(R.drawable.person_default_icon)
						// 设置加载中的图片
						.setFailureDrawableId(R.drawable.person_default_icon)
						// 设置加载失败的图片
						.build();
				x.image().bind(holder.interest_person,
						list.get(position).getPersonPic().getPath(),
						imageOptions);
			}
		}
		// CREATOR shows the master badge, ADMINISTRATOR the manager badge; a null or any other
		// identity hides the badge.
		if (list.get(position).getIdentity()!= null&&list.get(position).getIdentity().equals("CREATOR")) {
			holder.iv_icon.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(R.drawable.master_icon);
		} else if (list.get(position).getIdentity()!= null&&list.get(position).getIdentity().equals("ADMINISTRATOR")) {
			holder.iv_icon.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(R.drawable.manager_icon);
		} else {
			holder.iv_icon.setVisibility(View.GONE);
		}
		// "TRUE" colours the name red and "FALSE" black; any other value keeps the colour left by
		// a recycled row.
		if(list.get(position).getIsCreateClub().equals("TRUE")){
			holder.tv_name.setTextColor(Color.parseColor("#ff5b5a"));
		}else if(list.get(position).getIsCreateClub().equals("FALSE")){
			holder.tv_name.setTextColor(Color.parseColor("#000000"));
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int i = (Integer) v.getTag();
		final Long id = list.get(i).getId();
		final int pos = i;
		// Unfollowing (iscare, type 1) and ending a mutual follow (care_each_other, type 3) go
		// through a confirmation dialog first. Following (not_care, type 2) sends the request
		// immediately.
		switch (v.getId()) {
		case R.id.iscare:

			CreateDialog(id, pos, 1);

			break;
		case R.id.not_care:
			DealFriend(id, pos, 2);
			break;
		case R.id.care_each_other:
			CreateDialog(id, pos, 3);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		ImageView interest_person;
		ImageView iscare;
		ImageView not_care;
		ImageView care_each_other;
		TextView tv_name;
		TextView num_cared;
		TextView num_fans;
		ImageView iv_icon; // 创建者/管理员图标
	}

	/**
	 * 请求改变对此人的关注状态
	 */
	private void DealFriend(Long id, final int pos, final int type) {
		// The target member's id is sent as the toPersonId query parameter; the response body is
		// only logged, not parsed.
		String path = HttpAddress.DealFriend + "?toPersonId=" + id;
		RequestParams requestParams = new RequestParams(path);
		Log.v("requestParams", requestParams.toString());
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.GET, requestParams,
				new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						Log.v("DealFriend", "success");
						Log.v("DealFriend", result);
						// 位置
						Message msg = new Message();
						// The row position travels in arg1 so the receiving screen can find the
						// row to update.
						msg.arg1 = pos;
						// The action type becomes msg.what: 1 unfollowed, 2 followed, 3 mutual
						// follow ended.
						switch (type) {
						// 当前状态为已关注，返回未关注
						case 1:
							msg.what = 1;
							if (what == 1) {
								//我关注的界面
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								//我的粉丝界面
								MyFansFragment.handler.sendMessage(msg);
							}else if (what ==4) {
								//添加好友界面 搜索列表
								AddFriendsActivity.handler.sendMessage(msg);
							}else if (what ==5) {
								InterestedPersonActivity.handler.sendMessage(msg);
							}else if (what ==6) {
								CheYouMemberList.handler.sendMessage(msg);
							}
							break;
						// 当前状态为未关注，返回已关注
						case 2:
							msg.what = 2;
							if (what == 1) {
								//我关注的界面
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								//我的粉丝界面
								MyFansFragment.handler.sendMessage(msg);
							}else if (what ==4) {
								//添加好友界面 搜索列表
								AddFriendsActivity.handler.sendMessage(msg);
							}else if (what ==5) {
								InterestedPersonActivity.handler.sendMessage(msg);
							}else if (what ==6) {
								CheYouMemberList.handler.sendMessage(msg);
							}
							break;
						// 当前状态为互相关注，返回未关注
						case 3:
							msg.what = 3;
							if (what == 1) {
								//我关注的界面
								MyCareFragment.handler.sendMessage(msg);
							} else if (what == 2) {
								//我的粉丝界面
								MyFansFragment.handler.sendMessage(msg);
							}else if (what ==4) {
								//添加好友界面 搜索列表
								AddFriendsActivity.handler.sendMessage(msg);
							}else if (what ==5) {
								InterestedPersonActivity.handler.sendMessage(msg);
							}else if (what ==6) {
								CheYouMemberList.handler.sendMessage(msg);
							}
							break;

						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// On failure nothing is posted, so the row's buttons and the entry's
						// isFriend stay as they were.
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
	 * 取消关注后，取消关注按钮刷新为未关注
	 */
	public void updateCare(int pos, ListView listView) {
		// Only an on-screen row is changed; getChildAt takes an index relative to the first
		// visible row. For example, if rows 10 to 15 are visible and pos is 12, child 2 is used.
		// If pos is off-screen, neither the view nor the entry's isFriend is changed.
		int visibleFirstPos = listView.getFirstVisiblePosition();
		int visibleLastPos = listView.getLastVisiblePosition();
		if (pos >= visibleFirstPos && pos <= visibleLastPos) {
			View view = listView.getChildAt(pos - visibleFirstPos);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.GONE);
			holder.not_care.setVisibility(View.VISIBLE);
			holder.care_each_other.setVisibility(View.GONE);
			// Updating the entry too keeps the row correct when getView rebinds it later.
			list.get(pos).setIsFriend(0);
		}

	}

	/**
	 * 关注后，关注按钮刷新为取消关注
	 */
	public void updateNotCare(int pos, ListView listView) {
		// Same visibility check and child lookup as updateCare, but shows iscare and records
		// isFriend 1.
		int visibleFirstPos = listView.getFirstVisiblePosition();
		int visibleLastPos = listView.getLastVisiblePosition();
		if (pos >= visibleFirstPos && pos <= visibleLastPos) {
			View view = listView.getChildAt(pos - visibleFirstPos);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.VISIBLE);
			holder.not_care.setVisibility(View.GONE);
			holder.care_each_other.setVisibility(View.GONE);
			list.get(pos).setIsFriend(1);
		}

	}

	/**
	 * 取消互相关注后，互相关注按钮刷新为未关注
	 */
	public void updateCareEachOther(int pos, ListView listView) {
		// Same visibility check and child lookup as updateCare, with the same result: only
		// not_care is shown and isFriend becomes 0, not 1.
		int visibleFirstPos = listView.getFirstVisiblePosition();
		int visibleLastPos = listView.getLastVisiblePosition();
		if (pos >= visibleFirstPos && pos <= visibleLastPos) {
			View view = listView.getChildAt(pos - visibleFirstPos);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.iscare.setVisibility(View.GONE);
			holder.not_care.setVisibility(View.VISIBLE);
			holder.care_each_other.setVisibility(View.GONE);
			list.get(pos).setIsFriend(0);
		}

	}

	/**
	 * 创建对话框
	 */
	private void CreateDialog(final Long id, final int pos, final int type) {
		// Builds a dialog asking whether to stop following this person. Its positive button runs
		// DealFriend with the given id, position and type, and its negative button only dismisses
		// it.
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
