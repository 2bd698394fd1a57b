/*
 * Shows the people who have applied to join a club, in a grid. The club id is read from
 * CheYouSettingsActivity.clubId when the view is created, and one GET request for each created
 * view fetches the applicants. The parsed list becomes the grid's new adapter. Failures are only
 * logged, so the grid stays empty.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.adapter.ApplyMemberAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 申请加入的内页Fragment
 */
public class NewMemberChildFragment extends Fragment {
    private MyGridView myGridView;
    private ApplyMemberAdapter adapter;
    private List<InterestedPersonBean.DataEntity> memberList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_new_member, container, false);
        myGridView = (MyGridView) view.findViewById(R.id.new_member_gird);
        // The static clubId must be set before this view is created; it is read once, here.
        getApplyMembers(CheYouSettingsActivity.clubId);

        return view;
    }


    /**
     * @param id 获取要加入该俱乐部的人
     */
    private void getApplyMembers(Long id) {
        // For club 5 the path ends in ?clubId=5.
        String path = HttpAddress.GetApplyMembers + "?clubId=" + id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getApplyMembers", "success");
                Log.v("getApplyMembers", s);
                Gson gson = new Gson();
                InterestedPersonBean bean = gson.fromJson(s, InterestedPersonBean.class);
                // Replaced by the reply's list rather than merged, so each load shows only the
                // latest applicants.
                memberList = bean.getData();
                adapter = new ApplyMemberAdapter(getActivity(), memberList);
               myGridView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getApplyMembers", "error");
                Log.v("getApplyMembers", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
