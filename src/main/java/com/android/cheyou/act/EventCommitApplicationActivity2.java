/*
 * Fetches what one person filled in when applying to a team, using the "teamId" and "personId"
 * extras, and shows it in nine read-only text views. onCreate shows a progress dialog before the
 * request, and both the success and the error callbacks dismiss it. parseData maps the reply onto
 * ApplyInfoBean through GsonTools, shows empty text for missing strings, and shows the three flags
 * as 是 or 否.
 */
package com.android.cheyou.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 申请信息: shows, read-only, what one person filled in when applying to a team.
 * Extras: "teamId" (int), "personId" (int).
 */
public class EventCommitApplicationActivity2 extends FragmentActivity {

    private String TAG = "EventCommitApplicationActivity2";
    private Context mContext;
    private TextView mTvNickName, mTvRealName, mTvPhone, mTvSelfDrive, mTvCarSharing,
            mTvAllowCarShar, mTvJoinType, mTvFriendCarPerson, mTvJoinNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_apply_info);
        mContext = this;
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mTvRealName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_contact_call);
        mTvSelfDrive = (TextView) findViewById(R.id.tv_self_drive);
        mTvCarSharing = (TextView) findViewById(R.id.tv_car_sharing);
        mTvAllowCarShar = (TextView) findViewById(R.id.tv_allow_car_share);
        mTvJoinType = (TextView) findViewById(R.id.tv_join_type);
        mTvFriendCarPerson = (TextView) findViewById(R.id.tv_friend_car_person);
        mTvJoinNumber = (TextView) findViewById(R.id.tv_join_number);

        // Both extras default to 0 when missing, and the request is still sent with those values.
        int teamId = getIntent().getIntExtra("teamId", 0);
        int personId = getIntent().getIntExtra("personId", 0);
        Log.d(TAG, "teamId: " + teamId + " personId: " + personId);
        ProgressBarUtils.show(mContext, "正在加载...", true);
        getNetData(teamId, personId);
    }

    private void getNetData(int teamId, int personId) {
        RequestParams params = new RequestParams(HttpAddress.EventCommitApply2);
        // The ids are sent as string parameters.
        params.addBodyParameter("teamId", "" + teamId);
        params.addBodyParameter("personId", "" + personId);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onSuccess: " + result);
                parseData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressBarUtils.dismissDialog();
                Log.d(TAG, "onError: " + ex);
                Toast.makeText(mContext, "申请信息请求网络失败", Toast.LENGTH_SHORT).show();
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
        ApplyInfoBean bean = null;
        // Any exception from parsing leaves bean null, which then gets the same "no information"
        // toast as a reply without data.
        try {
            bean = GsonTools.changeGsonToBean(result, ApplyInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null || bean.data == null) {
            Toast.makeText(mContext, "没有申请信息", Toast.LENGTH_SHORT).show();
            return;
        }
        ApplyInfoBean.DataBean data = bean.data;
        mTvNickName.setText(text(data.nickName));
        mTvRealName.setText(text(data.realName));
        mTvPhone.setText(text(data.phone));
        mTvSelfDrive.setText(yesNo(data.isSelfDrivingTravel));
        mTvCarSharing.setText(yesNo(data.isCarSharing));
        mTvAllowCarShar.setText(yesNo(data.isAllowCarShar));
        // The join-type row shows the car model's name.
        mTvJoinType.setText(text(data.carModelName));
        mTvFriendCarPerson.setText(text(data.friendName));
        mTvJoinNumber.setText(text(data.peopleCount));
    }

    /**
     * Shows a missing value as empty text instead of "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * The null check comes before the comparison so a missing flag is not unboxed; only 1 gives 是,
     * and null, 0 or any other number gives 否.
     */
    private static String yesNo(Integer flag) {
        return flag != null && flag == 1 ? "是" : "否";
    }

    /**
     * Reply of /teamApply/applyInfo (the same keys the application form posts to /teamApply,
     * with names instead of ids for the car model and the friend whose car is shared).
     */
    static class ApplyInfoBean {
        /**
         * Each DataBean field feeds one text view in parseData; the flags are Integer so that an
         * unset flag stays null, which yesNo shows as 否.
         */
        DataBean data;

        static class DataBean {
            String nickName;
            String realName;
            String phone;
            Integer isSelfDrivingTravel;
            Integer isCarSharing;
            Integer isAllowCarShar;
            String carModelName;
            String friendName;
            String peopleCount;
        }
    }
}
