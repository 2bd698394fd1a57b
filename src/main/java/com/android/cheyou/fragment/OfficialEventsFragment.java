/*
 * Shows the official events list with pull-to-refresh and paged loading. onCreateView binds the
 * views, wires a footer button, item clicks and a scroll listener, then starts the first load. The
 * plain getNetData request replaces the shared list through parseData, while getNetData(long)
 * appends the next page through parseLotData; both parse the same OfficalEventBean JSON. The list
 * object is shared with the adapter, so appending and notifying keeps the current rows in place.
 * The isSuccess flag carries a refresh's result from parsing to onFinished, which shows a toast
 * when the refresh failed.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.act.OfficalEventsDetailActivity;
import com.android.cheyou.adapter.OfficalEventAdapter;
import com.android.cheyou.bean.OfficalEventBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class OfficialEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private String TAG = "OfficialEventsFragment";
    private Context mContext;
    private OfficalEventAdapter mEventAdapter;
    private Long mFirstId;
    private boolean isSearch = true;
    private Button loadMoreButton;
    /**
     * Paging offset sent as lastId. It is set to the current item count, not to an event id.
     */
    private int lastId;
    /**
     * Three states: null means no result yet for the current refresh, and true means parseData or
     * parseLotData found data. onFinished of the refresh request reads it and then resets it to
     * null.
     */
    public Boolean isSuccess = null;
    /**
     * Backing list for the adapter. It is created in onCreateView, cleared on refresh and appended
     * to on load-more.
     */
    private List<OfficalEventBean.DataBean> list;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offical_events, container, false);
        // Must run before mRefreshLayout and mLvListView are used below, because it is what fills
        // those fields.
        ButterKnife.bind(this, view);
        list = new ArrayList<>();
        //下拉刷新监听
        mRefreshLayout.setOnRefreshListener(this);
        // The footer is inflated without a parent. After addFooterView it sits at position
        // list.size(), one past the last event.
        View loadMoreView = View.inflate(getActivity(), R.layout.footer_view, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");
                // The button stays disabled until a parse with data re-enables it, so repeated
                // taps cannot start parallel requests for the same offset.
                loadMoreButton.setClickable(false);
                // With 10 events loaded, the request becomes ...?lastId=10.
                lastId = list.size();
                getNetData(lastId);
            }
        });
        mLvListView.addFooterView(loadMoreView);
        //do something after the list item was clicked.
        mLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, OfficalEventsDetailActivity.class);
                // Clicks on the footer arrive with a position equal to list.size() and are ignored
                // here.
                if (position >= list.size()) {
                    return;
                }
                intent.putExtra("eventId",list.get(position).getId());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("url",list.get(position).getUrl());
                intent.putExtra("path",list.get(position).getPath());
                startActivity(intent);

            }
        });
        mLvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer. With 10 events the count is 11, so this fires
                    // when position 10, the footer, is the last visible row once scrolling stops.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        loadMoreButton.setText("正在加载...");
                        loadMoreButton.setClickable(false);
                        lastId = list.size();
                        getNetData(lastId);
                    }
                    // Refresh is allowed only at the top, so a downward swipe in the middle of the
                    // list scrolls it instead of calling onRefresh.
                    if (view.getFirstVisiblePosition() == 0) {
                        //如索引值等于零的时候刷新可用
                        mRefreshLayout.setEnabled(true);
                    } else {
                        //如果不等于零，则刷新不可用
                        mRefreshLayout.setEnabled(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // Initial load. The refresh layout is not refreshing at this point, so onFinished shows no
        // failure toast for this load.
        getNetData();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. Callbacks that arrive after this see null fields, which is why
        // onFinished checks for them.
        ButterKnife.unbind(this);
    }

    /**
     * 官方活动数据加载
     */
    private void getNetData() {
        // Request without lastId. The response replaces the whole list through parseData.
        RequestParams params = new RequestParams(HttpAddress.EventOffical);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Acts only during a swipe refresh. It stops the spinner, toasts a failure unless
                // parsing set isSuccess to true, then resets the flag. onError leaves the flag
                // null, so a network error is reported here.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                    if (isSuccess == null || !isSuccess) {
                        Toast.makeText(mContext, "刷新失败!", Toast.LENGTH_SHORT).show();
                    }
                    isSuccess = null;
                }
            }


        });
    }

    /**
     * 在加载的网络请求中添加参数lastId
     *
     * @param lastId
     */
    private void getNetData(long lastId) {
        // Adds the offset as a query parameter. The response is appended to the list through
        // parseLotData.
        RequestParams params = new RequestParams(HttpAddress.EventOffical + "?lastId=" + lastId);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseLotData(result);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }


        });
    }

    /**
     * Queries by an id code and reuses parseData, so the result replaces the whole list. On error
     * it sets isSuccess to false.
     */
    private void tuanNumSearch(String id) {
        String path = HttpAddress.EventOffical + "?type=id&code=" + id;
        RequestParams params = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("RefreshBrandClub", result);
                parseData(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("RefreshBrandClub", "error");
                Log.v("RefreshBrandClub", throwable.toString());
                isSuccess = false;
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
     * 对加载的官方活动数据数据进行解析
     *
     * @param result
     */
    private void parseData(String result) {
        // The list is cleared before parsing, so when the response has no data it stays empty.
        list.clear();
        GsonTools gsonTools = new GsonTools();
        OfficalEventBean ob = gsonTools.changeGsonToBean(result, OfficalEventBean.class);
        if (ob.getData() == null) {
            Toast.makeText(mContext, "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else {
            list.addAll(ob.getData());
            // A new adapter is built on the shared list every time and set on the list view,
            // replacing any adapter from earlier loads.
            mEventAdapter = new OfficalEventAdapter(mContext, list);
            Log.d(TAG, "mData: " + list.size());
            mLvListView.setAdapter(mEventAdapter);
            // Re-enables the footer that the load-more path disabled.
            loadMoreButton.setText("加载更多");
            loadMoreButton.setClickable(true);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEventAdapter.notifyDataSetChanged();
                }
            });
            // Read by onFinished in the refresh request to decide whether to toast a failure.
            isSuccess = true;
        }
    }

    /**
     * 对上拉加载的数据的解析
     *
     * @param result
     */
    private void parseLotData(String result) {
        GsonTools gsonTools = new GsonTools();
        OfficalEventBean ob = gsonTools.changeGsonToBean(result, OfficalEventBean.class);
        if (ob.getData() == null) {
            Toast.makeText(mContext, "请求网络没数据", Toast.LENGTH_SHORT).show();
        } else if (ob.getData().size() == 0) {
            // An empty page marks the end. The footer stays unclickable, because the action that
            // started this load disabled it.
            loadMoreButton.setText("已经没有更多数据了...");
        } else {
            list.addAll(ob.getData());
            // A new adapter is needed when none exists yet or when the list view has none. The
            // second case happens when the view was recreated while mEventAdapter survived.
            if (mEventAdapter == null || mLvListView.getAdapter() == null) {
                mEventAdapter = new OfficalEventAdapter(mContext, list);
                mLvListView.setAdapter(mEventAdapter);
            } else {
                // The existing adapter shares this list, so notifying keeps the scroll position.
                mEventAdapter.notifyDataSetChanged();
            }
            loadMoreButton.setText("加载更多");
            loadMoreButton.setClickable(true);
            isSuccess = true;
        }
    }

    /**
     * 刷新逻辑
     */
    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        // The flag is reset so that an old success is not counted for this refresh; the result
        // is reported when the request finishes.
        isSuccess = null;
        getNetData();
    }

    /**
     * ButterKnife assigns these fields from the generated binder, so they must not be private.
     * They are null after onDestroyView.
     */
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.lv_listView)
    ListView mLvListView;
}
