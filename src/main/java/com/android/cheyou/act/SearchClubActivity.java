/*
 * Shows clubs whose name matches the "key" extra, then routes a tapped club to a screen for the
 * user's role in it. onCreate sends one search with lastId -1, and the response fills a grid
 * adapter or shows the "none" text when nothing matches. A tap takes that club's id from the
 * current result list and asks the server for the user's role. Depending on the role string, one
 * of three activities opens with the id as the "clubId" extra.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.adapter.MyListViewAdapter;
import com.android.cheyou.bean.EventClubItemdBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SearchClubActivity extends Activity {


    private TopBar topBar;

    private List<EventClubItemdBean.DataBean> searchClubBeanList;
    private GridView club_list;
    private MyListViewAdapter adapter;
    private Activity activity;
    /**
     * Role string from the last identity response; reset to null once that response is handled.
     */
    private String identity=null;
    private TextView tv_none;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_search_club);

        topBar = (TopBar) findViewById(R.id.topbar);
        tv_none=(TextView)findViewById(R.id.tv_none);

        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        activity=this;
        club_list=findViewById(R.id.club_list);

        Intent intent=getIntent();

        String key= intent.getStringExtra("key");
        // The only search request here, with lastId -1; no later page is requested in this class.
        getSearchClub(key,(long)-1);

    }
    private void getSearchClub(String key,Long ld){
        try {
            // Keyword is URL-encoded, so spaces and non-ASCII text survive the query string.
            final String  str= URLEncoder.encode(key,"UTF-8");
            String path=HttpAddress.SearchClub+"?club="+str+"&lastId="+ld;
            RequestParams requestParams=new RequestParams(path);
            HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
            httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.v("getSearchClub",s);
                    searchClubBeanList=new ArrayList<>();
                    Gson gson=new Gson();
                    EventClubItemdBean eventClubItemdBean=gson.fromJson(s,EventClubItemdBean.class);
                    searchClubBeanList=eventClubItemdBean.getData();
                    Log.v("list",searchClubBeanList.toString());
                    // Exactly one of the grid and the "none" text is visible after each response.
                    if(searchClubBeanList.size()>0) {
                        club_list.setVisibility(View.VISIBLE);
                        tv_none.setVisibility(View.GONE);
                        }
                    else{
                        club_list.setVisibility(View.GONE);
                        tv_none.setVisibility(View.VISIBLE);

                        }
                    adapter= new MyListViewAdapter(activity,searchClubBeanList);
                    club_list.setAdapter(adapter);
                    club_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the same list given to the adapter, so the
                            // tapped cell maps to its club's id.
                            Long clubId =(long)searchClubBeanList.get(position).getId();
                            getPersonIdentity(clubId);
                        }
                    });

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.v("getSearchClub","error");
                    Log.v("getSearchClub",throwable.toString());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前用户在俱乐部是什么角色
     */
    private void getPersonIdentity(Long id)
    {
        String path=HttpAddress.GetPersonIdentity+"?clubId="+id;
        RequestParams requestParams=new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade=new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("getPersonIdentity",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // The role is read from the "data" field; a reply without it throws
                    // JSONException, is caught, and nothing opens.
                    identity=jsonObject.getString("data");
                    Intent intent=new Intent();
                    if(identity!=null) {
                        // ADMINISTRATOR and CREATOR share the management screen, MEMBER opens the
                        // member home page and VISITOR the visitor page, each with clubId.
                        switch (identity) {
                            case "ADMINISTRATOR":
                            case "CREATOR":
                                intent.setClass(activity, CheYouClubManageActivity.class);
                                intent.putExtra("clubId", id);
                                break;
                            case "MEMBER":
                                intent.setClass(activity, VipHomePageActivity.class);
                                intent.putExtra("clubId", id);
                                break;

                            case "VISITOR":
                                intent.setClass(activity, TouristHomePageActivity.class);
                                intent.putExtra("clubId", id);
                                break;
                            default:

                                break;

                        }
                        activity.startActivity(intent);
                    }
                    // Cleared after every successful parse so a later tap never reuses an old
                    // role.
                    identity=null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("getPersonIdentity","error");
                Log.v("getPersonIdentity",throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
