/*
 * Shows a car club's circle posts in a list and loads them from the server one page at a time.
 * onCreateView takes the club id from whichever host activity the fragment tag names, reads the
 * user's id and nickname from the userInfo preferences, and requests the first page with a cursor
 * of 0. The load-more button, or scrolling to the end, requests the next page using lastId, the id
 * of the last post received. Each successful page is appended to allList, a new adapter is set
 * over it, and the scroll position recorded by onScroll is restored. Most state lives in static
 * fields so the static getAllCircle and the handler can reach it, so the view, context and tag of
 * the most recently created fragment are the ones used.
 */
package com.android.cheyou.fragment;

import android.app.Activity;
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
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.adapter.CheYouCirCleAdapter;
import com.android.cheyou.bean.ClubCircleBean;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.MyListView;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Acts as its own scroll listener: onScroll records the visible range, and onScrollStateChanged
 * uses it to decide when to request the next page.
 */
public class ChildFragmentCircle extends Fragment implements AbsListView.OnScrollListener {
    private Long clubId;//车友会的id
    private static Long userId;
    private static String userName;
    public static MyListView circle_list;
    public static List<ClubCircleBean.DataBean> circleList;
    public static CheYouCirCleAdapter adapter = null;
    public static Handler handler;
    public static Activity activity;
    /**
     * Set true after a page is parsed and shown, and false after a failed request; a cancelled
     * request leaves it unchanged.
     */
    public static boolean isSuccess = false;
    private static Context context;
    private static String TAG;
    private int visibleLastIndex = 0;//最后的可视项索引

    private int visibleItemCount;// 当前窗口可见项总数

