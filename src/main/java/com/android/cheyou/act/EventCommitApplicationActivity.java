/*
 * Collects one user's application to join a team's trip and posts it to the server as JSON. Taps
 * on the form rows open text or number dialogs, or start CarTypeActivity and CarOwnerActivity,
 * whose picks come back through onActivityResult. Two toggle buttons move the pair tripOn/shareOn
 * between three states, show or hide rows and rewrite the three flags in map. finishCreate reads
 * the visible text, checks the fields the current state requires, and LoadNetData hides the form
 * while getNetData sends it. The request callback either closes the activity or restores the form
 * and shows an error.
 */
package com.android.cheyou.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.fragment.EditDialogFragment;
import com.android.cheyou.fragment.NumberDialogFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.utils.ToastUtil;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 功能：申请行程
 */
public class EventCommitApplicationActivity extends FragmentActivity {
    private String TAG = "EventCommitApplicationActivity";

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate, so
     * they are null before that call.
     */
    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.ll_name)
    LinearLayout mLlName;
    @Bind(R.id.tv_contact_call)
    TextView mTvContactCall;
    @Bind(R.id.ll_contact_call)
    LinearLayout mLlContactCall;
    @Bind(R.id.ib_road_trip)
    ImageButton mIbRoadTrip;
    @Bind(R.id.ib_car_sharing)
    ImageButton mIbCarSharing;
    @Bind(R.id.tv_join_type)
    TextView mTvJoinType;
    @Bind(R.id.ll_join_type)
    LinearLayout mLlJoinType;
    @Bind(R.id.tv_friend_car_person)
    TextView mTvFriendCarPerson;
    @Bind(R.id.ll_select_car_share)
    LinearLayout mLlSelectCarShare;
    @Bind(R.id.tv_join_number)
    TextView mTvJoinNumber;
    @Bind(R.id.ll_join_number)
    LinearLayout mLlJoinNumber;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;
    @Bind(R.id.pb_loading)
    LinearLayout mPbLoading;
    @Bind(R.id.btn_finish_create)
    Button mBtnFinishCreate;
    @Bind(R.id.tv_isno_pin_car)
    TextView mTvIsnoPinCar;
    @Bind(R.id.ll_IsnoPinCar)
    LinearLayout mLlIsnoPinCar;

    private BitmapUtils mBitmapUtils;//加载图片显示类
    /**
     * The two toggles only ever produce the states (0,0), (1,0) and (0,1), and finishCreate checks
     * just those three; both values stay 0 until a toggle is tapped.
     */
    private int tripOn = 0;//自驾游是否开启 0未开启
    private int shareOn = 0;//拼车是否开启0未开启
    private Context mContext;

    private Integer mIsSelfDrivingTravel;//是否自驾游0不是（不带车）1是（带车）
    private Integer mIsCarSharing;//是否拼车 0不是（自己想免费搭乘） 1是（自己带车当车主）

    /**
     * Stays 0 until CarTypeActivity returns, and getNetData sends it as carModelId even when no
     * model was picked.
     */
    private int mCarModelId;//车型ID
    private String mCarModelName;//车型名
    private String mJoinNumber;//参加人数
    /**
     * Stays 0 until CarOwnerActivity returns; it is always put in the request as friendId.
     */
    private int mFriendId;//好友ID
    private String mName;//真实姓名
    private String mIphone;//电话
    private String mJoinType;//车型
    private String mFriendCarPerson;//好友Name
    private int mEmptySeat;//空闲座位
    private boolean mPinCar;//是否拼车

    /**
     * Holds the three flags that getNetData sends; every toggle branch clears the map and puts all
     * three keys back, and isCarSharing is put as 0 in every branch.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    private int mTeamId;//队伍ID
    /**
     * Becomes "YES" in onCreate whenever the caller supplies any isInvite extra, whatever its
     * text.
     */
    private String isInvite = "NO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_sign_up);
        ButterKnife.bind(this);
        mContext = this;
        // The loader starts hidden; LoadNetData shows it while a request is in flight.
        mPbLoading.setVisibility(View.INVISIBLE);//隐藏加载View
        Intent intent = getIntent();
        /**接收TeamId**/
        mTeamId = intent.getIntExtra("teamId", 0);
        String invite = intent.getStringExtra("isInvite");
        // Only presence is tested, so an extra of "NO" still sets isInvite to "YES".
        if (invite != null) {
            isInvite = "YES";
        }

        mBitmapUtils = new BitmapUtils(this);
        Log.d(TAG, "mTeamId: " + mTeamId);
        // intView needs mTopbar, so it must run after ButterKnife.bind.
        intView();
    }

    private void intView() {
        /**初始化map集合**/
        map.put("isSelfDrivingTravel", 0);
        map.put("isCarSharing", 0);
        map.put("isAllowCarShar", 0);
        /***TopBar点击监听****/
        mTopbar.leftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    finish();// 结束掉当前Activity
                    result = true;
                }
                return result;
            }
        });
    }


    /**
     * 返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; true is returned for every key, so no key press reaches the
        // default handling, including the back handling.
        if (keyCode == 4) {
            map.clear();//清空MapKey
            finish();
        }
        return true;
    }

    @OnClick({R.id.ll_name, R.id.ll_contact_call, R.id.ib_road_trip, R.id.ib_car_sharing, R.id.ll_join_type,
            R.id.ll_select_car_share, R.id.ll_join_number, R.id.btn_finish_create})
    public void onClick(View view) {
        // Every id listed in @OnClick has a case here, so each bound click lands in exactly one
        // branch.
        switch (view.getId()) {
            case R.id.ll_name://真实姓名
                dialogPrincipalName();

                break;
            case R.id.ll_contact_call://联系电话
                dialogPrincipalPhone();
                break;
            case R.id.ib_road_trip://是否自驾游
                isSelfTrip();
                break;
            case R.id.ib_car_sharing://是否拼车
                isPinCar();
                break;
            case R.id.ll_join_type://选择车型
                Intent intent = new Intent(mContext, CarTypeActivity.class);
                // Request code 1 pairs with result code 1 in onActivityResult; any other result
                // leaves the previous car model untouched.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_select_car_share://选择好友拼车
                Intent intent1 = new Intent(mContext, CarOwnerActivity.class);
                intent1.putExtra("teamId", mTeamId);
                // Request code 2 expects result code 2, and the team id lets CarOwnerActivity
                // offer that team's drivers.
                startActivityForResult(intent1, 2);
                break;
            case R.id.ll_join_number://参加人数
                dialogMaxuser();
                break;
            case R.id.btn_finish_create://完成创建
                finishCreate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match, so a cancelled pick changes
        // nothing.
        if (requestCode == 1 && resultCode == 1) {
            mCarModelId = data.getExtras().getInt("carModelId");
            mCarModelName = data.getExtras().getString("carModelName");
            // finishCreate checks the text shown here, while getNetData sends mCarModelId.
            mTvJoinType.setText("" + mCarModelName);
        } else if (requestCode == 2 && resultCode == 2) {
            mFriendId = data.getExtras().getInt("friendId");
            mFriendName = data.getExtras().getString("friendName");
            mEmptySeat = data.getExtras().getInt("emptySeat");
            Log.d(TAG, "mEmptySeat: " + mEmptySeat);
            // In the self-drive state, this text is the field finishCreate requires; mFriendId is
            // what gets sent.
            mTvFriendCarPerson.setText("" + mFriendName);
        }
    }

    /**
     * 申请行程的发送
     *
     * @throws JSONException
     */
    private void getNetData() throws JSONException {
        RequestParams requestParams = new RequestParams(HttpAddress.EventCommitApply);
        JSONObject jsonObject = new JSONObject();
        // peopleCount is sent as the trimmed text typed in the number dialog, not as a parsed
        // integer.
        jsonObject.put("realName", mName);
        jsonObject.put("phone", mIphone);
        jsonObject.put("isSelfDrivingTravel", map.get("isSelfDrivingTravel"));
        jsonObject.put("isAllowCarShar", map.get("isAllowCarShar"));
        jsonObject.put("isCarSharing", map.get("isCarSharing"));
        jsonObject.put("peopleCount", mJoinNumber);
        jsonObject.put("carModelId", mCarModelId);
        jsonObject.put("friendId", mFriendId);
        jsonObject.put("teamId", mTeamId);
        jsonObject.put("isInvite", isInvite);
        Log.d(TAG, "是否自驾游: "+map.get("isSelfDrivingTravel"));
        Log.d(TAG, "是否允许拼车: "+map.get("isAllowCarShar"));
        Log.d(TAG, "是否拼车: "+map.get("isCarSharing"));
        // The JSON text becomes the raw request body instead of form parameters.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                Gson gson = new Gson();
                // A response whose data field is null counts as success; any non-null data is
                // treated as the server's reason for refusing.
                final ErrorBean errorBean = gson.fromJson(result, ErrorBean.class);
                // The views are touched inside runOnUiThread, so the UI changes run on the main
                // thread whatever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPbLoading.setVisibility(View.GONE);//隐藏加载View
                        if (errorBean.getData() == null) {
                            Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            mLlLayout.setVisibility(View.VISIBLE);
                            mBtnFinishCreate.setVisibility(View.VISIBLE);
                            // The server's reason in data is shown, and the form stays open to
                            // correct and send again.
                            Toast.makeText(mContext, "" + errorBean.getData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                Log.d(TAG, "onError: " + isOnCallback);
                // The form and button are restored so the user can correct the input and send
                // again; LoadNetData hid them.
                mLlLayout.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.INVISIBLE);//隐藏加载View
                mBtnFinishCreate.setVisibility(View.VISIBLE);
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    Gson gson = new Gson();
                    // Gson returns null for a null or empty body, which the following check guards
                    // against before the reason is shown.
                    ErrorBean errorBean = gson.fromJson(httpEx.getResult(), ErrorBean.class);
                    if (errorBean != null) {
                        ToastUtil.toastLong(EventCommitApplicationActivity.this, errorBean.getErrorReason());
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //用于接收名字
    private String mFriendName;

    /**
     * 完成创建
     */
    private void finishCreate() {
        // Values are read back from the text views, so whatever the dialogs or onActivityResult
        // last displayed is what gets validated and sent.
        mName = mTvName.getText().toString().trim();
        mIphone = mTvContactCall.getText().toString().trim();
        mJoinType = mTvJoinType.getText().toString().trim();
        mJoinNumber = mTvJoinNumber.getText().toString().trim();
        mFriendCarPerson = mTvFriendCarPerson.getText().toString().trim();

        Log.d(TAG, "名字 -----" + mName + "车型------" + mJoinType + "参加人数------" + mJoinNumber + "参加车型------" + mFriendCarPerson);
        mIsSelfDrivingTravel = map.get("isSelfDrivingTravel");//是否自驾游0不是（不带车）1是（带车）
        mIsCarSharing = map.get("isCarSharing");//是否拼车 0不是（自己想免费搭乘） 1是（自己带车当车主）
        // Each state requires a different set of fields; when one of them is empty, nothing
        // happens and no message is shown. For example, in (1,0) the name, phone, join number and
        // friend must be filled, but the car type is not required.
        if (tripOn == 0 && shareOn == 0) {
            if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIphone) && !TextUtils.isEmpty(mJoinNumber) && !TextUtils.isEmpty(mJoinType)) {
                LoadNetData();
            }
        } else if (tripOn == 1 && shareOn == 0) {
            if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIphone) && !TextUtils.isEmpty(mJoinNumber) && !TextUtils.isEmpty(mFriendCarPerson)) {
                LoadNetData();
            }
        } else if (tripOn == 0 && shareOn == 1) {
            // In the carpool state the join-number row is hidden, so the join number is not
            // required here, but the car type is.
            if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mIphone) && !TextUtils.isEmpty(mJoinType)) {
                LoadNetData();
            }
        }
    }

    /**
     * 加载数据
     */
    private void LoadNetData() {
        // The submit button is removed before sending, so it cannot fire a second request until a
        // callback shows it again or the activity finishes.
        mPbLoading.setVisibility(View.VISIBLE);//显示加载View
        mLlLayout.setVisibility(View.INVISIBLE);
        mBtnFinishCreate.setVisibility(View.GONE);
        try {
            getNetData();//获取网络返回数据
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 真实姓名对话框
     */
    private void dialogPrincipalName() {
        final EditDialogFragment dialog = new EditDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's trimmed input overwrites the name row; finishCreate later reads it
                // back from mTvName.
                String etEventName = dialog.getInput().getText().toString().trim();
                mTvName.setText(etEventName);
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The tag is only the fragment manager's name for this dialog.
        dialog.show(getSupportFragmentManager(), "真实姓名");
    }

    /**
     * 手机号对话框
     */
    private void dialogPrincipalPhone() {
        final NumberDialogFragment dialog = new NumberDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialog's trimmed input becomes the phone that finishCreate validates
                // and sends.
                String etEventName = dialog.getInput().getText().toString().trim();
                mTvContactCall.setText(etEventName);
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "联系电话");
    }

    /**
     * 参加人数
     */
    private void dialogMaxuser() {
        final NumberDialogFragment dialog = new NumberDialogFragment();
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is stored as typed; getNetData sends it unchanged as peopleCount.
                String etEventName = dialog.getInput().getText().toString().trim();
                mTvJoinNumber.setText(etEventName);
                dialog.dismiss();
            }
        });
        dialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "参加人数");
    }

    /**
     * 是否自驾游
     */
    private void isSelfTrip() {
        // From (0,0), this moves to (1,0): the car type row is hidden, the friend and join number
        // rows are shown, and map becomes isSelfDrivingTravel=1 with the other two flags at 0.
        if (tripOn == 0 && shareOn == 0) {
            mLlIsnoPinCar.setVisibility(View.GONE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbRoadTrip.setBackgroundResource(R.drawable.is_btn_no);
            mLlJoinType.setVisibility(View.GONE);
            mLlSelectCarShare.setVisibility(View.VISIBLE);
            mLlJoinNumber.setVisibility(View.VISIBLE);
            tripOn = 1;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", shareOn);
            map.put("isCarSharing", 0);
        } else if (tripOn == 1 && shareOn == 0) {
            // From (1,0), this returns to (0,0): the car type row is shown again, the friend row
            // is hidden, and all three flags become 0.
            mLlIsnoPinCar.setVisibility(View.VISIBLE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbRoadTrip.setBackgroundResource(R.drawable.is_btn);
            mLlJoinType.setVisibility(View.VISIBLE);
            mLlSelectCarShare.setVisibility(View.GONE);
            mLlJoinNumber.setVisibility(View.VISIBLE);
            tripOn = 0;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", 0);
            map.put("isCarSharing", shareOn);
        } else if (tripOn == 0 && shareOn == 1) {
            // From the carpool state (0,1), this switches straight to (1,0) and also resets the
            // carpool button's background, so the two modes never stay on together.
            mLlIsnoPinCar.setVisibility(View.GONE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbRoadTrip.setBackgroundResource(R.drawable.is_btn_no);
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn);
            mLlJoinType.setVisibility(View.GONE);
            mLlSelectCarShare.setVisibility(View.VISIBLE);
            mLlJoinNumber.setVisibility(View.VISIBLE);
            tripOn = 1;
            shareOn = 0;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", shareOn);
            map.put("isCarSharing", 0);
        }
    }

    /**
     * 是否拼车
     */
    public void isPinCar() {
        // From (0,0), this moves to (0,1): the friend and join number rows are hidden, and
        // isAllowCarShar becomes 1.
        if (tripOn == 0 && shareOn == 0) {
            mLlIsnoPinCar.setVisibility(View.VISIBLE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn_no);
            mLlJoinType.setVisibility(View.VISIBLE);
            mLlSelectCarShare.setVisibility(View.GONE);
            mLlJoinNumber.setVisibility(View.GONE);
            shareOn = 1;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", shareOn);
            map.put("isCarSharing", 0);
        } else if (tripOn == 0 && shareOn == 1) {
            // From (0,1), this returns to (0,0) with all flags at 0 and the join number row shown
            // again.
            mLlIsnoPinCar.setVisibility(View.VISIBLE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn);
            mLlJoinType.setVisibility(View.VISIBLE);
            mLlSelectCarShare.setVisibility(View.GONE);
            mLlJoinNumber.setVisibility(View.VISIBLE);
            shareOn = 0;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", shareOn);
            map.put("isCarSharing", 0);
        } else if (tripOn == 1 && shareOn == 0) {
            // While self-drive is on, tapping carpool keeps the state at (1,0): shareOn stays 0
            // and only the button background and the map are rewritten.
            mLlIsnoPinCar.setVisibility(View.GONE);
            map.clear();
            mTvIsnoPinCar.setText("是否接受拼车？(如携带朋友、家人、车友)");
            mIbCarSharing.setBackgroundResource(R.drawable.is_btn);
            mLlJoinType.setVisibility(View.GONE);
            mLlSelectCarShare.setVisibility(View.VISIBLE);
            mLlJoinNumber.setVisibility(View.VISIBLE);
            shareOn = 0;
            map.put("isSelfDrivingTravel", tripOn);
            map.put("isAllowCarShar", 0);
            map.put("isCarSharing", shareOn);
        }

    }

}
