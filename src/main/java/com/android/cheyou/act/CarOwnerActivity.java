/*
 * Lists the car owners of a team fetched from the server and lets the user pick one. getNetData
 * loads the list for the teamId extra into mList and redraws the adapter; tapping a row returns
 * that owner's person id, name and empty seats with result code 2 and closes the screen. The back
 * button finishes on touch down, so no result is set and the caller receives the cancelled
 * default.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CarOwnerAdapter;
import com.android.cheyou.bean.CarOwnerBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the car owner of a team (extra teamId) to share a car with: answers result 2 with
 * friendId (int), friendName and emptySeat (int).
 */
public class CarOwnerActivity extends Activity {

    private String TAG = "CarOwnerActivity";
    private TextView mTvNone;
    private CarOwnerAdapter mAdapter;
    /**
     * The rows shown and the list the click handler reads by position; refilled in place on each
     * load.
     */
    private List<CarOwnerBean.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_owner);
        TopBar topbar = (TopBar) findViewById(R.id.topbar);
        mTvNone = (TextView) findViewById(R.id.tv_none);
        ListView listView = (ListView) findViewById(R.id.lv_car_owner);
        mTvNone.setVisibility(View.GONE);
        // Finishing on ACTION_DOWN and returning true consumes the touch, so the screen closes as
        // soon as the button is pressed rather than on release.
        topbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        mAdapter = new CarOwnerAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes mList directly, so it relies on the adapter showing
                // mList in the same order.
                CarOwnerBean.DataBean owner = mList.get(position);
                Intent data = new Intent();
                data.putExtra("friendId", owner.getPersonId());
                data.putExtra("friendName", owner.getName());
                data.putExtra("emptySeat", owner.getEmptySeat());
                setResult(2, data);
                finish();
            }
        });
        // A missing teamId extra defaults to 0 and is still requested.
        getNetData(getIntent().getIntExtra("teamId", 0));
    }

    private void getNetData(int teamId) {
        RequestParams requestParams = new RequestParams(HttpAddress.CarOwner + "?teamId=" + teamId);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // The reply is parsed into a bean; a null bean or null data leaves the list empty
                // instead of failing.
                CarOwnerBean bean = GsonTools.changeGsonToBean(result, CarOwnerBean.class);
                // Cleared before refilling so a repeated load does not duplicate rows.
                mList.clear();
                if (bean != null && bean.getData() != null) {
                    mList.addAll(bean.getData());
                }
                // The empty hint is shown only after a successful load with no owners; after an
                // error it stays hidden.
                mTvNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // On failure the list keeps whatever it held and only a toast reports it.
                Toast.makeText(CarOwnerActivity.this, "获取车主失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
