/*
 * Shows pending trip applications as list rows, each with a tap-to-expand strip of approve, reject
 * and manage buttons. getView inflates a new row on every call, records it in listOfView, and
 * wires an mExpand listener that collapses every recorded row through closeAllView before
 * expanding its own. Approve and reject send a PUT through getNetDataUpdate or getNetDataNoUpdate.
 * On success the application is removed from mDatas by id, TeamChildAdapter.handler gets a what=1
 * message and CommonTripApplyFragment.mAdapter is invalidated. The manage button stores the person
 * id in the static mPersonId and opens EventCommitApplicationActivity2.
 */
package com.android.cheyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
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
import com.android.cheyou.bean.CommonTripApplicationBean;
import com.android.cheyou.fragment.CommonTripApplyFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class CommonTripApplyAdapter extends BaseAdapter {
    /**
     * Public and static, so it is readable through the class; it holds the person id of the last
     * row whose manage button was tapped.
     */
    public static int mPersonId;
    private List<CommonTripApplicationBean.DataBean> mDatas;
    private Context mContext;
    /**
     * These row view fields are overwritten by every getView call and so point at the most
     * recently built row; the click handlers look their views up again from itemView instead of
     * trusting them.
     */
    private ImageButton mExpandIcon;
    private CircleImageView mIcon;
    private TextView mName;
    private FrameLayout mExpand;
    private ImageButton mDelete;
    private ImageButton mOk;
    private ImageButton mManageIcon;
    private final BitmapUtils mBitmapUtils;
    /**
     * Rebuilt in each getView as one false per item and only used to make that row's flag array.
     */
    private List<Boolean> list=new ArrayList<>();
    private String TAG="TeamApplyAdapter";
    /**
     * Every row view handed out by getView, in creation order; closeAllView walks it to collapse
     * them all. Rows are appended on each call and never removed.
     */
    private List<View> listOfView=new ArrayList<>();

    public CommonTripApplyAdapter(Context context, List<CommonTripApplicationBean.DataBean> applicationBeanList) {
        mDatas = applicationBeanList;
        mContext = context;
        mBitmapUtils = new BitmapUtils(context);
    }

    public static interface ICommonApplyCallBack {
        void commonTripApply(String result);
    }
    /**
     * Puts every recorded row back in the collapsed state (expand icon shown; delete, ok and
     * manage hidden), then sets each entry of the given flag array to false; only the array passed
     * in is cleared.
     */
    private void closeAllView(Boolean[] flag){
        for (int i = 0; i < listOfView.size(); i++) {
            listOfView.get(i).findViewById(R.id.ib_apply_expand).setVisibility(View.VISIBLE);
            listOfView.get(i).findViewById(R.id.ib_apply_delete).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_apply_ok).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_manage_icon).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < flag.length; i++) {
            flag[i]=false;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CommonTripApplicationBean.DataBean dataBean = mDatas.get(position);
        // convertView is ignored and a fresh row is inflated every time, so each row has its own
        // itemView and listeners.
        convertView=View.inflate(mContext, R.layout.item_manage_group_application,null);
        final View itemView=convertView;
        listOfView.add(convertView);
        mIcon = (CircleImageView) convertView.findViewById(R.id.iv_apply_icon);
        mName = (TextView) convertView.findViewById(R.id.tv_apply_name);
        mExpand = (FrameLayout) convertView.findViewById(R.id.fl_apply_expand);
        mExpandIcon = (ImageButton) convertView.findViewById(R.id.ib_apply_expand);
        mDelete = (ImageButton) convertView.findViewById(R.id.ib_apply_delete);
        mOk = (ImageButton) convertView.findViewById(R.id.ib_apply_ok);
        mManageIcon = (ImageButton) convertView.findViewById(R.id.ib_manage_icon);
        mName.setText(dataBean.getNickName());
        // With a null path no image load is started for this row.
        if (dataBean.getPath() != null) {

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();


            ImageLoader.getInstance().displayImage(dataBean.getPath(), mIcon,options);
        }
        list.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            list.add(false);
        }
        // flag holds one expanded or collapsed state per item and is captured by this row's
        // listeners; a new array is made on every getView. With 3 items and position 1 it starts
        // as [false, false, false]: the first tap sets flag[1] to true and expands, the next tap
        // collapses and clears it.
        final Boolean[] flag = list.toArray(new Boolean[mDatas.size()]);

        mExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //把所有的清空闭拉条展开
                if (!flag[position]) {
                    // Looked up again from itemView because the fields may by now belong to a row
                    // built later.
                    mExpandIcon = (ImageButton) itemView.findViewById(R.id.ib_apply_expand);
                    mDelete = (ImageButton) itemView.findViewById(R.id.ib_apply_delete);
                    mOk = (ImageButton) itemView.findViewById(R.id.ib_apply_ok);
                    mManageIcon = (ImageButton) itemView.findViewById(R.id.ib_manage_icon);
                    // Collapse every recorded row first, then expand this one, so after the tap
                    // only this row in listOfView shows its buttons.
                    closeAllView(flag);
                    mExpandIcon.setVisibility(View.INVISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mOk.setVisibility(View.VISIBLE);
                    mManageIcon.setVisibility(View.VISIBLE);
                    mManageIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The person id is stored statically before the intent is built and is
                            // sent along with the team id read from
                            // TripManageMemberActivity.mTeamId.
                            mPersonId = dataBean.getPersonId();
                            Intent intent = new Intent(mContext, EventCommitApplicationActivity2.class);
                            intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
                            intent.putExtra("personId", mPersonId);
                            mContext.startActivity(intent);

                        }
                    });
                    mDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The buttons are hidden before the request runs. The expand icon
                            // stays hidden and flag[position] stays true, so the next tap on
                            // mExpand takes the collapse branch.
                            itemView.findViewById(R.id.ib_apply_delete).setVisibility(View.INVISIBLE);
                            itemView.findViewById(R.id.ib_apply_ok).setVisibility(View.INVISIBLE);
                            itemView.findViewById(R.id.ib_manage_icon).setVisibility(View.INVISIBLE);
                            try {
                                getNetDataNoUpdate(dataBean.getId(), false, position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemView.findViewById(R.id.ib_apply_delete).setVisibility(View.INVISIBLE);
                            itemView.findViewById(R.id.ib_apply_ok).setVisibility(View.INVISIBLE);
                            itemView.findViewById(R.id.ib_manage_icon).setVisibility(View.INVISIBLE);
                            try {
                                // Approve sends type true and reject above sends type false; both
                                // remove the item by its id on success.
                                getNetDataUpdate(dataBean.getId(), true, position);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    flag[position] = true;

                } else if (flag[position] == true) {
                    mExpandIcon = (ImageButton) itemView.findViewById(R.id.ib_apply_expand);
                    mDelete = (ImageButton) itemView.findViewById(R.id.ib_apply_delete);
                    mOk = (ImageButton) itemView.findViewById(R.id.ib_apply_ok);
                    mManageIcon = (ImageButton) itemView.findViewById(R.id.ib_manage_icon);
                    mExpandIcon.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.INVISIBLE);
                    mOk.setVisibility(View.INVISIBLE);
                    mManageIcon.setVisibility(View.INVISIBLE);
                    flag[position] = false;
                    // After this row collapses, closeAllView also collapses every other recorded
                    // row.
                    closeAllView(flag);
                }
            }
        });
        return convertView;
    }

    /**
     * Sends a PUT with type=true for the given application. On success the item with this
     * application id is removed from mDatas and the list is refreshed.
     */
    private void getNetDataUpdate(final int applicationId, boolean type, final int position) throws JSONException {

        // applyId and type go in the query string of the PUT; the boolean prints as true or false.
        String url = HttpAddress.CommonTripApplicationState + "?applyId=" + applicationId + "&type=" + type;

        RequestParams params = new RequestParams(url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Toast.makeText(mContext, "同意成功", Toast.LENGTH_SHORT).show();
                // Removal looks the item up by its application id, so earlier removals do not
                // shift it onto a different item.
                removeApplication(applicationId);
                Message message = new Message();
                message.what = 1;
                // A what=1 message goes to TeamChildAdapter's static handler after the item has
                // been removed, then the fragment's adapter is invalidated.
                TeamChildAdapter.handler.sendMessage(message);
                CommonTripApplyFragment.mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // The error path posts to the UI thread through TripManageMemberActivity.mActivity
                // before toasting and invalidating; the item stays in mDatas.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "同意失败", Toast.LENGTH_SHORT).show();
                        CommonTripApplyFragment.mAdapter.notifyDataSetInvalidated();
                    }
                });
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
     * Linear search by application id. It removes only the first match and does nothing if the id
     * is no longer present, for example when the same application was already removed.
     */
    private void removeApplication(int applicationId) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getId() == applicationId) {
                mDatas.remove(i);
                return;
            }
        }
    }

    /**
     * Reject path: the same PUT as getNetDataUpdate, here with type false and its own toast text
     * on success.
     */
    private void getNetDataNoUpdate(final int applicationId, boolean type, final int position) throws JSONException {
        String url = HttpAddress.CommonTripApplicationState + "?applyId=" + applicationId + "&type=" + type;

        RequestParams params = new RequestParams(url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Toast.makeText(mContext, "不同意成功", Toast.LENGTH_SHORT).show();
                removeApplication(applicationId);
                Message message = new Message();
                message.what = 1;
                TeamChildAdapter.handler.sendMessage(message);
                CommonTripApplyFragment.mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // On failure only the list is invalidated; no toast is shown and the item stays.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonTripApplyFragment.mAdapter.notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
