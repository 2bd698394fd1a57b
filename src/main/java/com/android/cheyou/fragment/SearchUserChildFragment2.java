/*
 * Searches users by name when the search button is pressed and lists the matching rows, with no
 * live search and no paging. The button handler encodes the text and calls getNetData for 20 rows
 * with lastId 0. A successful reply goes to parseData, which replaces mList and sets a new
 * adapter. onDestroyView unbinds the view fields that onCreateView bound.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.adapter.SearchUserChildAdapter2;
import com.android.cheyou.bean.EventInviteBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SearchUserChildFragment2 extends Fragment {

    private String TAG = "SearchUserChildFragment2";
    @Bind(R.id.editText)
    EditText mEditText;
    @Bind(R.id.ib_search)
    ImageButton mIbSearch;
    @Bind(R.id.lv_listView)
    ListView mLvListView;
    private SearchUserChildAdapter2 mAdapter;
    private List<EventInviteBean.DataBean> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_search_user, container, false);
        ButterKnife.bind(this, view);
        mIbSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no emptiness check here: an empty field still sends a request with an
                // empty name.
                String trim = mEditText.getText().toString().trim();
                try {
                    String name = URLEncoder.encode(trim, "UTF-8");
                    Log.d(TAG, "name: "+name);
                    //获取服务端数据，展示数据
                    int num = 20;
                    // lastId stays 0 because this fragment never requests a further page.
                    int lastId = 0;
                    getNetData(name,num,lastId);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {

                }


            }
        });

        return view;
    }

    private void getNetData(String name, int num, int lastId) throws JSONException {
        // Example: searching for ab appends ?name=ab&num=20&lastId=0 to the search address.
        String loadData = "?name=" + name +"&num="+num+"&lastId="+lastId;
        Log.d(TAG, "?name=" + name +"&num="+num+"&lastId="+lastId);
        RequestParams params = new RequestParams(HttpAddress.SearchUser + loadData);
        HttpUtilsFacade HttpUtilsFacade = new HttpUtilsFacade();
        HttpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
        // Cleared first so each search replaces the earlier results; a null bean leaves the list
        // empty without touching the adapter.
        mList.clear();
        EventInviteBean eventInviteBean = GsonTools.changeGsonToBean(result, EventInviteBean.class);
        if (eventInviteBean != null) {
            mList.addAll(eventInviteBean.getData());
            mAdapter = new SearchUserChildAdapter2(getActivity(), mList);
            mLvListView.setAdapter(mAdapter);
            // notifyDataSetChanged is posted to the UI thread; the adapter was just created over
            // the refilled mList.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the three view fields set by the binder, so the fragment holds no views once
        // its view is destroyed.
        ButterKnife.unbind(this);

    }
}
