/*
 * Fragment showing a car club's current event: its name and date range, its route in a
 * RecyclerView and a paged list of discussion comments. getInstance stores the club id in a static
 * field. onCreateView wires the views and requests the first page, and getNetData passes each
 * response to parseData, which fills the route and date views and appends comments. The fragment's
 * tag (manager, member or tourist) decides which host activity's static tv_none and
 * layout_fragment views are toggled, and whether the talk button opens the input dialog. mTeamId,
 * mClubId and fragment are static and shared by all instances.
 */
package com.android.cheyou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.adapter.DiscussAdapter;
import com.android.cheyou.adapter.ShowRouteRecyclerViewAdapter3;
import com.android.cheyou.bean.CheYouClubEventBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.LvHeightUtil;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 车友会信息中的活动fragment类
 */
public class ChildFfragmentClubEvent extends Fragment implements InputIDialogFragment2.ICallBack {
    private Context mContext;
    TextView mTvNameDate;
    TextView mJoinTalk;
    private String TAG = "ChildFfragmentClubEvent";
    private ShowRouteRecyclerViewAdapter3 mAdapter;
    RecyclerView mDetailRecyclerView;
    ListView mCommentList;
    private List<CheYouClubEventBean.DataBean.DiscussBean> mDiscussList = new ArrayList<>();
    private DiscussAdapter mDiscussAdapter;
    TextView mTvNotice;
    private LinearLayout layout_event;
    /**
     * Set to this in onCreateView, so it points to the instance whose view was created most
     * recently.
     */
    public static ChildFfragmentClubEvent fragment;
    /**
     * Id of the event team from the latest parsed response; sent as the teamId extra when the
     * name/date row is clicked.
     */
    public static int mTeamId;
    /**
     * Static, so calling setmClubId on any instance changes the club id that every instance sends
     * in its requests.
     */
    public static long mClubId;
    /**
     * Page size: set to 10 in onCreateView and sent as num on every request.
     */
    private int mNum;
    private TextView join_talk;
    /**
     * Compared against "manager", "member" and "tourist"; any other value matches no branch.
     */
    private String tag;

    public ChildFfragmentClubEvent() {

    }

    public static ChildFfragmentClubEvent getInstance(long clubId) {
        ChildFfragmentClubEvent fragmentClubEvent = new ChildFfragmentClubEvent();
        fragmentClubEvent.setmClubId(clubId);
        return fragmentClubEvent;
    }

    public void setmClubId(long clubId) {
        mClubId = clubId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.childfragment_event, container, false);
        // Read once per view creation; parseData and the talk button both use this copy.
        tag = getTag();
        mTvNameDate = (TextView) view.findViewById(R.id.tv_name_date);
        mJoinTalk = (TextView) view.findViewById(R.id.join_talk);
        mDetailRecyclerView = (RecyclerView) view.findViewById(R.id.detail_recyclerView);
        mCommentList = (ListView) view.findViewById(R.id.comment_list);
        mTvNotice = (TextView) view.findViewById(R.id.tv_notice);
        layout_event = (LinearLayout) view.findViewById(R.id.layout_event);
        mContext = getActivity();
        fragment = this;
        mNum = 10;
        // First page: lastId 0 makes parseData clear mDiscussList before it adds rows.
        getNetData(mClubId, mNum, 0);
        // Hidden until parseData finds the comment list empty.
        mTvNotice.setVisibility(View.GONE);

        mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            //当滚动到底部的时候上拉加载更多每页显示10个
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling stops with row mNum-1 as the last visible row,
                // for example index 9 for a page size of 10. That row exists, so get(mNum-1)
                // succeeds, and its id becomes lastId for the next request.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == mNum - 1) {
                    int mLastId = mDiscussList.get(mNum - 1).getId();
                    getNetData(mClubId, mNum, mLastId);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mTvNameDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens member management for the current event team, then finishes the host
                // activity.
                Intent intent = new Intent(mContext, TripManageMemberActivity.class);
                intent.putExtra("teamId", mTeamId);
                startActivity(intent);
                getActivity().finish();
            }
        });

        mJoinTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manager and member tags show the input dialog on their host activity's static
                // fragment manager; a tourist only gets a toast.
                if ("manager".equals(tag)) {
                    new InputIDialogFragment2().show(CheYouClubManageActivity.fragmentManager, "");
                } else if ("member".equals(tag)) {
                    new InputIDialogFragment2().show(VipHomePageActivity.fragmentManager, "");
                } else if ("tourist".equals(tag)) {
                    Toast.makeText(getActivity(), "只有加入该车友会,才能参与讨论!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //当clubActivity不是tourist
        if (!"tourist".equals(tag)) {
            // Replaces the listener set above with one that does the same thing, so a click
            // behaves the same for every tag.
            mTvNameDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TripManageMemberActivity.class);
                    intent.putExtra("teamId",mTeamId);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
        return view;
    }

    /**
     * Callback from InputIDialogFragment2: a start value of 1 reloads the first page and replaces
     * the comments; any other value does nothing.
     */
    @Override
    public void netData(int start) {
        if(start == 1){
            getNetData(mClubId, mNum, 0);
        }
    }

    //获取网络数据
    private void getNetData(long clubId, int num, final int lastId) {

        // Paging goes in the query string; for example, clubId 5, num 10 and lastId 0 give
        // "?clubId=5&num=10&lastId=0" appended to the event URL.
        String parameter = "?clubId=" + clubId + "&num=" + num + "&lastId=" + lastId;
        String url = HttpAddress.CheYouClubEvent;
        RequestParams params = new RequestParams(url + parameter);
        HttpUtilsFacade utils = new HttpUtilsFacade();
        utils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // lastId is passed on to parseData so it can tell a first page from a later one.
                parseData(result, lastId);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //解析数据
    private void parseData(String result, int lastId) {
        // The first page (lastId 0) replaces the list; a later page is added after it.
        if (lastId == 0) {
            mDiscussList.clear();
        }
        GsonTools tools = new GsonTools();
        CheYouClubEventBean bean = tools.changeGsonToBean(result, CheYouClubEventBean.class);
        final CheYouClubEventBean.DataBean data = bean.getData();
        // No event data: the host activity that matches the tag shows its tv_none message and
        // hides its fragment layout. mDiscussList stays cleared only if this was a first page.
        if (data == null) {
            switch (tag) {
                case "manager":
                    CheYouClubManageActivity.tv_none.setVisibility(View.VISIBLE);
                    CheYouClubManageActivity.tv_none.setText("该车友会下暂无新的活动。");
                    CheYouClubManageActivity.layout_fragment.setVisibility(View.GONE);
                    break;
                case "member":
                    VipHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                    VipHomePageActivity.tv_none.setText("该车友会下暂无新的活动。");
                    VipHomePageActivity.layout_fragment.setVisibility(View.GONE);
                    break;
                case "tourist":
                    TouristHomePageActivity.tv_none.setVisibility(View.VISIBLE);
                    TouristHomePageActivity.tv_none.setText("该车友会下暂无新的活动。");
                    TouristHomePageActivity.layout_fragment.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Event data present: the matching host shows its fragment layout and hides tv_none,
            // then the route views are rebuilt from the response.
            switch (tag) {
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
            // The arguments are (spanCount, orientation); VERTICAL is 1 and HORIZONTAL is 0, so
            // this gives one span that scrolls horizontally.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                    StaggeredGridLayoutManager.VERTICAL,
                    StaggeredGridLayoutManager.HORIZONTAL);
            mDetailRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            // A new adapter is built from the departure and destination lists on each response.
            mAdapter = new ShowRouteRecyclerViewAdapter3(mContext, data.getDeparture(), data.getDestinations());
            mDetailRecyclerView.setAdapter(mAdapter);
            // Stored statically for the click listeners that open TripManageMemberActivity.
            mTeamId = data.getId();
            Log.d(TAG, "teamTeamId: " + mTeamId);
            String startTime = data.getStartTime();
            // Month and day are read by position, characters 5-6 and 8-9, which fits a yyyy-MM-dd
            // prefix; a shorter string throws StringIndexOutOfBoundsException.
            final String startTimeMonth = startTime.substring(5, 7);
            final String startTimeDay = startTime.substring(8, 10);
            String endTime = data.getTeamEndTime();
            final String endTimeMonth = endTime.substring(5, 7);
            final String endTimeDay = endTime.substring(8, 10);
            final int days = data.getDays();

            // In the same month the text is the name, the days, the start month and day, then only
            // the end day; otherwise the end month is printed as well.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //起止日期在同一个月
                    if (startTimeMonth.equals(endTimeMonth)) {
                        mTvNameDate.setText(data.getName() + " " + days + "天 " +
                                startTimeMonth + "月" + startTimeDay +
                                "日-" + endTimeDay + "日");
                    } else {
                        mTvNameDate.setText(data.getName() + " " + days + "天 " +
                                startTimeMonth + "月" + startTimeDay +
                                "日-" + endTimeMonth + "月" + endTimeDay + "日");
                    }
                }
            });

            //获取评论集合
            mDiscussList.addAll(data.getDiscuss());
            // Counted after appending, so the notice shows only when the whole list is still
            // empty; otherwise a new adapter is created each time.
            if (mDiscussList.size() == 0) {
                mTvNotice.setVisibility(View.VISIBLE);
            } else {
                mTvNotice.setVisibility(View.GONE);
                mDiscussAdapter = new DiscussAdapter(mContext, mDiscussList);
                mCommentList.setAdapter(mDiscussAdapter);
                // Resizes the ListView through LvHeightUtil after the adapter is set.
                LvHeightUtil.setListViewHeightBasedOnChildren(mCommentList);
            }
        }
    }
}
