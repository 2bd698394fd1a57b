/*
 * Shows members in a grid through a TeamChildAdapter built from the hosting activity and an
 * identity string. The identity is set by getInstance, kept across recreation through the
 * instance-state Bundle, and passed to the adapter when the view is created.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyou.R;
import com.android.cheyou.adapter.TeamChildAdapter;
import com.android.cheyou.bean.EventMemberBean;
import com.android.cheyou.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class TeamChildFragment extends Fragment {
    private MyGridView mTripMember;
    private Context mContext;
    private List<EventMemberBean.DataBean> mData = new ArrayList<>();
    private String TAG = "TeamChildFragment";
    /**
     * Starts empty, so a fragment made without getInstance hands the adapter an empty identity.
     */
    private String mIdentity = "";

    /**
     * Static, so it holds the adapter of whichever instance last ran onCreateView; each new view
     * replaces it.
     */
    public static TeamChildAdapter mAdapter;
    /**
     * The identity is set on a field rather than in arguments, so after the system recreates the
     * fragment it comes back only through onSaveInstanceState and onCreate.
     */
    public static TeamChildFragment getInstance(String identity) {
        TeamChildFragment teamChildFragment = new TeamChildFragment();
        teamChildFragment.setmIdentity(identity);
        return teamChildFragment;
    }

    public void setmIdentity(String mIdentity) {
        this.mIdentity = mIdentity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (savedInstanceState != null) {
            // The current value is the fallback, so a Bundle without the key leaves the field
            // unchanged.
            mIdentity = savedInstanceState.getString("identity", mIdentity);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("identity", mIdentity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_child, container, false);
        mTripMember = (MyGridView)view.findViewById(R.id.trip_member);
        // onCreate has already run by now, so the adapter gets the restored identity and the
        // activity context.
        mAdapter = new TeamChildAdapter(mContext,mIdentity);
        mTripMember.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
