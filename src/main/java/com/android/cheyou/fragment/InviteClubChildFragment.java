/*
 * Loads one club's members into an invitation list. onCreate sends an asynchronous GET whose club
 * id comes from the static FinishCreateEventActivity.mClubId. When the response arrives, parseData
 * turns the JSON into FriendChildBean, appends the entries to mList and binds them to the
 * ListView. onCreateView stores that ListView in mListView, so the request callback and the view
 * lifecycle share that field.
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
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.FinishCreateEventActivity;
import com.android.cheyou.adapter.InviteClubChildAdapter;
import com.android.cheyou.bean.FriendChildBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InviteClubChildFragment extends Fragment {


    private ListView mListView;
    /**
     * parseData only appends to this list, so each successful response adds rows after those
     * already held.
     */
    private List<FriendChildBean.DataBean> mList = new ArrayList<>();
    private String TAG = "InviteClubChildFragment";
    private Context mContext;
    private InviteClubChildAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        try {
            // The request is sent before any view is created; its result is handled only later,
            // inside the callback.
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

        // The club id is joined on as a query parameter by string concatenation; with mClubId 7
        // the URL ends in "?clubId=7".
        RequestParams params = new RequestParams(HttpAddress.ClubMember + "?clubId=" + FinishCreateEventActivity.mClubId);
        HttpUtilsFacade facade = new HttpUtilsFacade();

        facade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged, so the list stays as it was and the user sees nothing.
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
        // The whole response body is mapped onto FriendChildBean by GsonTools; only a null data
        // field is checked before use.
        FriendChildBean bean = GsonTools.changeGsonToBean(result, FriendChildBean.class);
        if (bean.getData() == null){
            Toast.makeText(mContext,"请求网络没数据",Toast.LENGTH_SHORT).show();
        }else {
            mList.addAll(bean.getData());

            // A fresh adapter over the same mList is built and attached on every successful
            // response.
            mAdapter = new InviteClubChildAdapter(getActivity(), mList);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

    }


}
