/*
 * Shows another user's circle posts in a paged list, keyed by FriendShipActivity.personId. Its
 * state lives in static fields, so the static getAllCircle and the handler share one list,
 * adapter, list view and load button across all instances. onCreate resets the accumulated list
 * and creates the handler; onCreateView captures the views and requests the first page. Each
 * successful page is appended, the adapter is rebuilt, and the last post's id becomes the cursor
 * for the next page. Handler messages then update the comments or likes of one row by its
 * position.
 */
package com.android.cheyou.fragment;

import android.content.Context;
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
import android.widget.Button;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.FriendShipActivity;
import com.android.cheyou.adapter.OtherCircleAdapter;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 一个简单的{@link Fragment}子类。
 */
public class OtherCircleFragment extends Fragment implements AbsListView.OnScrollListener{

    public static Handler handler;
    public static List<ClubCircleBean.DataBean> allList;
    private int visibleLastIndex = 0; // 最后的可视项索引
    private static int lastcount = 0;//加载前的listView的元素数量
    private int visibleItemCount; // 当前窗口可见项总数
    static Button loadMoreButton;//加载更多按钮
    public static boolean isSuccess = false;
    private static Context context;
    public static OtherCircleAdapter adapter = null;
    /**
     * Paging cursor holding the id of the last post in the most recent non-empty page.
     */
    private static Long lastId=0l;
    public static List<ClubCircleBean.DataBean> circleList;//取得的朋友圈数据
    public static MyListView circle_list;//所有朋友圈
    private static int selectedId;
    public OtherCircleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset on each creation, so posts accumulated by an earlier instance are not shown again.
        allList = new ArrayList<>();
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.arg1 carries a row position. These cases call into adapter and circle_list,
                // so a load must have succeeded before any message arrives.
                switch (msg.what){
                    case 1:
                        int i = msg.arg1;
                        adapter.upComments(i, circle_list);//刷新评论区
                        // New comments change the row's height, so the list height is recomputed
                        // after the update.
                        LvHeightUtil.setListViewHeightBasedOnChildren(circle_list);//设置新的高度
                        break;
                    case 2:
                        int p = msg.arg1;
                        adapter.updatePraise(p, circle_list);//赞数+1
                        break;
                    case 3:
                        int j = msg.arg1;
                        adapter.updateCancelPraise(j, circle_list);//赞数-1
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_circle, container, false);
        // Static, so getAllCircle uses the context of the most recently created view.
        context = getActivity();
        circle_list = (MyListView)view.findViewById(R.id.list_circle);
        loadMoreButton = (Button)view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                // Uses the stored cursor, so the button fetches the page after the last post
                // shown.
                getAllCircle(FriendShipActivity.personId,lastId);
            }
        });
        circle_list.setOnScrollListener(this);
        // Without a personId no request is made and the list stays empty.
        if (FriendShipActivity.personId!=null){
            // The first page always starts from 0, whatever cursor is stored.
            getAllCircle(FriendShipActivity.personId, 0l);//获取该车友所有动态信息
        }
        return view;
    }

    public static void getAllCircle(Long id, Long lastId){
        // The dialog is dismissed in onSuccess and in onError, not in onFinished.
        ProgressBarUtils.show(context, "正在加载朋友圈", true);
        // For example, personId 7 and lastId 21 give ...?personId=7&lastId=21.
        String path = HttpAddress.ThroughTheCircle+"?personId="+id+"&lastId="+lastId;
        Log.v("path",path);
        RequestParams params = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                circleList = new ArrayList<>();
                Log.v("111","success");
                Log.v("result",result);
                Gson gson = new Gson();
                ClubCircleBean friendshipCircleBean = gson.fromJson(result, ClubCircleBean.class);
                circleList = friendshipCircleBean.getData();
                Log.v("circlelist", circleList.toString());
                int i =  circleList.size();
                // An empty page leaves the cursor unchanged, so another tap asks for the same page
                // again.
                if(i>0){
                // If the page's last post has id 21, the next request uses lastId=21.
                OtherCircleFragment.lastId=circleList.get(i-1).getId();
            }
                for(int j = 0;j<i;j++){
                    allList.add(circleList.get(j));//加入到总列表
                }
                // lastcount holds the total from before this page. An unchanged total means the
                // page was empty, which is reported as no more data.
                if (allList.size()!=lastcount)
                {
                    lastcount = allList.size();
                }
                else
                {
                    Toast.makeText(context,"已经没有更多数据了。",Toast.LENGTH_SHORT).show();
                }
                // A new adapter over the whole accumulated list is set each time, so the handler
                // always works on the newest adapter.
                adapter = null;
                adapter = new OtherCircleAdapter(FriendShipActivity.activity, allList, FriendShipActivity.userId, FriendShipActivity.userName);
                circle_list.setAdapter(adapter);
                ProgressBarUtils.dismissDialog();
                isSuccess = true;
                loadMoreButton.setClickable(true);
                loadMoreButton.setText("加载更多");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("111","error");
                Log.e("error", throwable.toString());
                ProgressBarUtils.dismissDialog();
                isSuccess = false;
                // The button becomes clickable again, but its text keeps the loading message.
                loadMoreButton.setClickable(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded on every scroll. With firstVisibleItem 3 and 5 visible items, visibleLastIndex
        // is 7.
        this.visibleItemCount = visibleItemCount;
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        selectedId = firstVisibleItem;
    }
}
