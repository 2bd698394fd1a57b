/*
 * Shows a paged list of fans and loads further pages as the user reaches the end of it. Paging is
 * keyed by lastId, the id of the last fan in the previous page. Each reply is appended to allList,
 * and the whole list is rebound to a new PersonAdapter. A next page is asked for either by tapping
 * the footer button or by stopping a scroll with the footer in view; isLoading stops the scroll
 * path from sending a second request while one is pending. Becoming visible to the user clears the
 * list and starts again from lastId 0.
 */
package com.android.cheyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class MyFansFragment extends Fragment  implements AbsListView.OnScrollListener{
    private ListView fans_list;
    private PersonAdapter adapter=null;
    private List<InterestedPersonBean.DataEntity> fansList;//服务器传回的本页粉丝数据
    /**
     * Position of the first visible row, recorded in onScroll and passed to setSelection after
     * each rebind so the list does not jump back to the top.
     */
    private int selectedId;
    /**
     * Cursor for the next request: the id of the last fan received so far, 0 before any page. It
     * stays unchanged when a page comes back empty.
     */
    private Long lastId=0L;
    /**
     * Adapter position of the last row on screen, footer included; onScrollStateChanged compares
     * it with the footer's position.
     */
    private int visibleLastIndex = 0;
    /**
     * Size of allList after the previous reply; a reply that leaves the size unchanged brought no
     * new fans.
     */
    private int lastcount=0;
    private  int visibleItemCount;
    Button loadMoreButton;
    private Boolean isLoading = false;
    /**
     * Every fan received since the last reset; this is the list handed to each new adapter.
     */
    private List<InterestedPersonBean.DataEntity> allList=new ArrayList<>();
    /**
     * Public and static, so code outside the fragment can post row updates to it; it holds the
     * handler of whichever instance ran onCreate last.
     */
    public static Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                /**
                 * 当成功后需根据返回的arg1进行更新，系统自动调用更新方法，参数为自动取回
                 */
                int pos=msg.arg1;
                // what 1, 2 and 3 call updateCare, updateNotCare and updateCareEachOther on the
                // current adapter for the row at arg1; any other value is ignored.
                switch (msg.what){
                    case 1:
                        adapter.updateCare(pos,fans_list);
                        break;
                    case 2:
                        adapter.updateNotCare(pos,fans_list);
                        break;
                    case 3:
                        adapter.updateCareEachOther(pos,fans_list);
                        break;
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_fans, container, false);
        fans_list = (ListView) rootView.findViewById(R.id.fans_list);
        //创建一个朋友添加尾部，他其实就是一个button
        View myView= LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        //查找到下载更多按钮
        loadMoreButton = (Button) myView.findViewById(R.id.loadMoreButton);
        //给下载更多按钮添加响应事件
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变下载更多按钮的文字信息
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                isLoading=true;
                // Asks for the page after lastId for the person id held by CareAndFansActivity.
                getFansList(CareAndFansActivity.id,lastId);
            }
        });
        // Added once, before any adapter is set, and the ListView keeps it as the last row across
        // the later setAdapter calls.
        fans_list.addFooterView(myView); //增加底部View
        fans_list.setOnScrollListener(this);
        return rootView;
    }

    /**
     * 获取粉丝数据
     * @param personId 用户的ID
     */
    private void getFansList(Long personId ,Long lastId) {
        // The id and cursor go in the query string; for personId 7 and lastId 0 the path ends in
        // ?personId=7&lastId=0.
        String path= HttpAddress.GetFansList+"?personId="+personId+"&lastId="+lastId;
        Log.v("path",path);
        RequestParams requestParams=new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson=new Gson();
                Log.v("fans",s);
                fansList=new ArrayList<>();
                InterestedPersonBean interestPersonBean=gson.fromJson(s, InterestedPersonBean.class);
                fansList=interestPersonBean.getData();
                // The cursor moves only when the page has rows, so after an empty reply the next
                // request asks for the same page again.
                if(fansList.size()>0){
                    MyFansFragment.this.lastId=fansList.get(fansList.size()-1).getId();
                }
                for (int item=0;item<fansList.size();item++){
                    allList.add(fansList.get(item));
                }
                // Example: after two pages of 10, lastcount is 20; a third reply with 0 rows
                // leaves allList at 20, equal to lastcount, so the footer shows the no-more
                // message instead.
                if(allList.size()!=lastcount){
                    lastcount=allList.size();
                }else{
                    loadMoreButton.setText("已经没有更多数据了...");
                }
                isLoading=false;
                // A new adapter is built on every reply over the whole allList, so old and new
                // rows show together; this field is also the adapter the handler and
                // onScrollStateChanged use.
                adapter=new PersonAdapter(getActivity(),allList,2);
                fans_list.setAdapter(adapter);
                // Restores the scroll position taken from onScroll, because setAdapter starts the
                // list at the top.
                fans_list.setSelection(selectedId);
                fans_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is used directly as an index into allList. This works
                        // because the only extra row is the footer, which comes after the data
                        // rows and is skipped here.
                        if (position >= allList.size()) {
                            return;
                        }
                        // Opens FriendShipActivity for the tapped fan, passing their id under the
                        // key "id".
                        Long otherId=allList.get(position).getId();
                        Intent friendShip=new Intent();
                        friendShip.setClass(getActivity(), FriendShipActivity.class);
                        friendShip.putExtra("id",otherId);
                      getActivity().startActivity(friendShip);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("fans","error");
                Log.v("fans",throwable.toString());
                // Clearing the flag lets a later scroll to the footer try again.
                isLoading=false;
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
        // Example: with 20 fans the adapter count is 20, so the footer sits at position 20; a load
        // starts only when the list stops with row 20 as the last visible row and no request is
        // pending.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex&&isLoading==false) {
            //滚动到底部后自动加载，判断listview已经停止滚动并且最后可视的条目等于adapter的条目
            loadMoreButton.setText("正在加载...");
            isLoading=true;
            getFansList(CareAndFansActivity.id,lastId);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // firstVisibleItem是当前第1个显示项，visibleItemCount是当前可显示总数，totalItemCount是所有项
        this.visibleItemCount = visibleItemCount;
        // Example: first visible row 15 with 6 rows on screen gives 20.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        selectedId=firstVisibleItem;
          }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The reload runs only when the fragment's view is already on screen and the list is
        // shown; calls made before the view exists do nothing here.
        if(isVisible()){
            if(isVisibleToUser&&fans_list.getVisibility()==View.VISIBLE){
                // Becoming visible restarts from the first page.
                allList.clear();
                // Without this reset, a first page of 10 after an earlier total of 10 would match
                // lastcount and be shown as the end of the data.
                lastcount=0;
                // The cursor 0 is passed directly; the field lastId is then replaced by the last
                // id in the reply.
                getFansList(CareAndFansActivity.id,0L);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

}
