/*
 * Shows a club's members in a grid, with paging and a search box. onCreateView loads the first
 * page. Each page reply is appended to allList, and the id of its last member becomes lastId, the
 * cursor for the next request. The AutoLoadListener callback asks for the next page. Typing a
 * non-empty query shows search results only; clearing the box empties allList and reloads from
 * lastId 0. A static Handler lets other code ask the adapter to change a member's manager state at
 * a given position.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.Listener.AutoLoadListener;
import com.android.cheyou.R;
import com.android.cheyou.act.CheYouSettingsActivity;
import com.android.cheyou.adapter.ClubMemberAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class MemberChildFragment extends Fragment{
    private MyGridView girdView ;
    private List<InterestedPersonBean.DataEntity> memberList = new ArrayList<>();
    private EditText search_member;
    private ClubMemberAdapter adapter;
    /**
     * Static so other classes can post to it; each onCreate replaces it with one tied to this
     * instance's adapter and grid.
     */
    public static Handler handler;
    private TextView tv_none;

    /**
     * Paging cursor, starting at 0: the id of the last member in the most recent non-empty page,
     * sent as lastId on the next request.
     */
    private Long lastId = 0L;
    /**
     * Every member loaded in paging mode; created in onCreateView, appended to by getClubMembers
     * and cleared when the search text becomes empty.
     */
    private List<InterestedPersonBean.DataEntity> allList;
    /**
     * The size of allList after the last page that added members; an unchanged size after a reply
     * means no new data.
     */
    private int lastcount=0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // msg.arg1 carries the adapter position; what 1 calls CancelManager and what 2 calls
        // UpManager, and other values are ignored. Messages assume adapter has been set by a
        // completed load.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int pos = msg.arg1;
                switch (msg.what) {
                    case 1:
                        adapter.CancelManager(pos, girdView);
                        break;
                    case 2:
                        adapter.UpManager(pos, girdView);
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.childfragment_member,container,false);
        allList = new ArrayList<>();
        girdView = (MyGridView)view.findViewById(R.id.manage_member_gird);
        search_member = (EditText) view.findViewById(R.id.search_member);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        // The first page uses the current lastId (0 on first creation) and passes no position to
        // restore.
        getClubMembers(CheYouSettingsActivity.clubId,lastId,null);
        //搜索俱乐部成员监听
        search_member.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change sends a separate search request, so fast typing issues
                // one request per keystroke.
                if (s != null && !s.toString().isEmpty()){
                    String key = s.toString();
                    getSearchMembers(key, CheYouSettingsActivity.clubId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restarts paging: allList is cleared and the load is sent with
                // lastId 0, so the grid refills from the first page.
                if ((s == null || s.toString().isEmpty())){
                    allList.clear();
                    getClubMembers(CheYouSettingsActivity.clubId,0L,null);
                }
            }
        });

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //加载更多数据的回调方法
    AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute(int count , int position) {
            // Only a count of 2 from the listener fetches the next page; the position is passed
            // through so the grid can be moved back to it.
            if(count == 2){
                getClubMembers(CheYouSettingsActivity.clubId,lastId,position);
            }
        }
    };

    //获取俱乐部成员
    private void getClubMembers(Long id, Long ld, final Integer position){
        tv_none.setVisibility(View.GONE);
        girdView.setVisibility(View.VISIBLE);
        ProgressBarUtils.show(getActivity(), "正在加载俱乐部成员",true);
        // With clubId 5 and lastId 120 the query is "?clubId=5&lastId=120".
        String path = HttpAddress.GetClubMembers + "?clubId="+id +"&lastId="+ld;
        RequestParams requestParams = new RequestParams(path);
        Log.v("requestParams",""+requestParams);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getClubMembers","success");
                Log.v("getClubMembers",result);
                Gson gson = new Gson();
                InterestedPersonBean interestPersonBean= gson.fromJson(result, InterestedPersonBean.class);
                memberList = interestPersonBean.getData();
                int count = memberList.size();
                if(count > 0){
                    // An empty page leaves lastId unchanged, so the next request asks for the same
                    // page again.
                    lastId = memberList.get(count-1).getId();//获取lastId
                    Log.v("lastId",""+lastId);
                }
                for(int i=0;i<count;i++){
                    allList.add(memberList.get(i));
                }

                // For example, 20 members held and a reply adding 10 makes 30, so lastcount
                // becomes 30; a later reply adding none keeps 30 and shows the toast.
                if (allList.size() != lastcount){//有新数据时记录总数
                    lastcount = allList.size();
                }else{
                    //没有新数据，提醒用户
                    Toast.makeText(getActivity(), "没有更多数据了... ",Toast.LENGTH_SHORT).show();
                }

                // A new scroll listener is attached after each reply, replacing the previous one.
                AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
                girdView.setOnScrollListener(autoLoadListener);

                // Only loads started by the auto-load callback carry a position; the initial load
                // and the reset after clearing search pass null.
                if(position !=null){
                    girdView.setSelection(position);
                }
                // The adapter is rebuilt over the whole of allList on each page, not just the new
                // members.
                adapter = new ClubMemberAdapter(getActivity(),allList);
                girdView.setAdapter(adapter);
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("getClubMembers","error");
                Log.v("getClubMembers",ex.toString());
                // On error only the dialog is closed; lastId and allList are untouched, so the
                // next trigger requests the same page.
                ProgressBarUtils.dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //搜索俱乐部成员
    private void getSearchMembers(String key, Long id){
        //拼接
        try {
            // Encoding keeps spaces and non-ASCII characters valid inside the query; a space
            // becomes "+".
            String name = URLEncoder.encode(key, "UTF-8");
            String path = HttpAddress.SearchClubMembers + "?name="+name +"&clubId="+id;
            RequestParams requestParams = new RequestParams(path);
            HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
            httpUtilsFacade.request(HttpMethod.GET, requestParams, new  Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.v("getSearchMembers",result);
                    Gson gson = new Gson();
                    InterestedPersonBean interestPersonBean= gson.fromJson(result, InterestedPersonBean.class);
                    // Search results overwrite memberList and get their own adapter, separate from
                    // allList, which still holds the paged members.
                    memberList = interestPersonBean.getData();
                    if(memberList != null){
                        if(memberList.size()>0){
                            tv_none.setVisibility(View.GONE);
                            girdView.setVisibility(View.VISIBLE);
                            adapter = new ClubMemberAdapter(getActivity(), memberList);
                            girdView.setAdapter(adapter);
                        }else{
                            // An empty result list, like a null one below, hides the grid and
                            // shows the empty-state text.
                            tv_none.setVisibility(View.VISIBLE);
                            girdView.setVisibility(View.GONE);
                        }
                    }else{
                        tv_none.setVisibility(View.VISIBLE);
                        girdView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    // Search errors are only logged; the grid keeps whatever it last showed.
                    Log.v("getSearchMembers","error");
                    Log.v("getSearchMembers",throwable.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Required by the checked signature; UTF-8 is a charset every Java platform must
            // support.
            e.printStackTrace();
        }
    }
}
