/*
 * Shows a grid of clubs loaded page by page from the server, supports pull-to-refresh, and on a
 * tap asks the server for the user's role in that club and opens the screen for that role.
 * onCreate sends the first request, wires the listeners and builds the adapter over mData.
 * parseData later replaces mData's contents in place and notifies that same adapter. The outcome
 * of a refresh passes through isSuccess: onRefresh clears it, parseData sets it, and the request's
 * onFinished reads it to decide whether to show a failure toast. A progress dialog is shown at the
 * start of each list request and dismissed in onSuccess or onError.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.adapter.MyListViewAdapter;
import com.android.cheyou.bean.EventClubItemdBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EventClubInterestActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list the adapter displays. Its contents are replaced in place, never the reference, so
     * the adapter keeps seeing the current items.
     */
    private List<EventClubItemdBean.DataBean> mData;
    private String TAG = "EventClubInterestActivity";
    private MyListViewAdapter mAdapter;
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.trip_member)
    MyGridView mTripMember;
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    /**
     * Sent as lastId: the id of the last item shown, or 0 for the first load.
     */
    private int mLastId;
    /**
     * Sent as num, the page size. It is fixed at 20 in onCreate.
     */
    private int mNum;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_interest);
        ButterKnife.bind(this);
        mData = new ArrayList<>();
        mContext = this;
        mLastId = 0;
        mNum = 20;
        // The first load goes out with lastId 0 and num 20.
        getNetData(mLastId, mNum);
        mSwipeLayout.setOnRefreshListener(this);
        initView();
        initData();
        // The dialog is dismissed when the request succeeds or fails.
        ProgressBarUtils.show(mContext, "正在加载...", true);
    }

    private void initView() {
        mTopbar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Pull-to-refresh is only allowed while the scroll view is at the top
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(mScrollView.getScrollY() == 0) {
                    mSwipeLayout.setEnabled(true);
                } else {
                    mSwipeLayout.setEnabled(false);
                }

            }
        });
    }

    private void initData() {
        mAdapter = new MyListViewAdapter(this, mData);
        mTripMember.setAdapter(mAdapter);
        mTripMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData directly, which is valid because the adapter is built
                // over that same list.
                int clubID = mData.get(position).getId();
                getPersonIdentity(clubID);
            }
        });
    }


    private void getNetData(int lastId, int num) {
        // The query is built by plain concatenation, so lastId 9 and num 20 give
        // "?lastId=9&num=20" appended to the base address.
        RequestParams params = new RequestParams(HttpAddress.EventClubInterest + "?" + "lastId=" + lastId + "&num=" + num);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onSuccess: "+ result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, but only acts while a
                // pull-to-refresh spinner is showing. An error or a failed parse leaves isSuccess
                // null, which triggers the failure toast.
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                    if (isSuccess == null || !isSuccess) {
                        Toast.makeText(mContext, "刷新失败!", Toast.LENGTH_SHORT).show();
                    }
                    // Reset so the next refresh starts with no recorded outcome.
                    isSuccess = null;
                }
            }
        });
    }

    /**
     * A null bean shows a network-failure toast and leaves isSuccess unset. An empty page keeps
     * the current items and still counts as success. Otherwise the items are replaced rather than
     * appended, so after a refresh only the page that follows mLastId is shown. Any exception is
     * printed and leaves both the list and isSuccess unchanged.
     */
    private void parseData(String result) {
        try {
            EventClubItemdBean eventClubItemdBean = new GsonTools().changeGsonToBean(result, EventClubItemdBean.class);
            if (eventClubItemdBean == null) {
                Toast.makeText(mContext, "请求网络失败", Toast.LENGTH_SHORT).show();
            } else if(eventClubItemdBean.getData().size() == 0){
                Toast.makeText(mContext, "已经没有更多数据了", Toast.LENGTH_SHORT).show();
                isSuccess = true;
            }else {
                mData.clear();
                mData.addAll(eventClubItemdBean.getData());
                mAdapter.notifyDataSetChanged();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the role string returned by the last identity lookup.
     */
    private String identity = null;
    private void getPersonIdentity(int id) {
        String address = HttpAddress.GetPersonIdentity + "?clubId=" + id;
        RequestParams params = new RequestParams(address);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getPersonIdentity", result);
                try {
                    JSONObject data = new JSONObject(result);
                    // getString throws JSONException when the "data" key is absent. The catch
                    // below handles that, and no activity is started.
                    identity = data.getString("data");
                    Intent intent = new Intent();
                    if (identity != null) {
                        // CREATOR and ADMINISTRATOR share the management screen. Every branch
                        // passes clubId widened to long (7 becomes 7L), so the target screens must
                        // read it as a long extra.
                        switch (identity) {
                            case "CREATOR":
                            case "ADMINISTRATOR":
                                //下一个页面带上他的clubId
                                intent.setClass(EventClubInterestActivity.this, CheYouClubManageActivity.class);
                                intent.putExtra("clubId", (long) id);
                                break;
                            case "VISITOR":
                                intent.setClass(EventClubInterestActivity.this, TouristHomePageActivity.class);
                                intent.putExtra("clubId", (long) id);
                                break;
                            case "MEMBER":
                                intent.setClass(EventClubInterestActivity.this, VipHomePageActivity.class);
                                intent.putExtra("clubId", (long) id);
                                break;
                        }
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getPersonIdentity", "error");
                Log.v("getPersonIdentity", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Set by parseData: null means no result yet, true means the last response parsed. onRefresh
     * clears it and the request's onFinished reads it.
     */
    private Boolean isSuccess = null;
    @Override
    public void onRefresh() {
        // Uses the id of the last displayed item as the cursor, e.g. items with ids 3, 5, 9 give
        // lastId 9. An empty list falls back to 0, the same as the first load.
        mLastId = mData.isEmpty() ? 0 : mData.get(mData.size() -1).getId();
        Log.d(TAG, "mLastId: " + mLastId);
        // Cleared before the request so onFinished cannot see a result left over from an earlier
        // load.
        isSuccess = null;
        getNetData(mLastId, mNum);
        ProgressBarUtils.show(mContext, "正在加载...", true);
    }
}