    /**
     * Size of allList after the previous load, compared with the new size to detect a load that
     * added nothing.
     */
    private static int lastcount = 0;
    /**
     * Paging cursor sent as lastId: 0 for the first page, then the id of the last post of the most
     * recent non-empty page. An empty page leaves it unchanged, so the next attempt asks for the
     * same page again.
     */
    private static Long lastId = 0l;
    /**
     * First visible row recorded by onScroll, restored after each adapter swap.
     */
    private static int selectedId = 0;
    /**
     * Every post loaded since this fragment was created, in page order. The adapter is always
     * built on this list, not on the latest page alone.
     */
    private static List<ClubCircleBean.DataBean> allList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new list for each created fragment, so posts held from a previous instance are
        // dropped.
        allList=new ArrayList<>();
        //处理后台消息
         handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int position = 0;
                // Messages carry what 1 (comments changed), 2 (praise added) or 3 (praise
                // removed), with the row position in arg1, and each is forwarded to the adapter
                // for circle_list; any other what is ignored. The adapter must already exist, and
                // only a successful load builds it.
                switch (msg.what) {
                    case 1:
                        //更新评论
                        position = msg.arg1;
                        adapter.upComments(position, circle_list);
                        // Only the comment update resizes circle_list through LvHeightUtil
                        // afterwards; praise changes leave its height as is.
                        LvHeightUtil.setListViewHeightBasedOnChildren(circle_list);
                        break;
                    case 2:
                        //点赞
                        position = msg.arg1;
                        adapter.updatePraise(position, circle_list);
                        break;
                    case 3:
                        //取消赞
                        position = msg.arg1;
                        adapter.updateCancelPraise(position, circle_list);
                        break;
                }
            }
        };
    }

    /**
     * Static so the static request callbacks can reset its text and clickability after each
     * request.
     */
    static Button loadMoreButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_circle, container, false);
        context=getActivity();
        TAG=getTag();
        // The tag decides which host activity supplies clubId and owns the empty-state views, so
        // it must be manager, member or tourist. A null tag makes this String switch throw
        // NullPointerException, and any other tag leaves clubId null.
        switch (TAG) {
            case "manager":
                clubId = CheYouClubManageActivity.clubId;
                CheYouClubManageActivity.tv_none.setVisibility(View.GONE);
                CheYouClubManageActivity.layout_fragment.setVisibility(View.VISIBLE);
                break;
            case "member":
                clubId = VipHomePageActivity.clubId;
                VipHomePageActivity.tv_none.setVisibility(View.GONE);
                VipHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                break;
            case "tourist":
                clubId = TouristHomePageActivity.clubId;
                TouristHomePageActivity.tv_none.setVisibility(View.GONE);
                TouristHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                break;
        }

        // The stored id is a string parsed to Long: a missing id becomes 0, while a non-numeric
        // value throws NumberFormatException.
        userId = Long.parseLong(getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS)
                .getString("id", "0"));
        userName = getActivity().getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS)
                .getString("nickName", "");

        // Requests the first page with cursor 0. The request is asynchronous, and its success
        // handler uses circle_list, activity and loadMoreButton, which are assigned just below.
        getAllCircle(clubId, 0l);
        circle_list = (MyListView) view.findViewById(R.id.circle_list);
        activity = getActivity();
        loadMoreButton = (Button) view.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreButton.setText("正在加载...");
                // Disabling the button until the answer arrives prevents a second request for the
                // same cursor; both the success and error handlers enable it again.
                loadMoreButton.setClickable(false);
                getAllCircle(clubId, lastId);
            }
        });
        //监听滚动状态
        circle_list.setOnScrollListener(this);
        return view;
    }
    /*
     获取车友会俱乐部内圈子
     */
    public static void getAllCircle(Long clubId, Long id) {
        ProgressBarUtils.show(context, "正在加载车友圈", true);
        // clubId and the cursor are appended as query parameters, so clubId 7 with id 0 gives the
        // query ?clubId=7&lastId=0.
        String path = HttpAddress.ThroughClubCircle + "?clubId=" + clubId + "&lastId=" + id;
        Log.v("path", path);
        RequestParams params = new RequestParams(path);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //返回成功
                circleList = new ArrayList<>();
                Log.v("getAllCircle", "success");
                Log.v("getAllCircle", result);
                Gson gson = new Gson();
                ClubCircleBean clubCircleBean = gson.fromJson(result, ClubCircleBean.class);
                circleList = clubCircleBean.getData();
                // The size of the new page decides both the cursor update and the first
                // empty-state choice.
                int length=circleList.size();
                if (length>0){
                    // The last post's id becomes the cursor for the next request.
                    lastId = circleList.get(length - 1).getId();
                    switch (TAG) {
                        case "manager":
                            CheYouClubManageActivity.tv_none.setVisibility(View.GONE);
                            CheYouClubManageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                        case "member":
                            VipHomePageActivity.tv_none.setVisibility(View.GONE);
                            VipHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                        case "tourist":
                            TouristHomePageActivity.tv_none.setVisibility(View.GONE);
                            TouristHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                    }
                }else {
                    // This choice reflects only the new page; the check on allList below overrides
                    // it.
                    switch (TAG) {
                        case "manager":
                            CheYouClubManageActivity.tv_none.setVisibility(View.VISIBLE);
                            CheYouClubManageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            CheYouClubManageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                        case "member":
                            VipHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                            VipHomePageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            VipHomePageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                        case "tourist":
                            TouristHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                            TouristHomePageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            TouristHomePageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                    }
                }
                //添加新的list到总集合里面
                for (int i=0;i<length;i++){
                    allList.add(circleList.get(i));
                }
                // Decided on the whole accumulated list, so an empty later page does not hide
                // posts already shown. With 10 posts loaded and an empty next page, the branch
                // above hides the list and this one shows it again.
                if (allList.size()>0){
                    switch (TAG) {
                        case "manager":
                            CheYouClubManageActivity.tv_none.setVisibility(View.GONE);
                            CheYouClubManageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                        case "member":
                            VipHomePageActivity.tv_none.setVisibility(View.GONE);
                            VipHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                        case "tourist":
                            TouristHomePageActivity.tv_none.setVisibility(View.GONE);
                            TouristHomePageActivity.layout_fragment.setVisibility(View.VISIBLE);
                            break;
                    }
                }else {
                    switch (TAG) {
                        case "manager":
                            CheYouClubManageActivity.tv_none.setVisibility(View.VISIBLE);
                            CheYouClubManageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            CheYouClubManageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                        case "member":
                            VipHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                            VipHomePageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            VipHomePageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                        case "tourist":
                            TouristHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                            TouristHomePageActivity.tv_none.setText("该车友会下暂无新的圈子。");
                            TouristHomePageActivity.layout_fragment.setVisibility(View.GONE);
                            break;
                    }
                }
                //数据集没改变，则提示无更多数据
                if (allList.size() != lastcount) {
                    lastcount = allList.size();
                } else if (allList.size()>0&&lastcount>0) {
                    Toast.makeText(context, "已经没有更多数据了。", Toast.LENGTH_SHORT).show();
                }
                Log.v("circlelist", circleList.toString());
                Log.v("getAllCircle", circleList.toString());
                adapter = null;

                // A fresh adapter over allList replaces the old one on every page, and the
                // fragment tag is passed as the role string.
                switch (TAG) {
                    case "manager":
                        adapter = new CheYouCirCleAdapter(activity, allList, userId, userName, "manager");
                        break;
                    case "member":
                        adapter = new CheYouCirCleAdapter(activity, allList, userId, userName, "member");
                        break;
                    case "tourist":
                        adapter = new CheYouCirCleAdapter(activity, allList, userId, userName, "tourist");
                        break;
                }

                circle_list.setAdapter(adapter);
                // setAdapter returns the list to the top, so the first row that was visible before
                // the load, saved by onScroll, is selected again.
                circle_list.setSelection(selectedId);
                //隐藏进度条
                ProgressBarUtils.dismissDialog();
                isSuccess = true;
                loadMoreButton.setClickable(true);
                loadMoreButton.setText("加载更多");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("getAllCircle", "error");
                Log.e("getAllCircle", throwable.toString());
                ProgressBarUtils.dismissDialog();
                isSuccess = false;
                //请求错误时运行代码
                //解析错误信息
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    Gson gson = new Gson();
                    // The server's error body is read as an ErrorBean. Gson returns null for a
                    // null body, and in that case no toast is shown.
                    ErrorBean errorBean = gson.fromJson(httpException.getResult(), ErrorBean.class);
                    if (errorBean != null) {
                        Toast.makeText(context, errorBean.getErrorReason(), Toast.LENGTH_SHORT).show();
                    }
                }
                // The button is restored on failure as well, so the user can retry with the
                // unchanged lastId.
                loadMoreButton.setClickable(true);
                loadMoreButton.setText("加载更多");
            }

            @Override
            public void onCancelled(CancelledException e) {
                //当取消一个请求的时候运行代码
            }

            @Override
            public void onFinished() {
                //请求结束时候执行代码
            }
        });
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The static adapter is built by the first answer; until then there is nothing to load
        // more of.
        if (adapter == null) {
            return;
        }
        int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;// 用于标示 "正在加载..."
        // Auto-load fires when scrolling stops and the last visible row index equals the adapter's
        // count, which is one row beyond the last data item. With 10 posts at indexes 0 to 9,
        // visibleLastIndex must reach 10. Unlike the button, this path does not disable clicking
        // before it sends the request.
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {// 如果滚动到最后一页, 自动啊加载
            loadMoreButton.setText("正在加载...");
            getAllCircle(clubId, lastId);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;

        // Example: rows 5 to 10 on screen give firstVisibleItem 5 and visibleItemCount 6, so
        // visibleLastIndex is 10.
        this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        // Saved so getAllCircle can restore this row after it rebuilds the adapter.
        selectedId = firstVisibleItem;
    }
}
