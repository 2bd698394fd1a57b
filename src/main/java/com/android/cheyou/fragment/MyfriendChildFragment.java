/*
 * Loads a list of friends from the MyFriend address with one GET request each time the view is
 * created, and shows it in a ListView. A loading panel, bound through ButterKnife, stays visible
 * until the request succeeds or fails. A success is parsed into mList, which is handed to a new
 * MyFriendAdapter. A failure that carries a server reply shows the reply's error reason as a long
 * toast.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.adapter.MyFriendAdapter;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.bean.FriendChildBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ToastUtil;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 我的车友内页Fragment
 */
public class MyfriendChildFragment extends Fragment {
    private ListView mListView;
    private String TAG = "MyfriendChildFragment";
    private List<FriendChildBean.DataBean> mList = new ArrayList<>();

    @Bind(R.id.pb_loading)
    LinearLayout mPbLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_member, container, false);
        // Fills mPbLoading from the view, so it has to run before the panel is shown just below.
        ButterKnife.bind(this, view);
        mListView = (ListView) view.findViewById(R.id.lv_listView);
        mPbLoading.setVisibility(View.VISIBLE);
        try {
            // The request runs once for each created view; its reply replaces what mList held.
            getNetData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取服务器数据的方法
     */
    private void getNetData() throws JSONException {
        RequestParams requestParams = new RequestParams(HttpAddress.MyFriend);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The panel is hidden before parsing, so it goes away even when the reply holds no
                // data.
                mPbLoading.setVisibility(View.GONE);
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mPbLoading.setVisibility(View.GONE);
                Log.d(TAG, "onError: " + ex);
                // 只有服务器返回的错误才带有错误说明
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    Gson gson = new Gson();
                    // The error body is parsed as an ErrorBean; when it parses to null, no toast
                    // is shown.
                    ErrorBean errorBean = gson.fromJson(httpEx.getResult(), ErrorBean.class);
                    if (errorBean != null) {
                        ToastUtil.toastLong(getActivity(), errorBean.getErrorReason());
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseData(String result) {
        FriendChildBean friendChildBean = GsonTools.changeGsonToBean(result, FriendChildBean.class);
        // A reply without data shows only a short toast and leaves the list as it was.
        if (friendChildBean.getData() == null) {
            Toast.makeText(getActivity(), "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared and refilled rather than replaced, so the adapter is given mList itself.
            mList.clear();
            mList.addAll(friendChildBean.getData());
            MyFriendAdapter myFriendAdapter = new MyFriendAdapter(getActivity(), mList);
            mListView.setAdapter(myFriendAdapter);
            myFriendAdapter.notifyDataSetChanged();
        }
    }
}
