/*
 * Shows one trip event, fetched from the server by the id passed in the launching intent. onCreate
 * binds the views, reads the "id" and "type" extras, and hides the join button for type "evented".
 * It then wires the top bar's back button and starts a GET request. On success, parseData turns
 * the JSON into a TripDetailBean, fills the text views and, when both route ends are present, sets
 * up a horizontal route list. The join button opens EventCommitApplicationActivity with the same
 * id as "teamId" and closes this screen, so mId links the fetch and the join.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ShowRouteRecyclerViewAdapter;
import com.android.cheyou.bean.TripDetailBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class TripDetailsActivity extends Activity{

    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.tv_club_name)
    TextView mTvClubName;
    @Bind(R.id.tv_event_name)
    TextView mTvEventName;
    private Context mContext;
    /**
     * Log tag for the request, response and parse output below.
     */
    private String TAG ="TripDetailsActivity";
    private ShowRouteRecyclerViewAdapter mAdapter;
    @Bind(R.id.tv_start_date)
    TextView mTvStartDate;
    @Bind(R.id.tv_tuan_number)
    TextView mTvTuanNumber;
    private int mId;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.detail_recyclerView)
    RecyclerView mDetailRecyclerView;
    @Bind(R.id.tv_content)
    TextView mTvContent;
    @Bind(R.id.btn_apply_join)
    Button mBtnApplyJoin;
    /**
     * Set from the intent in onCreate, where a missing extra leaves it null, hence the null check
     * there.
     */
    private String type="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_details);
        ButterKnife.bind(this);
        mContext = this;
        Intent intent = getIntent();
        // A missing extra gives 0, and the request is then sent as id=0.
        mId = intent.getIntExtra("id", 0);
        type=intent.getStringExtra("type");
        // Visible by default; only the exact string "evented" hides the button, and a null type
        // keeps it shown.
        mBtnApplyJoin.setVisibility(View.VISIBLE);
        if (type!=null&&type.equals("evented")){

            mBtnApplyJoin.setVisibility(View.GONE);
        }
        initView();
        getNetData(mId);
    }

    private void initView() {
        // Finishes on ACTION_DOWN, so the screen closes as soon as the button is pressed, not on
        // release. Returning true consumes the press; other actions return false.
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.btn_apply_join})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_join:
                Intent intent = new Intent(mContext,EventCommitApplicationActivity.class);
                intent.putExtra("teamId",mId);
                startActivity(intent);
                // Finishing after starting the application screen means pressing Back there skips
                // this screen.
                finish();
                break;

        }

    }


    private void getNetData(int id) {
        // The id is appended as a query parameter, e.g. id 42 gives EventDetailSearch + "?id=42".
        RequestParams request = new RequestParams(HttpAddress.EventDetailSearch+"?id="+id);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, request, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            // Failures are only logged; the screen keeps its empty views and shows no message.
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

    private void parseData(String result) {
        GsonTools gt = new GsonTools();
        TripDetailBean tripDetailBean = GsonTools.changeGsonToBean(result, TripDetailBean.class);
        final TripDetailBean.DataBean mData = tripDetailBean.getData();
        // A response without a data object shows a short network-failure toast and leaves the
        // views unfilled.
        if (mData==null){
            Toast.makeText(mContext,"请求网络失败",Toast.LENGTH_SHORT).show();
        }else {
            Log.d(TAG, "mData: "+mData.toString());

            // The route list is only given a layout manager and adapter when both departure and
            // destinations are non-null; otherwise it stays empty.
            if (mData.getDeparture()!=null&&mData.getDestinations()!=null){
                // One span in the horizontal direction lays the route items out as a single
                // sideways-scrolling row.
                StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                mDetailRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
                mAdapter = new ShowRouteRecyclerViewAdapter(mContext,  mData.getDeparture(),mData.getDestinations());
                mDetailRecyclerView.setAdapter(mAdapter);
            }


            // Posts the text updates to the UI thread; if parseData is already running there,
            // Activity.runOnUiThread runs them at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Concatenating with "" turns non-string values such as the team id into text;
                    // a club name "A" shows as "A: ", and a null value shows as the word null.
                    mTvClubName.setText(""+mData.getClubName()+": ");
                    mTvEventName.setText(""+mData.getTeamName());
                    mTvStartDate.setText(""+mData.getStartTime());
                    mTvEndTime.setText(""+mData.getEndTime());
                    mTvTuanNumber.setText(""+mData.getTeamId());
                    mTvContent.setText(""+mData.getTeamDeclare());

                }
            });

        }
    }
}
