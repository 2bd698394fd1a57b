/*
 * Shows one person's posts in a list that grows page by page, using the id of the last post
 * received as the cursor for the next request. onCreate reads the signed-in user from shared
 * preferences and the person's id and name from the intent, then asks for the first page with
 * cursor 0. After that, the load-more button and stopping a scroll on the footer row both ask for
 * the next page with the stored cursor. getAllCircle is static and works only through static
 * fields (allList, lastId, lastcount, adapter, circle_list, loadMoreButton, activity), so onCreate
 * must set them before it runs. The static handler refreshes one row's comments or praise when
 * given a position.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.NewStatusAdapter;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class NewStatusActivity extends FragmentActivity implements AbsListView.OnScrollListener {
    private int visibleItemCount;

    /**
     * First visible position, recorded in onScroll and restored after each adapter rebuild so the
     * list does not jump back to the top.
     */
    private static int selectedId;
    /**
     * Size of allList after the last response; a response that leaves the size unchanged is read
     * as "no more data".
     */
    private static int lastcount;

    /**
     * Static so the static request callback can reset its text and clickability.
     */
    static Button loadMoreButton;
    public static ListView circle_list;

    private static Activity activity;
    public static Handler handler;
    public static FragmentManager fragmentManager;

    private int visibleLastIndex = 0;  //最后可看见的项索引号
    private static NewStatusAdapter adapter;
    private static List<ClubCircleBean.DataBean> allList;

    public static Long personId;
    private static Long userId;
    /**
     * Id of the last post in the most recent non-empty page, sent as lastId on the next request;
     * the first request passes 0 directly instead of reading this field.
     */
    private static Long lastId = 0L;
    private static String userName;
    private TextView tv_status;
    private String name;
    /**
     * Set to true after a page is handled and to false on a request error.
     */
    public static boolean isSuccess=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_status);
        activity = this;
        // Static state outlives the activity, so the count and list are reset on each creation to
        // avoid showing an earlier person's posts.
        lastcount = 0;
        allList = new ArrayList<>();

        SharedPreferences pref = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        // The id is stored as a string; when it is absent it defaults to "0" and parses to 0.
        userId = Long.parseLong(pref.getString("id", "0"));
        userName = pref.getString("nickName", "");
        fragmentManager = getSupportFragmentManager();
        Intent intent=getIntent();
         // Defaults to 0 when the intent has no "id" extra.
         personId=intent.getLongExtra("id",0);
        name=intent.getStringExtra("name");
        circle_list = (ListView) findViewById(R.id.list_circle);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_status.setText(name+"的动态");
        // First page: cursor 0.
        getAllCircle(personId,0l);



        loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");
                // The button stays disabled until onSuccess or onError enables it again, so
                // repeated taps cannot start overlapping requests.
                loadMoreButton.setClickable(false);


                getAllCircle(personId,lastId);
            }
        });
        circle_list.setOnScrollListener(this);  //绑定监听器

        // Message codes: what 1 refreshes comments at position arg1 and re-measures the list
        // height, 2 applies a praise and 3 removes one. Each code uses adapter, so it needs a page
        // to have loaded first.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch(msg.what){
                    case 1:
                        int update_pos=msg.arg1;
                        adapter.upComments(update_pos,circle_list);
                        LvHeightUtil.setListViewHeightBasedOnChildren(circle_list);//解决listview只显示一行的问题
                        break;
                    case 2:
                        int position=msg.arg1;
                        adapter.updatePraise(position,circle_list);
                        break;
                    case 3:
                        int pos=msg.arg1;
                        adapter.updateCancelPraise(pos,circle_list);
                        break;
                }
            }
        };
    }





    /**
     * Sends a GET with the person and cursor in the query string, e.g. personId 5 and lastId 0
     * give "...?personId=5&lastId=0", parses the JSON with Gson, appends the posts and rebuilds
     * the list.
     */
    public static void getAllCircle(Long personId,Long lastId){
        String path= HttpAddress.ThroughTheCircle+"?personId="+personId+"&lastId="+lastId;

        RequestParams p = new RequestParams(path);
        Log.v("requestParams",p.toString());
        HttpUtilsFacade util=new HttpUtilsFacade();
        util.request(HttpMethod.GET, p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                List list=new ArrayList<ClubCircleBean>();
                Log.v("111","success");
                Log.v("getAllCircle",result);
                Gson gson=new Gson();
                ClubCircleBean friendshipCircleBean=gson.fromJson(result,ClubCircleBean.class);
                List<ClubCircleBean.DataBean> circleList=friendshipCircleBean.getData();
                Log.v("circlelist",circleList.toString());

                int len=circleList.size();  //刚刚从服务器端获取的数据，
                if(len>0){
                    // The cursor moves only on a non-empty page, e.g. ids 30, 29, 28 leave lastId
                    // at 28 for the next request.
                    NewStatusActivity.lastId=circleList.get(len-1).getId();
                }
                for(int i=0;i<len;i++){
                    //增加数据,防止后面数据覆盖前面数据
                    allList.add(circleList.get(i));
                }

                //判断是否已经没有更多数据了
                if(allList.size()!=lastcount){
                    // Example: 10 posts, then a page of 5 gives 15 and the count updates; an empty
                    // page leaves 15, which equals lastcount, so the toast shows.
                    lastcount=allList.size();
                }else{
                    Toast.makeText(activity,"已经没有更多数据了。",Toast.LENGTH_SHORT).show();
                }
                Log.v("circlelist",circleList.toString());
                    // A new adapter is built over the whole accumulated list each time, which is
                    // why the position must be restored just after.
                    adapter=null;
                    adapter=new NewStatusAdapter(activity,allList,userId,userName);
                circle_list.setAdapter(adapter);
                circle_list.setSelection(selectedId);//每次更新adapter要重新设下它的起始listview的位置，不然会返回到起始位置,也就是position
                // Re-measured after every rebuild so the list shows all rows and not only the
                // first.
                LvHeightUtil.setListViewHeightBasedOnChildren(circle_list);

                isSuccess = true;
                loadMoreButton.setText("加载更多");
                loadMoreButton.setClickable(true);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("111","error");
                Log.e("error",throwable.toString());
                isSuccess=false;
                // On failure allList and lastId stay as they were, so the next tap retries the
                // same page.
                loadMoreButton.setClickable(true);
                loadMoreButton.setText("加载更多");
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项

        // Example: 10 posts make lastIndex 10; if rows 6 to 10 are visible, visibleLastIndex is 10
        // and an idle scroll loads the next page. This path does not disable the button.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {

            loadMoreButton.setText("正在加载...");
            getAllCircle(personId,lastId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Example: first visible 6 and 5 visible rows give 6 + 5 - 1 = 10.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        selectedId=firstVisibleItem;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press finishes the activity; repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
