/*
 * Shows a paged list of users fetched as JSON from a GET endpoint, twenty at a time, using the id
 * of the last user already received as the cursor. Each successful response is appended to
 * allList, and then the adapter is rebuilt and the scroll position restored. Scrolling the footer
 * into view or tapping its button fetches the next page with lastId, and isLoading keeps these two
 * paths from running together. The static handler lets other code change a row's follow state by
 * posting a message whose arg1 is the row position. Tapping a row opens FriendShipActivity with
 * that user's id.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.PersonAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InterestedPersonActivity extends Activity implements AbsListView.OnScrollListener {
private TopBar topBar;
private Activity activity;
/**关注自己的人的列表*/
private ListView person_list;


/**
 * Page size, sent as the num query parameter on every request.
 */
private int num = 20;
/**
 * Paging cursor: 0 for the first request, then the id of the last entry of the latest non-empty
 * page. An empty page leaves it unchanged.
 */
private Long lastId = 0l;
private List<InterestedPersonBean.DataEntity> interestedPerson_list;//接受一次请求20个关注我的用户
private List<InterestedPersonBean.DataEntity> allList;  //adapter使用的总请求的人
/**加载更多按钮*/
Button loadMoreButton;

/**加载更多的时候*/
private int visibleLastIndex = 0;   //最后的可视项索引
/**
 * Size of allList after the previous response. When a response adds nothing, the size still
 * matches this value and the footer shows the no-more-data text.
 */
private int lastcount = 0;
private int visibleItemCount;       // 当前窗口可见项总数
private boolean isLoading = false;  //是否正在加载
/**
 * First visible position recorded by onScroll. It is reapplied after each adapter rebuild so the
 * list does not jump back to the top.
 */
private int selectedId;

private PersonAdapter adapter;

/**关注，取消关注UI处理*/
public static Handler handler;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.fragment_interest_person);

    topBar = (TopBar)this.findViewById(R.id.topbar);
    topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});

    allList = new ArrayList<>();
    person_list = (ListView) findViewById(R.id.person_list);
    activity = this;
    // Requests the first page with cursor 0. Later pages pass the stored lastId.
    getAllInterestedPerson(0l);


    /**初始化加载更多按钮*/
    View loadMoreView = getLayoutInflater().inflate(R.layout.footer_view, null);
    loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
    loadMoreButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreButton.setText("正在加载...");
                    loadMoreButton.setClickable(false);
                    // Blocks onScrollStateChanged from starting a second request while this one is
                    // pending.
                    isLoading = true;
                    getAllInterestedPerson(lastId);
                }
            }
    );
    //为 ListView 添加底部加载更多视图
    person_list.addFooterView(loadMoreView);
    person_list.setOnScrollListener(this);

    // Assigned on every onCreate, so messages go to the most recently created instance. msg.what
    // values 1, 2 and 3 select the follow, unfollow and mutual-follow row updates.
    handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            int position=msg.arg1;
            switch (msg.what) {
                case 1:
                    adapter.updateCare(position,person_list);
                    break;
                case 2:
                    adapter.updateNotCare(position,person_list);
                    break;
                case 3:
                    adapter.updateCareEachOther(position,person_list);
                    break;
                default:
                    break;
            }
        }
    };

}

	public void getAllInterestedPerson(Long lastId) {
    // For example, after a page ending with id 57 this becomes ...?lastId=57&num=20.
    String url = HttpAddress.InterestedPerson + "?" + "lastId=" + lastId + "&" +
            "num=" + num;
    RequestParams params = new RequestParams(url);
    HttpUtilsFacade httpUtils = new HttpUtilsFacade();
    httpUtils.request(HttpMethod.GET, params, new org.xutils.common.Callback.CommonCallback<String>() {


        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException e) {
        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            //获取数据失败
            Log.v("interestedPerson1","error");
            Log.v("interestedPerson1", throwable.toString());
            // Clears the flag so a later scroll to the end can retry the request.
            isLoading = false;
        }

        @Override
        public void onFinished() {
            //成功或者失败都会被调用的方法
        }

        @Override
        public void onSuccess(String result) {
            //成功
            Gson gson = new Gson();
            Log.v("interestedPerson1", result);
            interestedPerson_list = new ArrayList<>();
            InterestedPersonBean interestPersonBean = gson.fromJson(result, InterestedPersonBean.class);
            interestedPerson_list = interestPersonBean.getData();
            int size = interestedPerson_list.size();
            if (size > 0) {
                InterestedPersonActivity.this.lastId = interestedPerson_list.get(size - 1).getId();
            }
            for (int i = 0; i < size; i++) {
                allList.add(interestedPerson_list.get(i));
            }

            // For example, allList holds 20 and lastcount is 20 from the previous page, and the
            // new page is empty. The sizes are still equal, so no more data is reported.
            if(allList.size() != lastcount){
                lastcount = allList.size();
            } else {
                loadMoreButton.setText("已经没有更多数据了...");
            }
            isLoading = false;
            // A new adapter is built over the whole allList on each page. That resets the list
            // view, which is why setSelection restores the saved position.
            adapter = null;
            adapter = new PersonAdapter(activity,allList,5);
            person_list.setAdapter(adapter);
            person_list.setSelection(selectedId);
            person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Positions index allList directly; the footer position is past its end and
                    // is skipped.
                    if (position >= allList.size()) {
                        return;
                    }
                    Long followId=allList.get(position).getId();
                    Intent intent=new Intent();
                    intent.setClass(activity, FriendShipActivity.class);
                    intent.putExtra("id",followId);
                    activity.startActivity(intent);
                }
            });

        }
    });

}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 数据尚未加载成功时还没有adapter
    if (adapter == null) {
        return;
    }
    // lastIndex equals adapter.getCount(), which is the position of the footer that follows the
    // data rows.
    int itemLastIndex = adapter.getCount() - 1;
    int lastIndex = itemLastIndex + 1;
    // For example, with 20 rows the footer sits at 20. If onScroll reports a first visible item of
    // 12 with 9 visible, then 12+9-1=20 and the next page loads.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !isLoading) {
        loadMoreButton.setText("正在加载...");
        isLoading = true;
        getAllInterestedPerson(lastId);
    }
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    this.visibleItemCount = visibleItemCount;
    // Position of the last visible row, footer included, compared against lastIndex when scrolling
    // stops.
    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    selectedId = firstVisibleItem;
}

//重写onKeyDown( )虚方法
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    //按返回键时关闭页面
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        this.finish();
        return true;
    }
    return super.onKeyDown(keyCode, event);
}
}
