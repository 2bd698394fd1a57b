/*
 * Shows the screen for starting or joining a trip group, after checking that a login is saved in
 * the "userInfo" preferences; without one it sends the user to LoginActivity and closes. When
 * logged in, it requests the user's current cars in the background and wires the buttons. Creating
 * a trip goes to EventCreateActivity only if the user has a car or one of two club flags is set;
 * otherwise an owner notice is shown. Joining goes to EventListActivity. The network callback and
 * the create button share mCarList, so a tap before the response arrives sees an empty list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.bean.Model;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 发起和加入同行
 */
public class TripHomeActivity extends Activity {
    private Context mContext;
    private ImageView create_team;
    /**
     * Starts empty and is replaced as a whole by the data list from the car request.
     */
    private List<Model.DataBean> mCarList = new ArrayList<Model.DataBean>();
    private String TAG = "TripHomeActivity";
    private int mCarModel;
    /**
     * Both club flags come from preferences and default to false when absent.
     */
    private boolean mIsManageClub;
    private boolean mIsClubMemberOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_trip);
        mContext = this;

        // Login counts as present only if both "id" and "persistenceKey" are non-empty; the id
        // must also be numeric, since it is parsed as a long below.
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        String userId = sp.getString("id", "");
        String persistenceKey = sp.getString("persistenceKey", "");
        if (userId.isEmpty() || persistenceKey.isEmpty()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing here keeps the back button from returning to this unauthenticated screen.
            finish();
        } else {
            // The request only starts here; mCarList is filled later by the success callback.
            this.getCurrentCar(Long.parseLong(userId));
            mIsManageClub = sp.getBoolean("isManageClub", false);
            mIsClubMemberOwner = sp.getBoolean("isClubMemberOwner", false);
            Log.d(TAG, "mIsManageClub: " + mIsManageClub);
            Log.d(TAG, "mIsClubMemberOwner: " + mIsClubMemberOwner);

            create_team = (ImageView) findViewById(R.id.img_create_team);
            ImageView join_team = (ImageView) findViewById(R.id.img_join_team);
            final LinearLayout notice = (LinearLayout) findViewById(R.id.ll_notice);
            final LinearLayout notice_owner = (LinearLayout) findViewById(R.id.ll_notice_owner);
            final LinearLayout ll_notice_car_modle_owner = (LinearLayout) findViewById(R.id.ll_notice_car_modle_owner);

            // 展示页面
            TopBar topBar = (TopBar) this.findViewById(R.id.topbar);
            // Back closes the screen as soon as the finger goes down, and returning true consumes
            // the rest of that gesture; other actions return false.
            topBar.leftBtn.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
            topBar.rightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });

            create_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any one condition is enough: for example, with no cars but isManageClub
                    // true, creation proceeds and the isManageClub extra is also sent.
                    if (mCarList.size() > 0 || mIsClubMemberOwner || mIsManageClub) {
                        notice.setVisibility(View.GONE);
                        notice_owner.setVisibility(View.GONE);
                        Intent intent = new Intent(mContext, EventCreateActivity.class);
                        if (mIsManageClub) {
                            intent.putExtra("isManageClub", true);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // The user may not create a trip, so only the owner notice is shown and
                        // the other two notices are hidden.
                        notice.setVisibility(View.GONE);
                        notice_owner.setVisibility(View.VISIBLE);
                        ll_notice_car_modle_owner.setVisibility(View.GONE);

                    }
                }
            });

            join_team.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EventListActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled: a "result" extra of "42" is parsed to the
        // int 42 and passed as "id" to TripDetailsActivity.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras(); // data为回传的Intent
                    String id = b.getString("result");
                    Log.d(TAG, "id: " + id);
                    Intent intent = new Intent(this, TripDetailsActivity.class);
                    intent.putExtra("id", Integer.parseInt(id));
                    startActivity(intent);
                    finish();
                }
        }

    }

    private void getCurrentCar(Long id) {
        // The user id goes in the query string, so id 7 appends "?id=7" to
        // HttpAddress.GetCurrentCar.
        String url = HttpAddress.GetCurrentCar + "?id=" + id;
        RequestParams requestParams = new RequestParams(url);
        Log.v("requestParams", requestParams.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Gson gson = new Gson();
                // The whole response body is parsed as Model, and its data list replaces mCarList.
                Model modelbean = gson.fromJson(result, Model.class);
                mCarList = modelbean.getData();
                Log.d(TAG, "mCarList: " + mCarList.size());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("GetAllCarModel", "error");
                Log.v("GetAllCarModel", ex.toString());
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
