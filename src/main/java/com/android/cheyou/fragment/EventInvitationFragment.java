/*
 * Shows, as a grid, the people invited to the team whose id is held in
 * TripManageMemberActivity.mTeamId. onCreateView binds a new adapter to the static mData and
 * requests the invite list. parseData then replaces the list's contents, marks each entry as
 * invited and refreshes the adapter. mData and mAdapter are static, so other adapters can add
 * invitees and refresh the grid without holding a reference to the fragment.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.adapter.EventInvitationAdapter;
import com.android.cheyou.bean.EventInviteBean;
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
 * Grid of the people invited to the team (TripManageMemberActivity.mTeamId), loaded from
 * /team/inviteList. The picker adapters (InviteClubChildAdapter2, SearchUserChildAdapter2,
 * MyFriendAdapter2) add to the static mData and refresh mAdapter.
 */
public class EventInvitationFragment extends Fragment {

    private String TAG = "EventInvitationFragment";
    /**
     * Static, so the list outlives any single fragment and keeps its entries between views until
     * parseData clears it.
     */
    public static List<EventInviteBean.DataBean> mData = new ArrayList<>();
    /**
     * Replaced on each onCreateView. Code outside this class that calls it before the first view
     * is created finds it null.
     */
    public static EventInvitationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_invitation, container, false);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gv_invited);
        // The static list is shared, so a recreated view first shows whatever entries remain from
        // before.
        mAdapter = new EventInvitationAdapter(getActivity(), mData);
        gridView.setAdapter(mAdapter);
        getNetData();
        return view;
    }

    private void getNetData() {
        RequestParams params = new RequestParams(HttpAddress.EvetnInvite);
        // This endpoint expects the team id under the name "id", not "teamId".
        params.addBodyParameter("id", "" + TripManageMemberActivity.mTeamId);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged, and the grid keeps the entries it already had.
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
        EventInviteBean bean = null;
        try {
            bean = GsonTools.changeGsonToBean(result, EventInviteBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails or data is missing, nothing changes, so entries added by other code
        // stay in place.
        if (bean != null && bean.getData() != null) {
            // A successful load discards every current entry, including ones added locally since
            // the last load.
            mData.clear();
            for (EventInviteBean.DataBean dataBean : bean.getData()) {
                // Marks each entry from the server with isInvite 1.
                dataBean.setIsInvite(1);
                mData.add(dataBean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
