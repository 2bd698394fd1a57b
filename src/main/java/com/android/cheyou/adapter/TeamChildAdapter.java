/*
 * Supplies the rows of a team member list and the server calls that keep it current. Each row
 * shows a member's nickname, head count and avatar, and has a tap-to-expand strip of info, delete
 * and call buttons; which buttons appear depends on the viewer's identity string and on whether
 * the row is the viewer's own. The constructor starts the member fetch and installs a static
 * handler, so other code can send message 1 to fetch again. A successful member fetch also starts
 * a car/person count fetch, which writes into static text views of TripManageMemberActivity.
 * Deleting a member posts to the server, drops the row by id and invalidates the adapter held by
 * TeamChildFragment. TripManageMemberActivity.mActivity and mTeamId must be set before this
 * adapter is built.
 */
package com.android.cheyou.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.EventCommitApplicationActivity2;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.bean.CarPersonNumberBean;
import com.android.cheyou.bean.EventMemberBean;
import com.android.cheyou.fragment.TeamChildFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 车友
 */

public class TeamChildAdapter extends BaseAdapter {
    /**
     * Rows from the latest member fetch. parseDataMember replaces them all at once, and a
     * successful delete removes a single entry.
     */
    private List<EventMemberBean.DataBean> mDatas = new ArrayList<EventMemberBean.DataBean>();
    /**
     * Every view that getView inflates is appended here and never removed, so closeAllView also
     * resets rows built by earlier calls.
     */
    private List<View> listOfView = new ArrayList<View>();
    private Context mContext;
    private String mIdentity;
    private String TAG = "TeamChildAdapter";

    private final BitmapUtils mBitmapUtils;
    /**
     * getView reassigns these row widget fields on every call, and click handlers point them again
     * at the tapped row's buttons, so they only ever refer to the row touched last.
     */
    private CircleImageView mIcon;
    private TextView mName;
    private ImageButton mMemberExpand;
    private ImageButton mMemberInfo;
    private ImageButton mMembarDelete, mMemberCall;
    private FrameLayout mExpand;
    private int lastPosition;
    /**
     * Each getView call appends mDatas.size() false entries, and the result is copied into that
     * call's flag array.
     */
    private List<Boolean> list = new ArrayList<Boolean>();
    /**
     * Read once from the "userInfo" preferences key "id". getView runs Integer.parseInt on it, so
     * it must hold a decimal int or building a row throws NumberFormatException.
     */
    private final String mUserInfoId;
    public static Boolean isSuccess = null;
    /**
     * Points at the most recently constructed adapter, since each constructor overwrites it.
     */
    public static TeamChildAdapter teamChildAdapter;

