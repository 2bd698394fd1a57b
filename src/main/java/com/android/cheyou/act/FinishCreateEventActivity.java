/*
 * Last step of creating an event. It takes a TeamBean, a departure and a list of destinations from
 * the starting Intent. The user fills in the principal's name and phone through dialogs and may
 * switch on joining, which adds a car model, a seat count and a car-sharing flag. next() checks
 * these inputs, copies the name and phone into the bean and calls getNetData, which POSTs one JSON
 * body to HttpAddress.Team. On success parseData reads the new team id, sends what=1 to
 * EventCreateActivity's static handler, opens TripManageMemberActivity and finishes; on error the
 * form comes back. The invited-friend list, club id, adapter and activity instance are public
 * static fields that other classes can reach.
 */
package com.android.cheyou.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.adapter.EventInvitationAdapter2;
import com.android.cheyou.bean.FriendChildBean;
import com.android.cheyou.bean.TeamBean;
import com.android.cheyou.bean.TeamIdBean;
import com.android.cheyou.fragment.EditDialogFragment;
import com.android.cheyou.fragment.NumberDialogFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.GsonTools;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 完成创建活动
 */
public class FinishCreateEventActivity extends FragmentActivity {
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.tv_principal_name)
    TextView mTvPrincipalName;
    @Bind(R.id.ll_principal_name)
    LinearLayout mLlPrincipalName;
    @Bind(R.id.tv_principal_phone)
    TextView mTvPrincipalPhone;
    /**
     * Typed as a LinearLayout: it is a tappable row that opens the phone dialog, and the phone
     * text itself lives in mTvPrincipalPhone.
     */
    @Bind(R.id.et_principal_phone)
    LinearLayout mEtPrincipalPhone;
    @Bind(R.id.ll_btn_invite)
    LinearLayout mLlBtnInvite;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;
    /**
     * A LinearLayout used as the loading indicator: it is visible only while the create request is
     * in flight.
     */
    @Bind(R.id.pb_loading)
    LinearLayout mPbLoading;
    @Bind(R.id.btn_finish)
    Button mBtnFinish;
    /**
     * Grid of invited friends backed by the static mFriendList; initView attaches its adapter and
     * item-click handling.
     */
    @Bind(R.id.trip_member)
    MyGridView mTripMember;
    @Bind(R.id.ll_select_car_type)
    LinearLayout mLlSelectCarType;
    @Bind(R.id.tv_join_type)
    TextView mTvJoinType;
    @Bind(R.id.tv_join_number)
    TextView mTvJoinNumber;
    @Bind(R.id.ll_join_number)
    LinearLayout mLlJoinNumber;
    @Bind(R.id.ib_car_sharing)
    ImageButton mIbCarSharing;
    @Bind(R.id.ib_join)
    ImageButton mIbJoin;
    @Bind(R.id.ll_car_sharing)
    LinearLayout mLlCarSharing;
    @Bind(R.id.ll_layout_join)
    LinearLayout mLlLayoutJoin;
    private String TAG = "FinishCreateEventActivity";
    private Context mContext;

    //邀请好友
    public static List<FriendChildBean.DataBean> mFriendList = new ArrayList<>();

    private int mType;
    private TeamBean mTeamBean;
    private String mId;
    private TeamBean.DepartureBean mDepartureBean;
    private List<TeamBean.DestinationsBean> mDestinationsBeans = new ArrayList<>();
    /**
     * Static copy of the team bean's club id, set in onCreate and sent as the "clubId" extra by
     * both ways of opening EventInvitationActivity.
     */
    public static long mClubId;
    public static EventInvitationAdapter2 mEventInvitationAdapter2;
    private List<Map<String, Object>> data_list;
    /**
     * Request code for CarTypeActivity, matched in onActivityResult to read the chosen car model.
     */
    private final static int REQUEST_CODE_TWO = 1;
    /**
     * Set to this in onCreate so other classes can reach the live instance.
     */
    public static FinishCreateEventActivity mFinishCreateEventActivity;
    /**
     * The three join fields are null while not joining; right after joining is turned on the car
     * model stays null and the others are 0. Null values are still put into the request.
     */
    private Integer mCarModelId;
    private Integer mJoinNumber;
    /**
     * null while not joining, otherwise 0 or 1; getNetData sends it as "isAllowCarShar".
     */
    private Integer allow;	//1允许拼车
    /**
     * Tracks the car-sharing toggle picture so ib_car_sharing knows which way to flip; ib_join
     * resets it to false.
     */
    private boolean isAllow = false;
    /**
     * Controls whether next() checks the join fields, and which branch ib_join takes.
     */
    private boolean isJoin = false;
    /**
     * Sent as the string "isJoin"; ib_join flips it between "NO" and "YES" together with isJoin.
     */
    private String join = "NO";	//YES参加  NO组队

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_create);
        // Must come before any field is used; initView, which runs next, needs mTopbar and
        // mTripMember.
        ButterKnife.bind(this);
        mContext = this;
        mFinishCreateEventActivity = this;
        // The join section starts hidden to match isJoin == false, and the loader starts hidden
        // until a request begins.
        mLlLayoutJoin.setVisibility(View.GONE);
        mPbLoading.setVisibility(View.INVISIBLE);

        initView();

        //获取数据
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", 0);
        mTeamBean = (TeamBean) intent.getSerializableExtra("teamBean");
        // The "teamBean" extra is required: it is dereferenced at once to fill the static mClubId.
        mClubId = mTeamBean.getClubId();
        Log.d("FinishCreateEventActivity", "mClubId: " + mClubId);
        TeamBean.DepartureBean departureBean = (TeamBean.DepartureBean) intent.getSerializableExtra("departureBean");
        // A missing departure only shows a toast; the screen stays open with mDepartureBean still
        // null and the destination extra never read.
        if (departureBean == null) {
            Toast.makeText(mContext, "出发地不能为空", Toast.LENGTH_SHORT).show();
        } else {
            mDepartureBean = departureBean;
            Log.d("FinishCreateEventActivity", "mDepartureBean: " + mDepartureBean.toString());

            List<TeamBean.DestinationsBean> destinationsBeans = (List<TeamBean.DestinationsBean>) intent.getSerializableExtra("destinationsBeans");
            // The destinations extra must be present; an empty list only shows a toast, and
            // mDestinationsBeans keeps its initial empty list.
            if (destinationsBeans.size() == 0) {
                Toast.makeText(mContext, "目的地不能为空", Toast.LENGTH_SHORT).show();
            } else {
                mDestinationsBeans = destinationsBeans;
            }
        }
    }

    private void initView() {
        //返回按钮
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isFlag = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        finish();
                        isFlag = true;
                        break;
                }
                return isFlag;
            }
        });

        //邀请好友
        Log.d("FinishCreateEventActivity", "活动邀请回显:mFriendList " + mFriendList.toString());
        mEventInvitationAdapter2 = new EventInvitationAdapter2(FinishCreateEventActivity.this, mFriendList);
        mTripMember.setAdapter(mEventInvitationAdapter2);

        mTripMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first grid cell reacts, opening EventInvitationActivity with the club
                // id; taps on other cells do nothing.
                if (position == 0) {
                    Intent intent = new Intent(mContext, EventInvitationActivity.class);
                    intent.putExtra("clubId", mClubId);
                    Log.d(TAG, "clubId: " + mClubId);
                    startActivity(intent);
                }
            }
        });
    }

    //-----------------------------------------------接口数据------------------------------------------------------

    /**
     * 请求成功解析
     *
     * @param result
     */
    private void parseData(String result) {
        //用GSON解析json数据
        final TeamIdBean teamIdBean = GsonTools.changeGsonToBean(result, TeamIdBean.class);
        // The server's reply is expected to carry the new team id as an int in the data field of
        // TeamIdBean.
        final int id = teamIdBean.getData();

        //使用runOnUiThread( new Runnable()在该方法当中操作UI)
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                // what=1 tells EventCreateActivity, through its static handler, that creation
                // succeeded.
                EventCreateActivity.handler.sendMessage(message);

                mPbLoading.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(mContext, TripManageMemberActivity.class);
                intent.putExtra("teamId", id);
                Log.d(TAG, "onSuccess:teamId " + id);
                startActivity(intent);

                // Finishing here removes the form from the back stack, so going back from the
                // member screen skips it.
                finish();
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void getNetData() throws JSONException {
        // The form and finish button are hidden while the request runs, which also blocks a second
        // submit; onError shows them again.
        mPbLoading.setVisibility(View.VISIBLE);
        mLlLayout.setVisibility(View.INVISIBLE);
        mBtnFinish.setVisibility(View.GONE);

        //请求参数
        RequestParams requestParams = new RequestParams(HttpAddress.Team);
        //参数的打包（JSON数据）
        JSONObject jsonObject = new JSONObject();

        //目的地
        JSONArray list = new JSONArray();
        // Each destination bean supplies its own JSONObject, and their order in the array follows
        // mDestinationsBeans.
        for (int i = 0; i < mDestinationsBeans.size(); i++) {
            TeamBean.DestinationsBean destinationsBean = mDestinationsBeans.get(i);
            org.json.JSONObject jsonObject2 = destinationsBean.getJSONObject();
            list.put(jsonObject2);
        }

        //邀请的好友id集合
        JSONArray friendList = new JSONArray();
        // Only friend ids are sent, as "personIds"; an empty invite list gives an empty array.
        for (int i = 0; i < mFriendList.size(); i++) {
            friendList.put(mFriendList.get(i).getId());
        }

        //活动
        jsonObject.put("principalName", mTeamBean.getPrincipalName());
        jsonObject.put("principalPhone", mTeamBean.getPrincipalPhone());
        jsonObject.put("name", mTeamBean.getName());
        jsonObject.put("startTime", mTeamBean.getStartTime());
        jsonObject.put("teamEndTime", mTeamBean.getTeamEndTime());
        jsonObject.put("endTime", mTeamBean.getEndTime());
        jsonObject.put("content", mTeamBean.getContent());
        jsonObject.put("departure", mDepartureBean.getJSONObject());
        jsonObject.put("destinations", list);
        jsonObject.put("maxuser", mTeamBean.getMaxuser());
        jsonObject.put("limitCompetency", mTeamBean.getLimitCompetency());

        //车友会
        jsonObject.put("clubId", mTeamBean.getClubId());
        jsonObject.put("clubName", mTeamBean.getClubName());
        //活动邀请
        jsonObject.put("personIds", friendList);

        //JSON数据的重铸（修改数据）
        jsonObject.put("principalName", mTeamBean.getPrincipalName());
        jsonObject.put("path", mTeamBean.getPath());

        // On Android's org.json, put with a null value removes the key, so after ib_join turns
        // joining off carModelId, emptySeat and isAllowCarShar are left out of the body.
        jsonObject.put("carModelId", mCarModelId);
        jsonObject.put("emptySeat", mJoinNumber);
        jsonObject.put("isAllowCarShar", allow);
        jsonObject.put("isJoin", join);

        Log.d(TAG, "carModelId:----------------- " + mCarModelId);
        Log.d(TAG, "emptySeat:----------------- " + mJoinNumber);
        Log.d(TAG, "isAllowCarShar:----------------- " + allow);
        Log.d(TAG, "isJoin:----------------- " + join);

        Log.d(TAG, "friendList:----------------- " + friendList.toString());
        Log.d(TAG, "mTeamBean:----------------- " + mTeamBean.toString());
        Log.d(TAG, "mDepartureBean:----------------- " + mDepartureBean.toString());
        Log.d(TAG, "mDestinationsBeans:----------------- " + mDestinationsBeans.toString());

        // setAsJsonContent makes xUtils send the body as JSON instead of as form fields.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        //获取数据
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                // parseData posts its UI work to the main thread and then finishes the activity.
                parseData(result);
            }

            @Override
            public void onError(final Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                // The failure restores the form and button and shows the exception text in a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLlLayout.setVisibility(View.VISIBLE);
                        mBtnFinish.setVisibility(View.VISIBLE);
                        mPbLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(mContext, ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TWO:
                // The check is for resultCode 1, which CarTypeActivity must set; RESULT_OK is -1
                // and would not match.
                if (resultCode == 1) {
                    // getInt returns 0 when the key is absent, and boxing makes mCarModelId
                    // non-null either way, so any matching result satisfies next()'s car-model
                    // check.
                    mCarModelId = data.getExtras().getInt("carModelId");
                    String carModelName = data.getExtras().getString("carModelName");
                    // String concatenation turns a missing name into the text "null" instead of
                    // throwing.
                    mTvJoinType.setText("" + carModelName);
                }
                break;
        }
    }

    //-----------------------------------------------点击事件------------------------------------------------------

    @OnClick({R.id.ib_car_sharing, R.id.ll_join_number, R.id.ll_principal_name, R.id.et_principal_phone, R.id
            .ib_join, R.id.ll_select_car_type, R.id.ll_btn_invite, R.id.btn_finish})
    public void onClick(View view) {
        // The eight ids here match the eight views that the binder wires to this method.
        switch (view.getId()) {
            case R.id.ib_car_sharing:
                ib_car_sharing();
                break;
            case R.id.ll_join_number:
                dialogPersonNumber();
                break;
            case R.id.ll_principal_name:
                dialogPrincipalName();
                break;
            case R.id.et_principal_phone:
                dialogPrincipalPhone();
                break;
            case R.id.ib_join:
                ib_join();
                break;
            case R.id.ll_select_car_type:
                Intent intent = new Intent(mContext, CarTypeActivity.class);
                // Started for a result so onActivityResult receives the chosen model under
                // REQUEST_CODE_TWO.
                startActivityForResult(intent, REQUEST_CODE_TWO);
                break;
            case R.id.ll_btn_invite:
                Intent intent2 = new Intent(FinishCreateEventActivity.this, EventInvitationActivity.class);
                intent2.putExtra("clubId", mClubId);
                Log.d(TAG, "clubId2: " + mClubId);
                startActivity(intent2);
                break;

            case R.id.btn_finish:
                next();
                break;
        }
    }

    private void ib_join() {
        // Turning joining off clears all three join values to null and hides their section; the
        // car-sharing picture and isAllow are reset only when joining is turned back on.
        if (isJoin) {
            mIbJoin.setBackgroundResource(R.drawable.is_btn_no);
            mLlLayoutJoin.setVisibility(View.GONE);
            join = "NO";

            allow = null;
            mCarModelId = null;
            mJoinNumber = null;

            isJoin = false;
        } else {
            mIbJoin.setBackgroundResource(R.drawable.is_btn);
            mLlLayoutJoin.setVisibility(View.VISIBLE);
            join = "YES";

            // Turning joining on sets 0 defaults and leaves mCarModelId null, so the car-model
            // check in next() fires until a model is picked.
            allow = 0;
            isAllow = false;
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn_no);
            mCarModelId = null;
            mJoinNumber = 0;

            isJoin = true;
        }
    }

    //是否允许拼车
    private void ib_car_sharing() {
        // isAllow starts false, so the first tap sets allow to 1 and shows the "on" picture.
        if (isAllow) {
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn_no);
            allow = 0;	//0不允许拼车
            isAllow = false;
        } else {
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn);
            allow = 1;	//1允许拼车
            isAllow = true;
        }
    }

    private void next() {
        // Join fields are checked only when joining, and any failure returns before the principal
        // fields are looked at.
        if (isJoin) {
            if (mCarModelId == null) {
                Toast.makeText(mContext, "参加车型不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The seat count is read from the text view that dialogPersonNumber fills, not from
            // mJoinNumber; for example, text "3" gives number 3 and mJoinNumber becomes 3.
            String joinNumber = mTvJoinNumber.getText().toString().trim();
            if (TextUtils.isEmpty(joinNumber)) {
                Toast.makeText(mContext, "参加人数不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            int number = Integer.parseInt(joinNumber);
            // Zero gets its own check here because dialogPersonNumber accepts any value up to
            // maxuser, including 0.
            if (number == 0) {
                Toast.makeText(mContext, "人数不能为零", Toast.LENGTH_SHORT).show();
                return;
            }
            mJoinNumber = number;
        }

        String principalName = mTvPrincipalName.getText().toString().trim();
        if (TextUtils.isEmpty(principalName)) {
            Toast.makeText(mContext, "负责人姓名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String principalPhone = mTvPrincipalPhone.getText().toString().trim();
            if (TextUtils.isEmpty(principalPhone)) {
                Toast.makeText(mContext, "负责人电话不能为空", Toast.LENGTH_SHORT).show();

            } else {
                //传值
                mTeamBean.setPrincipalName(principalName);
                mTeamBean.setPrincipalPhone(principalPhone);

                try {
                    //网络访问
                    getNetData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //负责人姓名
    private void dialogPrincipalName() {
        // Confirming writes the trimmed text even when it is empty; next() is what rejects an
        // empty name.
        final EditDialogFragment dialog = new EditDialogFragment();//创建对话框
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etEventName = dialog.getInput().getText().toString().trim();
                //填充负责人姓名
                mTvPrincipalName.setText(etEventName);

                //隐藏对话框
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //显示对话框
        dialog.show(getSupportFragmentManager(), "活动负责人");
    }

    //负责人电话
    private void dialogPrincipalPhone() {
        // The phone number is taken as trimmed text without a format check; next() only rejects an
        // empty phone.
        final NumberDialogFragment dialog2 = new NumberDialogFragment();//创建对话框
        dialog2.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etEventName = dialog2.getInput().getText().toString().trim();
                //填充负责人电话
                mTvPrincipalPhone.setText(etEventName);

                //隐藏对话框
                dialog2.dismiss();
            }
        });
        dialog2.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        //显示对话框
        dialog2.show(getSupportFragmentManager(), "负责人电话");
    }

    //参加人数
    private void dialogPersonNumber() {
        final NumberDialogFragment dialog3 = new NumberDialogFragment();//创建对话框
        dialog3.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = dialog3.getInput().getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(mContext, "参加人数不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Non-numeric input throws NumberFormatException here.
                int maxuser = Integer.parseInt(number);
                // The seat count may not exceed the team's maxuser: with maxuser 5, "5" is set and
                // closes the dialog, while "6" shows a toast and keeps the dialog open.
                if (maxuser <= mTeamBean.getMaxuser()) {
                    mTvJoinNumber.setText(number);
                    dialog3.dismiss();
                } else {
                    Toast.makeText(mContext, "人数已超", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog3.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });
        //显示对话框
        dialog3.show(getSupportFragmentManager(), "参加人数");
    }
}
