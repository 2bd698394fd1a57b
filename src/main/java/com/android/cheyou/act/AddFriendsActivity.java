/*
 * Searches users by name and shows the results as a paged list that grows as the user scrolls or
 * taps the footer button. The search button resets paging state and starts a request. Each
 * response is appended to allList, the last item's id becomes the cursor lastId for the next page,
 * and the adapter is rebuilt over the whole list. Scroll callbacks track the last visible position
 * and first visible item, so the next page loads when the footer comes into view and the rebuilt
 * list keeps its scroll position. A public static handler lets other code update one row's follow
 * state by position.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.PersonAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 加友界面
 */
public class AddFriendsActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener {

    private Activity activity;
    Button loadMoreButton;
    private String word;//保存输入框中搜索的关键字
    private ListView search_list;
    private ImageView btn_search;
    /**
     * Paging cursor sent as lastId; 0 asks for the first page, and it is replaced by the id of the
     * last loaded person after each non-empty page.
     */
    private Long lastId = 0L;
    /**
     * Page size requested from the server on every call.
     */
    private int num = 18;
    private PersonAdapter adapter;
    private TopBar topBar;//标题栏
    private int visibleLastIndex = 0;//最后的可视项索引
    private int visibleItemCount = 0;// 当前窗口可见项总数
    /**
     * Size of allList after the previous response; a response that leaves the size unchanged means
     * there are no further pages.
     */
    private int lastcount=0;
    private TextView tv_no;
    private EditText ed_search;
    private boolean isLoading = false;//加载状态,用于保存当前是否正处于加载中，如果处于加载中,就过滤滚动加载操作
    /**
     * First visible position recorded in onScroll and restored after the adapter is rebuilt.
     */
    private int selectedId;
    private List<InterestedPersonBean.DataEntity>allList=new ArrayList<>();
    public static Handler handler;
    private List<InterestedPersonBean.DataEntity> personList = new ArrayList<>();
    /**
     * Keyword of the current search, reused by both load-more paths so later pages query the same
     * name.
     */
    private String searchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        topBar=(TopBar)findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFriendsActivity.this.finish();
            }
        });
        activity=this;
        btn_search=(ImageView)findViewById(R.id.btn_search);
        ed_search=(EditText)findViewById(R.id.ed_search);
        search_list=(ListView)findViewById(R.id.search_list);
        tv_no = (TextView)findViewById(R.id.tv_no);
//       设置底部加载更多
        LayoutInflater inflater = getLayoutInflater();
        View loadmoreView = inflater.inflate(R.layout.footer_view,null);
        loadMoreButton = (Button)loadmoreView.findViewById(R.id.loadMoreButton);
        //加载更多点击事件
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks loading before the request so the scroll trigger in onScrollStateChanged
                // does not start a second request for the same page.
                loadMoreButton.setText("正在加载...");
                loadMoreButton.setClickable(false);
                isLoading = true;
                try {
                    getSearchFriends(searchName,num,lastId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        // The footer takes the position right after the last data item, which onScrollStateChanged
        // relies on when deciding to load more.
        search_list.addFooterView(loadmoreView);
        search_list.setOnScrollListener(this);
        btn_search.setOnClickListener(this);
        //接收子线程信息，关注，取消关注，互相关注
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int pos=msg.arg1;//根据pos更新界面对应Item状态
                switch (msg.what) {
                    case 1://1表示关注成功
                        adapter.updateCare(pos, search_list);
                        break;
                    case 2://2表示取消关注成功
                        adapter.updateNotCare(pos, search_list);
                        break;
                    case 3://3表示互相关注成功
                        adapter.updateCareEachOther(pos, search_list);
                        break;
                }
            }
        };
    }

    /**
     * 搜索好友
     * @param search
     */
    private void getSearchFriends(final String search,final int num,final Long id) throws UnsupportedEncodingException {
        searchName = search;
        // The keyword is URL-encoded as UTF-8 before it goes into the query string, so spaces and
        // non-ASCII characters are escaped.
        String userName = URLEncoder.encode(search, "UTF-8");
        String param = "?name=" + userName  + "&num=" + num +"&lastId="+ id;
        String url = HttpAddress.SearchUser + param;
        RequestParams requestParams = new RequestParams(url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getSearchFriends","success");
                Log.v("getSearchFriends", s);
                InterestedPersonBean interestedPersonBean=null;
                Gson gson=new Gson();
                interestedPersonBean=gson.fromJson(s, InterestedPersonBean.class);
               personList = interestedPersonBean.getData();

                // Appends rather than replaces, so allList accumulates every page since the last
                // new search.
                for (int i = 0; i < personList.size() ; i++) {
                    allList.add(personList.get(i));
                }
                // Worked example: a first page of 18 takes allList from 0 to 18 and lastcount
                // becomes 18; if the next page is empty the size stays 18, matches lastcount, and
                // the footer reports no more data.
                if (allList.size()!=lastcount){
                    lastcount=allList.size();
                }else {
                    loadMoreButton.setText("已经没有更多数据了...");
                }

                // An empty page leaves lastId unchanged, so the next request asks for the same
                // page again.
                if(personList.size()>0){
                    lastId=(allList.get(allList.size()-1).getId());
                }
                Log.v("lastId", "" + String.valueOf(lastId));
                if(allList.size()>0){
                    search_list.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.GONE);
                }else{
                    tv_no.setText(R.string.no_search);
                    tv_no.setVisibility(View.VISIBLE);
                    search_list.setVisibility(View.GONE);
                }
                isLoading = false;
                // A new adapter is built over the full list on every response, which resets the
                // list to the top; the following setSelection returns it to the row that was first
                // visible before loading.
                adapter = new PersonAdapter(activity,allList,4);
                search_list.setAdapter(adapter);
                search_list.setSelection(selectedId);//重新加载到上次的位置
                loadMoreButton.setClickable(true);//重新加载按钮可以使用
                search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Position indexes allList directly; the footer sits after the data items
                        // and is skipped.
                        if (position >= allList.size()) {
                            return;
                        }
                        Long personId=allList.get(position).getId();
                        Intent intent = new Intent();
                        intent.setClass(activity, FriendShipActivity.class);
                        intent.putExtra("id",personId);
                        activity.startActivity(intent);
                    }
                });
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getSearchFriends","error");
                Log.v("getSearchFriends", throwable.toString());
                // Clearing the flag lets the next scroll to the footer retry the request.
                isLoading = false;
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
    public void onClick(View view) {
            // A new search starts from scratch: the accumulated list, cursor and size counter are
            // reset before the first page is requested.
            allList.clear();
            lastId = 0L;
            lastcount = 0;
            word = ed_search.getText().toString();
        try {
            getSearchFriends(word,num,lastId);
            word = null;
        } catch (UnsupportedEncodingException e) {
          }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // getCount covers data rows only, so lastIndex is the footer's position; for example, with
        // 18 rows the footer is position 18.
        int itemsLastIndex = adapter.getCount() - 1; //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;//加上底部的loadMoreView项
        // Loads the next page only when scrolling has stopped with the footer as the last visible
        // row and no request is in flight; for example, firstVisibleItem 10 with 9 visible rows
        // gives visibleLastIndex 18, matching the footer of an 18-row list.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex && !isLoading){
            loadMoreButton.setText("正在加载...");
            isLoading = true;
            try {
                getSearchFriends(searchName,num,lastId);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row, footer included, compared against the footer position in
        // onScrollStateChanged.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        selectedId = firstVisibleItem;
    }
    //返回键关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen; key repeats go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
