/*
 * Loads a club's members for a trip's invite screen. onCreate sends a GET whose club id comes from
 * the static TripManageMemberActivity.mClubId. parseData maps the reply onto EventInviteBean,
 * appends its data to mList and attaches a new InviteClubChildAdapter2 to the ListView that
 * onCreateView stored.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.adapter.InviteClubChildAdapter2;
import com.android.cheyou.bean.EventInviteBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InviteClubChildFragment2 extends Fragment {


    private ListView mListView;
    /**
     * This list only grows; each successful response is appended after the earlier entries.
     */
    private List<EventInviteBean.DataBean> mList = new ArrayList<>();
    private String TAG = "InviteClubChildFragment";
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        try {
            // The request starts during onCreate, before onCreateView has run; the view is only
            // touched once the callback fires.
            getNetData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_club_member, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_listView);
        return view;
    }

    private void getNetData() throws JSONException {

        // The URL is built by concatenation; with a club id of 12 it ends in "?clubId=12".
        RequestParams params = new RequestParams(HttpAddress.ClubMember + "?clubId=" + TripManageMemberActivity.mClubId);
        HttpUtilsFacade facade = new HttpUtilsFacade();

        facade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, leaving the list unchanged.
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
        // Unlike a data-field check, only the parsed bean itself is tested for null before its
        // data list is appended.
        EventInviteBean bean = GsonTools.changeGsonToBean(result, EventInviteBean.class);
        if (bean != null) {
            mList.addAll(bean.getData());
            // A new adapter is created for each response rather than reusing one, and no explicit
            // notify is needed because it starts from the current list.
            InviteClubChildAdapter2 adapter = new InviteClubChildAdapter2(getActivity(), mList);
            mListView.setAdapter(adapter);
        }

    }


}