    /**
     * Starts the member fetch before mUserInfoId and the handler are set. Both are assigned within
     * this constructor, before it returns.
     */
    public TeamChildAdapter(Context context, String identity) {
        teamChildAdapter = this;
        this.mContext = context;
        this.mIdentity = identity;
        this.mBitmapUtils = new BitmapUtils(context);
        getNetDataMember();
        mUserInfoId = TripManageMemberActivity.mActivity.getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS).getString("id", "");
        // Handler() with no arguments binds to the looper of the constructing thread. Message what
        // == 1 starts a fresh member fetch, and every other value is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        getNetDataMember();
                        break;
                }

            }
        };
    }

    /**
     * Static so that other classes can post a refresh message. Each new adapter replaces it.
     */
    public static Handler handler;

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {

        return null;

    }

    @Override
    public long getItemId(int i) {
        // The bean's server id is the value that getNetDataUpdate sends as "id" and then matches
        // when it removes the row.
        return mDatas.get(i).getId();
    }

    /**
     * Puts every inflated row back in its collapsed state: the expand arrow is shown and the info,
     * delete and call buttons are hidden. It then sets every entry of the given flag array to
     * false. Flag arrays built by other getView calls are left as they are.
     */
    private void closeAllView(Boolean[] flag) {
        for (int i = 0; i < listOfView.size(); i++) {
            listOfView.get(i).findViewById(R.id.ib_member_expand).setVisibility(View.VISIBLE);
            listOfView.get(i).findViewById(R.id.ib_member_info).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_member_delete).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_member_call).setVisibility(View.INVISIBLE);
        }
        for (int j = 0; j < flag.length; j++) {
            flag[j] = false;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored, so a new view is inflated for every call and also recorded in
        // listOfView.
        final EventMemberBean.DataBean dataBean = mDatas.get(position);
        final View _view = View.inflate(mContext, R.layout.item_manage_trip_memeber, null);
        listOfView.add(_view);

        mIcon = (CircleImageView) _view.findViewById(R.id.iv_member_icon);
        mName = (TextView) _view.findViewById(R.id.tv_member_name);
        mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
        mExpand = (FrameLayout) _view.findViewById(R.id.fl_member_expand);
        mMemberInfo = (ImageButton) _view.findViewById(R.id.ib_member_info);
        mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
        mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);

        // 设置name
        if (dataBean.getPeopleCount() != null) {
            mName.setText(dataBean.getNickName() + "(" + dataBean.getPeopleCount().intValue() + "人)");

        } else {
            mName.setText("" + dataBean.getNickName());
        }
        // 判断有没有头像，有才给他设头像
        if (dataBean.getUserPic() != null) {
            DisplayImageOptions build = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(dataBean.getUserPic(), mIcon, build);
        }
        Boolean idAdmin = dataBean.getIsAdmin();
        // The flag array has the length of the whole accumulated list, so indexing by position
        // stays in bounds. For example, with 4 members the third getView call sees 12 entries and
        // gets a 12-slot array. The listeners below share this array through the closure.
        for (int i = 0; i < mDatas.size(); i++) {
            list.add(false);
        }
        final Boolean[] flag = list.toArray(new Boolean[mDatas.size()]);
        // && binds tighter than ||, so this is true when the identity holds neither "cdr" nor
        // "creater", or when the row is the viewer's own. The else branch therefore covers a
        // cdr/creater viewing someone else. Inside, an admin viewing another member gets info,
        // delete and call. general, owner or the viewer's own row gets a manage button and call.
        // Any other identity viewing another member gets no expand listener.
        if (!mIdentity.contains("cdr") && !mIdentity.contains("creater") || Integer.parseInt(mUserInfoId) == dataBean.getPersonId()) {
            if (mIdentity.contains("admin") && Integer.parseInt(mUserInfoId) != dataBean.getPersonId()) {
                mExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap collapses every row and expands this one. The second tap
                        // collapses it again. The per-row state is kept in flag[position].
                        if (!flag[position]) {
                            // The shared widget fields may point at a row inflated later, so the
                            // buttons are looked up again from this row's own view before they are
                            // changed.
                            mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                            mMemberInfo = (ImageButton) _view.findViewById(R.id.ib_member_info);
                            mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                            mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                            closeAllView(flag);
                            mMemberExpand.setVisibility(View.INVISIBLE);
                            mMemberInfo.setVisibility(View.VISIBLE);
                            mMemberInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The static mPersonId is recorded before the member detail
                                    // screen is opened with the team and person ids.
                                    mPersonId = dataBean.getPersonId();
                                    Intent intent = new Intent(mContext, EventCommitApplicationActivity2.class);
                                    intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
                                    intent.putExtra("personId", mPersonId);
                                    mContext.startActivity(intent);
                                }
                            });
                            mMembarDelete.setVisibility(View.VISIBLE);
                            mMembarDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // The delete id is read from mDatas at click time, using
                                        // this row's position.
                                        getNetDataUpdate(mDatas.get(position).getId(), dataBean.getTeamName(), position);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            mMemberCall.setVisibility(View.VISIBLE);
                            mMemberCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The call starts only when CALL_PHONE is already granted.
                                    // Otherwise the tap does nothing, because no permission
                                    // request is made here. Invalidating the fragment's adapter
                                    // afterwards rebuilds the rows in their collapsed state.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getMobile()));
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        mContext.startActivity(intent);
                                        TeamChildFragment.mAdapter.notifyDataSetInvalidated();
                                    }
                                }
                            });
                            flag[position] = true;
                        } else if (flag[position]) {
                            mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                            mMemberInfo = (ImageButton) _view.findViewById(R.id.ib_member_info);
                            mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                            mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                            mMemberExpand.setVisibility(View.VISIBLE);
                            mMemberInfo.setVisibility(View.INVISIBLE);
                            mMembarDelete.setVisibility(View.INVISIBLE);
                            mMemberCall.setVisibility(View.INVISIBLE);
                            flag[position] = false;
                            // After this row is collapsed, closeAllView also resets the buttons of
                            // every other inflated row.
                            closeAllView(flag);
                        }
                    }
                });
            } else if (mIdentity.contains("general") || mIdentity.contains("owner") || Integer.parseInt(mUserInfoId) == dataBean.getPersonId()) {
                // In this branch the delete button is re-skinned with the manage icon and opens
                // the member detail screen. The info button stays hidden.
                mMembarDelete.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.manage_icon));
                mMemberInfo.setVisibility(View.INVISIBLE);

                mExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!flag[position]) {
                            mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                            mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                            mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                            closeAllView(flag);
                            mMemberExpand.setVisibility(View.INVISIBLE);
                            mMembarDelete.setVisibility(View.VISIBLE);
                            mMembarDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPersonId = dataBean.getPersonId();
                                    Intent intent = new Intent(mContext, EventCommitApplicationActivity2.class);
                                    intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
                                    intent.putExtra("personId", mPersonId);
                                    mContext.startActivity(intent);
                                }
                            });
                            mMemberCall.setVisibility(View.VISIBLE);
                            mMemberCall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getMobile()));
                                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        mContext.startActivity(intent);
                                        TeamChildFragment.mAdapter.notifyDataSetInvalidated();
                                    }
                                }
                            });
                            flag[position] = true;
                        } else if (flag[position]) {
                            mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                            mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                            mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                            mMemberExpand.setVisibility(View.VISIBLE);
                            mMembarDelete.setVisibility(View.INVISIBLE);
                            mMemberCall.setVisibility(View.INVISIBLE);
                            flag[position] = false;
                            closeAllView(flag);
                        }
                    }
                });
            }
        } else {// 有踢人踢车权限
            mExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flag[position]) {
                        mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                        mMemberInfo = (ImageButton) _view.findViewById(R.id.ib_member_info);
                        mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                        mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                        closeAllView(flag);
                        mMemberExpand.setVisibility(View.INVISIBLE);
                        mMemberInfo.setVisibility(View.VISIBLE);
                        mMembarDelete.setVisibility(View.VISIBLE);
                        mMemberCall.setVisibility(View.VISIBLE);
                        mMemberInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPersonId = dataBean.getPersonId();
                                Intent intent = new Intent(mContext, EventCommitApplicationActivity2.class);
                                intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
                                intent.putExtra("personId", mPersonId);
                                mContext.startActivity(intent);
                            }
                        });

                        mMembarDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Here the delete id comes from the row's own bean captured
                                    // when getView ran.
                                    getNetDataUpdate(dataBean.getId(), dataBean.getTeamName(), position);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mMemberCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dataBean.getMobile()));
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    mContext.startActivity(intent);
                                    TeamChildFragment.mAdapter.notifyDataSetInvalidated();
                                }
                            }
                        });
                        flag[position] = true;
                    } else if (flag[position]) {
                        mMemberExpand = (ImageButton) _view.findViewById(R.id.ib_member_expand);
                        mMemberInfo = (ImageButton) _view.findViewById(R.id.ib_member_info);
                        mMembarDelete = (ImageButton) _view.findViewById(R.id.ib_member_delete);
                        mMemberCall = (ImageButton) _view.findViewById(R.id.ib_member_call);
                        mMemberExpand.setVisibility(View.VISIBLE);
                        mMemberInfo.setVisibility(View.INVISIBLE);
                        mMembarDelete.setVisibility(View.INVISIBLE);
                        mMemberCall.setVisibility(View.INVISIBLE);
                        // Unlike the other two branches, collapsing here does not call
                        // closeAllView, so other rows keep their state.
                        flag[position] = false;
                    }
                }
            });
        }
        return _view;
    }

    /**
     * Static and overwritten with the person id of each detail screen opened, from any row.
     */
    public static int mPersonId;

    // 移除成员
    private void getNetDataUpdate(final int id, String teamName, final int position) throws JSONException {
        // If encoding fails, the team name parameter is sent empty. UTF-8 support is required of
        // every Java platform, so that path is not expected.
        String name = "";
        try {
            name = URLEncoder.encode(teamName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The parameters go in the URL even though the method is POST. For example, id 12 and team
        // name "A B" give "?id=12&teamName=A+B", because URLEncoder turns a space into '+'.
        RequestParams requestParams = new RequestParams(HttpAddress.MemberDelete + "?id=" + id + "&teamName=" + name);

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // On success only the first row with a matching id is removed. If no row matches,
                // the list is unchanged, but the counts are still refreshed and the fragment's
                // adapter is still invalidated.
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // The member is looked up by id, since earlier removals may have shifted it.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getId() == id) {
                        mDatas.remove(i);
                        break;
                    }
                }
                getCarPersonNetData();
                TeamChildFragment.mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // The failure toast and the list refresh are posted through the activity's
                // runOnUiThread.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        TeamChildFragment.mAdapter.notifyDataSetInvalidated();
                    }
                });

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //等级调整
    private void getNetDataUpdateRank(long personId, final boolean rank, String teamName) throws JSONException {

        // Sends a PUT with type set to true to raise a member's rank or false to lower it. For
        // example, teamId 5, personId 9 and rank true give
        // "?teamId=5&personId=9&type=true&teamName=…". On success either choice shows its toast
        // and then fetches the whole member list again. A failure is only logged.
        final int teamId = TripManageMemberActivity.mTeamId;
        String name = "";
        try {
            name = URLEncoder.encode(teamName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "?teamId=" + teamId + "&personId=" + personId + "&type=" + rank + "&teamName=" + name;

        RequestParams requestParams = new RequestParams(HttpAddress.MemberUpdateRank + path);

        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                if (rank) {
                    Toast.makeText(mContext, "等级提升成功", Toast.LENGTH_SHORT).show();
                    getNetDataMember();
                } else if (!rank) {
                    Toast.makeText(mContext, "降级成功", Toast.LENGTH_SHORT).show();
                    getNetDataMember();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //团队成员网络请求
    private void getNetDataMember() {
        // Fetches the team's members by team id. On success the count fetch starts before the
        // reply is parsed, so the counts and the list refresh independently of each other.
        RequestParams requestParams = new RequestParams(HttpAddress.EventMember);
        requestParams.addBodyParameter("id", "" + TripManageMemberActivity.mTeamId);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: getNetDataMember" + result);
                getCarPersonNetData();
                parseDataMember(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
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
     * Clears the rows before parsing and tells the list at once. If the reply has no data or fails
     * to parse, the list stays empty.
     */
    private void parseDataMember(String result) {
        mDatas.clear();
        notifyDataSetChanged();
        try {
            EventMemberBean eventMemberBean = new GsonTools().changeGsonToBean(result, EventMemberBean.class);
            if (eventMemberBean.getData() == null) {
                Toast.makeText(mContext, "团队成员请求网络失败", Toast.LENGTH_SHORT).show();
            } else {
                // Replaces the rows only when the reply carries a data list. A null list shows a
                // failure toast and leaves the already-cleared list empty.
                mDatas.addAll(eventMemberBean.getData());
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, and called after each member fetch and each successful delete. It fetches the team's
     * car and member totals by team id. An error is only logged.
     */
    public void getCarPersonNetData() {
        RequestParams requestParams = new RequestParams(HttpAddress.CarPersonNumber);
        requestParams.addBodyParameter("id", "" + TripManageMemberActivity.mTeamId);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: getNetDataMember" + result);
                parseCarPersonNetData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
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
     * Writes two copies each of the car and member totals into static text views of
     * TripManageMemberActivity. For example, ownerNumbers 3 shows "车:3" and members 8 shows "人:8".
     * A null data field shows a toast instead. Any exception from parsing or setting the text is
     * caught and printed, so the labels keep their previous values.
     */
    private void parseCarPersonNetData(String result) {
        try {
            CarPersonNumberBean bean = new GsonTools().changeGsonToBean(result, CarPersonNumberBean.class);
            if (bean.getData() == null) {
                Toast.makeText(mContext, "请求网络失败", Toast.LENGTH_SHORT).show();
            } else {
                TripManageMemberActivity.mTvCarNum.setText("车:" + bean.getData().getOwnerNumbers());
                TripManageMemberActivity.mTvCarNum2.setText("车:" + bean.getData().getOwnerNumbers());
                TripManageMemberActivity.mTvTuanSize.setText("人:" + bean.getData().getMembers());
                TripManageMemberActivity.mTvTuanSize2.setText("人:" + bean.getData().getMembers());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
