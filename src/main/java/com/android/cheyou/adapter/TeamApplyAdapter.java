/*
 * Binds a list of team join applications to rows, each showing the applicant's nickname and
 * picture, with a tap area that expands the row into reject, accept and manage buttons. getView
 * inflates a new row on every call and records it in listOfView, so closeAllView can collapse
 * every row before another is expanded. Reject and accept both send a PUT to
 * HttpAddress.ApplicationState with the apply id, a true or false type, the team id from
 * TripManageMemberActivity and the encoded team name. On success the matching entry leaves mDatas,
 * the adapter held by ApplicationChildFragment is invalidated, and TeamChildAdapter's handler gets
 * a message with what set to 1.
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
import com.android.cheyou.bean.EventApplyBean;
import com.android.cheyou.fragment.ApplicationChildFragment;
import com.android.cheyou.http.HttpAddress;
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

public class TeamApplyAdapter extends BaseAdapter {

    private List<EventApplyBean.DataBean> mDatas;
    /**
     * Holds every row view getView has inflated, in call order; closeAllView walks all of them,
     * including rows no longer on screen.
     */
    private List<View> listOfView = new ArrayList<>();
    private Context mContext;
    private final BitmapUtils mBitmapUtils;
    /**
     * mIcon through mManageIcon are shared by all rows and are overwritten on each getView call,
     * which is why the click handler looks up its buttons again from its own row before using
     * them.
     */
    private CircleImageView mIcon;

    private TextView mName;

    private FrameLayout mExpand;
    private ImageButton mExpandIcon;
    private ImageButton mDelete;
    private ImageButton mOk;
    /**
     * Set to the applicant's person id just before the manage screen is launched; being static, it
     * holds the last applicant opened across all adapter instances.
     */
    public static int mPersonId;
    /**
     * Scratch list of false values, rebuilt on every getView call to size that row's flag array.
     */
    private List<Boolean> list = new ArrayList<>();
    private String TAG = "TeamApplyAdapter";
    private ImageButton mManageIcon;


    public TeamApplyAdapter(Context context, List<EventApplyBean.DataBean> datas) {
        mDatas = datas;
        this.mContext = context;
        mBitmapUtils = new BitmapUtils(context);
    }

    public interface IApplyCallBack {

        public void TripApply(String info);
    }

    /**
     * Returns every row in listOfView to its resting look, with the expand icon shown and the
     * three action buttons hidden, then sets every entry of the given flag array to false. Only
     * the array passed in is cleared; rows built by other getView calls keep their own arrays.
     */
    private void closeAllView(Boolean[] flag) {
        for (int i = 0; i < listOfView.size(); i++) {
            listOfView.get(i).findViewById(R.id.ib_apply_expand).setVisibility(View.VISIBLE);
            listOfView.get(i).findViewById(R.id.ib_apply_ok).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_apply_delete).setVisibility(View.INVISIBLE);
            listOfView.get(i).findViewById(R.id.ib_manage_icon).setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < flag.length; i++) {
            flag[i] = false;
        }
    }

    @Override
    public int getCount() {
        // One row per application in mDatas, so removals made through removeApply change the count
        // on the next refresh.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and an id of 0 below for every position, so list callbacks that ask
        // for an item or id get no application data; rows read mDatas directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventApplyBean.DataBean dataBean = mDatas.get(position);
        // convertView is ignored: a new row is inflated on every call and appended to listOfView.
        final View _view = View.inflate(mContext, R.layout.item_manage_group_application, null);
        listOfView.add(_view);
        mIcon = (CircleImageView) _view.findViewById(R.id.iv_apply_icon);

        mName = (TextView) _view.findViewById(R.id.tv_apply_name);


        mExpand = (FrameLayout) _view.findViewById(R.id.fl_apply_expand);
        mExpandIcon = (ImageButton) _view.findViewById(R.id.ib_apply_expand);
        mDelete = (ImageButton) _view.findViewById(R.id.ib_apply_delete);
        mOk = (ImageButton) _view.findViewById(R.id.ib_apply_ok);

        mManageIcon = (ImageButton) _view.findViewById(R.id.ib_manage_icon);

        mName.setText(dataBean.getNickName());

        // Without a picture URL the icon keeps its layout default. Images are cached in memory and
        // on disk and decoded as RGB_565, which uses two bytes per pixel instead of the four used
        // by ARGB_8888.
        if (dataBean.getPic() != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(dataBean.getPic(), mIcon, options);
        }

        // Builds a fresh all-false flag array as long as mDatas, for example three entries for
        // three applications. The click listener below captures it, so each row's expanded state
        // lives in the array made for that row, indexed by position.
        list.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            list.add(false);
        }
        final Boolean[] flag = list.toArray(new Boolean[mDatas.size()]);

        mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a collapsed row collapses every row, then shows and wires this row's
                // reject, accept and manage buttons and marks the row expanded.
                if (flag[position] == false) {
                    mExpandIcon = (ImageButton) _view.findViewById(R.id.ib_apply_expand);
                    mDelete = (ImageButton) _view.findViewById(R.id.ib_apply_delete);
                    mOk = (ImageButton) _view.findViewById(R.id.ib_apply_ok);
                    mManageIcon = (ImageButton) _view.findViewById(R.id.ib_manage_icon);
                    // closeAllView runs before this row's buttons are shown, so it cannot hide
                    // what is about to be revealed.
                    closeAllView(flag);
                    mExpandIcon.setVisibility(View.INVISIBLE);
                    mDelete.setVisibility(View.VISIBLE);
                    mOk.setVisibility(View.VISIBLE);
                    mManageIcon.setVisibility(View.VISIBLE);
                    mManageIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The manage screen receives the team id from TripManageMemberActivity
                            // and this applicant's person id as intent extras.
                            mPersonId=dataBean.getPersonId();
                            Intent intent=new Intent(mContext, EventCommitApplicationActivity2.class);
                            intent.putExtra("teamId", TripManageMemberActivity.mTeamId);
                            intent.putExtra("personId", mPersonId);
                            mContext.startActivity(intent);
                        }
                    });
                    mDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The buttons are hidden at once, before the server answers; the list
                            // only changes again when the shared adapter is invalidated by the
                            // callback.
                            mDelete.setVisibility(View.INVISIBLE);
                            mOk.setVisibility(View.INVISIBLE);
                            mManageIcon.setVisibility(View.INVISIBLE);

                            try {
                                // Reject passes false as the type flag; accept below passes true.
                                getNetDataNoUpdate(dataBean.getApplyId(), false, position,dataBean.getTeamName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDelete.setVisibility(View.INVISIBLE);
                            mOk.setVisibility(View.INVISIBLE);
                            mManageIcon.setVisibility(View.INVISIBLE);
                            try {
                                getNetDataUpdate(dataBean.getApplyId(), true, position,dataBean.getTeamName());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    flag[position] = true;


                } else if (flag[position] == true) {
                    mExpandIcon = (ImageButton) _view.findViewById(R.id.ib_apply_expand);
                    mDelete = (ImageButton) _view.findViewById(R.id.ib_apply_delete);
                    mOk = (ImageButton) _view.findViewById(R.id.ib_apply_ok);
                    mManageIcon = (ImageButton) _view.findViewById(R.id.ib_manage_icon);

                    mExpandIcon.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.INVISIBLE);
                    mOk.setVisibility(View.INVISIBLE);
                    mManageIcon.setVisibility(View.INVISIBLE);

                    flag[position] = false;
                }

            }
        });


        return _view;
    }

    /**
     * Removes only the first application whose applyId matches, then stops; if none match, mDatas
     * is left as is.
     */
    private void removeApply(int applyId) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getApplyId() == applyId) {
                mDatas.remove(i);
                return;
            }
        }
    }

    //拒绝申请
    private void getNetDataNoUpdate(final int id, boolean b, final int position, String teamName) throws JSONException {
        // If encoding fails, the team name is sent empty. URLEncoder turns spaces into plus signs.
        String utfname = "";
        try {
            utfname = URLEncoder.encode(teamName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For id 7, type false, team id 3 and team name Road Trip, this yields
        // ?id=7&type=false&teamId=3&teamName=Road+Trip, which is appended to the ApplicationState
        // base address.
        String url = "?id=" + id +
                "&type=" + b +
                "&teamId=" + TripManageMemberActivity.mTeamId +
                "&teamName=" + utfname;

        RequestParams requestParams = new RequestParams(HttpAddress.ApplicationState + url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        // The outcome is handled only in onSuccess and onError; cancel and finish do nothing.
        httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Toast.makeText(mContext, "不同意成功", Toast.LENGTH_SHORT).show();
                // Removes the item whose applyId matches this request. mDatas is the
                // caller's list, so the removal shows there too. The shared adapter in
                // ApplicationChildFragment is then invalidated so the list is rebuilt.
                removeApply(id);
                ApplicationChildFragment.mAdapter.notifyDataSetInvalidated();
                //通知队员列表刷新
                Message msg = new Message();
                msg.what = 1;
                TeamChildAdapter.handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // On failure nothing is removed: the shared adapter is invalidated on the
                // activity's UI thread, so rows are rebuilt from the unchanged mDatas and the
                // applicant stays listed.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationChildFragment.mAdapter.notifyDataSetInvalidated(); //根据得到的数据重新调用getView()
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

    //同意申请
    private void getNetDataUpdate(final int id, boolean b, final int position, String teamName) throws JSONException {
        // Differs from the reject request only in logging the team id first, the toast text, and
        // the true type that the caller passes.
        Log.d(TAG, "teamId: " + TripManageMemberActivity.mTeamId);
        String utfname = "";
        try {
            utfname = URLEncoder.encode(teamName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "?id=" + id +
                "&type=" + b +
                "&teamId=" + TripManageMemberActivity.mTeamId +
                "&teamName=" + utfname;


        // Uses the same address and PUT as the reject path; the two requests differ only in the
        // type value.
        RequestParams requestParams = new RequestParams(HttpAddress.ApplicationState + url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Toast.makeText(mContext, "同意成功", Toast.LENGTH_SHORT).show();
                // Same removal as on reject: the item with this applyId leaves mDatas and
                // the shared adapter is invalidated.
                removeApply(id);
                ApplicationChildFragment.mAdapter.notifyDataSetInvalidated();

                //通知队员列表刷新
                Message msg = new Message();
                msg.what = 1;
                TeamChildAdapter.handler.sendMessage(msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // As on reject, a failure leaves the application in mDatas and only rebuilds the
                // rows on the UI thread.
                TripManageMemberActivity.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ApplicationChildFragment.mAdapter.notifyDataSetInvalidated(); //根据得到的数据重新调用getView()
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
