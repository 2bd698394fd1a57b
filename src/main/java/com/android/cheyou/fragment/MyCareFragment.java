/*
 * Shows the people a given person follows, paged by a lastId cursor, with CareAndFansActivity.id
 * as the person. More data is fetched when the footer button is clicked, when scrolling stops with
 * the footer in view, and when the fragment becomes visible. Each reply is appended to allList,
 * and lastId becomes its last entry's id. The adapter is then rebuilt, the list is scrolled back
 * to selectedId, and row clicks open FriendShipActivity with that person's id. A static Handler
 * lets other code update the follow state at a position: what 1 calls updateCare, 2 calls
 * updateNotCare and 3 calls updateCareEachOther.
 */
package com.android.cheyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.act.CareAndFansActivity;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.adapter.PersonAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MyCareFragment extends Fragment implements AbsListView.OnScrollListener {

    private ListView care_list;

    Button loadMoreButton;

    private PersonAdapter adapter = null;
    /**
     * Static so other classes can post follow-state changes; each onCreate replaces it with one
     * bound to this instance's adapter and list.
     */
    public static Handler handler;

    /**
     * Paging cursor, starting at 0, taken from the last entry of the most recent non-empty reply.
     */
    private Long lastId = 0L;
    private List<InterestedPersonBean.DataEntity> careList;
    private int visibleLastIndex = 0;//最后一个可见的item

    private int visibleItemCount;//当前一页可见的item数

    private Boolean isLoading;//是否正在加载
    private int lastcount=0;//显示的总数量
    private int selectedId;//滑动到listview当前位置的参照项

    /**
     * Every person loaded so far; replies only append to it, and it backs each new adapter.
     */
    private List<InterestedPersonBean.DataEntity> allList = new ArrayList<InterestedPersonBean.DataEntity>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.arg1 is the row position handed to the adapter's update method; message
                // codes not listed are ignored.
                int pos = msg.arg1;
                switch (msg.what) {
                    case 1:
                        adapter.updateCare(pos,care_list);
                        break;
                    case 2:
                        adapter.updateNotCare(pos, care_list);
                        break;
                    case 3:
                        adapter.updateCareEachOther(pos,care_list);
                        break;

                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_care, container, false);
        //init控件
        care_list = (ListView) view.findViewById(R.id.care_list);
        // The first page is requested with lastId 0, before the footer and scroll listener are
        // attached.
        getCareList(CareAndFansActivity.id,0L);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The footer is inflated without a parent and sits after all rows; its button doubles as a
        // loading and status label.
        View load = layoutInflater.inflate(R.layout.footer_view, null);
        loadMoreButton = (Button)load.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                // isLoading blocks the scroll trigger from sending a second request while this one
                // is pending.
                isLoading = true;
                getCareList(CareAndFansActivity.id,lastId);
            }
        });
        care_list.addFooterView(load);

        care_list.setOnScrollListener(this);
        return view;
    }

    //关注列表
    private void getCareList(Long personId, Long ld){

        // With personId 3 and lastId 40 the query is "?personId=3&lastId=40".
        String path = HttpAddress.GetCareList + "?personId="+personId+"&lastId="+ld;
        RequestParams requestParams = new RequestParams(path);
        Log.v("getCareList",path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("care",result);
                Gson gson = new Gson();
                careList = new ArrayList<>();
                InterestedPersonBean interestPersonBean= gson.fromJson(result, InterestedPersonBean.class);
                careList = interestPersonBean.getData();
                int count = careList.size();
                if(count>0){
                    // An empty page leaves lastId unchanged, so the next load asks for the same
                    // page again.
                    lastId = careList.get(count-1).getId();//获取lastId
                }
                for(int i=0;i<count;i++){
                    allList.add(careList.get(i));
                }
                if (allList.size() != lastcount){//有新数据时记录总数
                    lastcount = allList.size();
                }else{
                    //没有新数据，提醒用户
                    loadMoreButton.setText("已经没有更多数据了...");
                }

                // Clearing the flag here re-enables the scroll trigger once the reply has been
                // applied.
                isLoading = false;
                // The adapter is rebuilt over all of allList on each reply; the third argument is
                // passed as 1 here.
                adapter = new PersonAdapter(getActivity(), allList, 1);
                care_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                care_list.setSelection(selectedId);//刷新数据后，自动滚动到上一页结尾地
                care_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position counts from the list start; the footer is added after the
                        // rows, so clicks on rows index allList directly and the footer is skipped.
                        if (position >= allList.size()) {
                            return;
                        }
                        Long smsPersonId = allList.get(position).getId();
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), FriendShipActivity.class);
                        intent.putExtra("id", smsPersonId);
                        getActivity().startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.v("care","error");
                Log.v("care",throwable.toString());
                isLoading = false;//请求失败，不在加载中
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rows come from the adapter and the footer follows them, so lastIndex is the footer's
        // index. With 20 rows, itemsLastIndex is 19 and lastIndex is 20, and a load starts once
        // scrolling stops with item 20 visible.
        int itemsLastIndex = adapter.getCount() - 1;
        int lastIndex = itemsLastIndex + 1;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex && !isLoading) {
            loadMoreButton.setText("正在加载...");
            isLoading = true;
            getCareList(CareAndFansActivity.id,lastId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // With firstVisibleItem 15 and 6 items visible, the last visible index is 20.
        visibleLastIndex = firstVisibleItem + visibleItemCount-1;//可见的最后一项的索引
        // Kept so the next rebuilt adapter can be scrolled back to the first row that was on
        // screen.
        selectedId = firstVisibleItem;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible holds only once the fragment is added and its view is shown. A visibility
        // change then fetches from the current lastId, which appends the next page rather than
        // reloading from the start.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser&& care_list.getVisibility()==View.VISIBLE) {
                getCareList(CareAndFansActivity.id, lastId);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
