/*
 * Shows the ride-along applications of the team whose id is held in
 * TripManageMemberActivity.mTeamId, as a grid. onCreateView builds the adapter over the fragment's
 * own list, then starts a GET request. On success, parseData refills that same list in place and
 * notifies the adapter. mAdapter is static, so other code can reach the adapter that is currently
 * live. The request reads mTeamId at call time, so that id must already be set when the view is
 * created.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.adapter.CommonTripApplyAdapter;
import com.android.cheyou.bean.CommonTripApplicationBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 共乘申请: the applications to ride along in a car of the team (TripManageMemberActivity.mTeamId).
 * CommonTripApplyAdapter accepts or refuses them.
 */
public class CommonTripApplyFragment extends Fragment {

    /**
     * Log tag used by the request callbacks.
     */
    private String TAG = "CommonTripApplyFragment";
    private Context mContext;
    private MyGridView mTripMember;
    /**
     * The adapter is given this exact list instance, so updates must change its contents and never
     * reassign the field.
     */
    private List<CommonTripApplicationBean.DataBean> mData = new ArrayList<>();
    /**
     * Reassigned on every onCreateView, so it always points to the adapter of the most recently
     * created view.
     */
    public static CommonTripApplyAdapter mAdapter;

    public CommonTripApplyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_team_child, container, false);
        mTripMember = (MyGridView) view.findViewById(R.id.trip_member);
        // Binds the adapter to mData before the request starts, so the grid shows whatever the
        // list holds, which starts out empty.
        mAdapter = new CommonTripApplyAdapter(mContext, mData);
        mTripMember.setAdapter(mAdapter);
        getNetData();
        return view;
    }

    private void getNetData() {
        RequestParams params = new RequestParams(HttpAddress.CommonTripApplication);
        // Sent as text. For example, team 15 becomes "15".
        params.addBodyParameter("teamId", TripManageMemberActivity.mTeamId + "");
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged. The grid keeps its current rows and the user sees no
                // message.
                Log.d(TAG, "onError: " + ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void parseData(String result) {
        CommonTripApplicationBean bean = null;
        try {
            // A parse error is caught and leaves bean null, so it falls through to the failure
            // toast below.
            bean = GsonTools.changeGsonToBean(result, CommonTripApplicationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers unparsable text and a reply without data. In both cases the old list is left as
        // it was.
        if (bean == null || bean.getData() == null) {
            // mContext is set in onCreateView, so this guard skips the toast while it is still
            // null.
            if (mContext != null) {
                Toast.makeText(mContext, "共乘申请请求网络失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Clearing before adding replaces the rows instead of appending them. Without the clear, a
        // second load would show every application twice.
        mData.clear();
        mData.addAll(bean.getData());
        mAdapter.notifyDataSetChanged();
    }
}
