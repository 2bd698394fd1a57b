/*
 * Fragment that loads team application entries (EventApplyBean data) for one team and shows them
 * in a grid. onCreate sends a GET request keyed on the team id held statically by
 * TripManageMemberActivity. onCreateView inflates the layout and binds mTripMember, and
 * onActivityCreated wraps the shared mData list in a TeamApplyAdapter. When the response arrives,
 * parseDataApply appends the parsed entries to mData and notifies that adapter, so it relies on
 * onActivityCreated having already run.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.adapter.TeamApplyAdapter;
import com.android.cheyou.bean.EventApplyBean;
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
 * A simple {@link Fragment} subclass.
 */
public class ApplicationChildFragment extends Fragment {


    private Context mContext;
    @Bind(R.id.trip_member)
    MyGridView mTripMember;
    /**
     * Passed by reference to the adapter, so entries added here show up once notifyDataSetChanged
     * is called.
     */
    private List<EventApplyBean.DataBean> mData = new ArrayList<>();
    private String TAG = "ApplicationChildFragment";
    /**
     * Static, so it holds the adapter of whichever instance last ran onActivityCreated, and
     * parseDataApply notifies that adapter.
     */
    public static TeamApplyAdapter mAdapter;

    public ApplicationChildFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Sent before the view exists; the result reaches the screen only later, through mAdapter.
        getNetDataApply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_team_child, container, false);
        // Fills the @Bind field mTripMember through the generated binder, which must happen before
        // onActivityCreated sets the adapter on it.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         mAdapter = new TeamApplyAdapter(mContext, mData);
        mTripMember.setAdapter(mAdapter);
    }

    //参团申请
    private void getNetDataApply() {
        RequestParams params = new RequestParams(HttpAddress.EventCommitApply);
        // Concatenating with "" turns the static team id into the string form the body parameter
        // needs.
        params.addBodyParameter("teamId", TripManageMemberActivity.mTeamId + "");
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess:getNetDataApply " + result);
                parseDataApply(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //解析数据
    private void parseDataApply(String result) {
        try {
            GsonTools tools = new GsonTools();
            EventApplyBean bean = tools.changeGsonToBean(result, EventApplyBean.class);
            //如果为null
            if (bean == null) {
                // A null bean only shows a short toast and leaves mData unchanged.
                Toast.makeText(mContext, "参团申请请求网络失败", Toast.LENGTH_SHORT).show();
                return;
            }else{
                // Entries are appended rather than replaced, so a second response adds to the rows
                // already shown.
                mData.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any exception from parsing or from the adapter update is caught here and only
            // printed.
            e.printStackTrace();
        }
    }



}
