/*
 * Lets the user pick one club from a list loaded for the stored user id and hands the choice back
 * to the calling screen. onCreate reads the id from the "userInfo" preferences, starts the
 * request, then wires the listeners and the adapter over mData. parseData appends the response
 * items to that shared list and notifies the adapter. Tapping an item sets result code 1 with the
 * club's id and name and finishes. The back button finishes without setting a result.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.adapter.MyListViewAdapter;
import com.android.cheyou.bean.EventClubItemdBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class EventClubItemActivity extends Activity {
    private List<EventClubItemdBean.DataBean> mData;
    private String TAG = "EventClubItemActivity";
    private MyListViewAdapter mAdapter;
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.trip_member)
    MyGridView mTripMember;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_club_item);
        ButterKnife.bind(this);
        mData = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_MULTI_PROCESS);
        // Falls back to an empty string when no id is stored, and that value is sent as-is.
        String id = sharedPreferences.getString("id", "");

        mContext = this;
        getNetData(id);
        initView();
        initData();
    }

    private void initView() {

        // The activity closes on the first touch down rather than on release. Returning true for
        // ACTION_DOWN consumes the event; every other action returns false.
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                int action = event.getAction();

                if(action == MotionEvent.ACTION_DOWN) {
                    finish();
                    consumed = true;
                }
                return consumed;
            }
        });
        mTripMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Result code 1 with the "clubId" and "clubName" extras is what the calling
                // activity receives for the tapped row.
                intent.putExtra("clubId", mData.get(position).getId());
                intent.putExtra("clubName", mData.get(position).getClubName());
                setResult(1, intent);
                finish();
            }
        });
    }

    private void initData() {
        mAdapter = new MyListViewAdapter(this, mData);
        mTripMember.setAdapter(mAdapter);
    }

    private void getNetData(String id) {
        RequestParams params = new RequestParams(HttpAddress.EventClubMember);
        // The user id travels as the "personId" parameter of this GET request.
        params.addBodyParameter("personId", id);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: "+ result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Items are appended without clearing, so a second successful load would add to the existing
     * list. A null bean only shows a toast, and any exception is printed while the list stays as
     * it was.
     */
    private void parseData(String result) {
        try {
            EventClubItemdBean eventClubItemdBean = new GsonTools().changeGsonToBean(result, EventClubItemdBean.class);
            if (eventClubItemdBean == null) {
                Toast.makeText(mContext, "活动车友会列表请求网络失败", Toast.LENGTH_SHORT).show();
            } else {
                mData.addAll(eventClubItemdBean.getData());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
