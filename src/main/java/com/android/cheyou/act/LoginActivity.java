/*
 * Signs a user in with an account and password or through a QQ, WeChat or Weibo authorization,
 * then stores the returned profile and moves on to the main screen. Taps reach onClick, which
 * either checks the two text fields and calls LoginAccount, or calls thirdParty. In the
 * third-party flow the Umeng share API authorizes the user, umAuthListener then asks for the
 * platform profile, and umInfoListener maps that profile onto the values thirdPartyTask posts.
 * Both server paths parse the same data object into the "userInfo" preferences and into
 * HttpUtilsFacade.persistenceKey before LoginSuccess finishes the login. The static umShareAPI is
 * set in onCreate, so no flow can start before it.
 */
package com.android.cheyou.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.fragment.HomePageFragment;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.models.User;
import com.android.cheyou.services.BaseActivity;
import com.android.cheyou.utils.ProgressBarUtils;
import com.android.cheyou.utils.ToastUtil;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 类描述：用户登陆的Activity类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton imageButton;

    private TextView tv_register;

    private TextView tv_password;

    private ImageButton btn_login;

    private EditText edit_account;

    private EditText edit_password;
    //三方登录
    private ImageButton mIbQQ, mIbWeixin, mIbXinlang;

    /**
     * Platform of the third-party flow in progress. It is static, so it outlives this instance;
     * onCreate resets it to null and thirdParty sets it before authorization starts.
     */
    public static SHARE_MEDIA platform;

    private String TAG = "LoginActivity";

    /**
     * First stage of third-party login. A successful authorization triggers a profile request to
     * the same platform, whose reply goes to umInfoListener; an error or a cancel only shows a
     * toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d(TAG, "onComplete: 第三方授权成功");
            ToastUtil.toastShort(getApplication(), "第三方授权成功");
            // Passing umInfoListener chains the second request, using the platform that was just
            // authorized.
            umShareAPI.getPlatformInfo(LoginActivity.this, platform, umInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.toastShort(getApplication(), "第三方登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.toastShort(getApplication(), "取消了第三方登录");
        }
    };

    /**
     * Second stage: turns the platform's profile map into the four values the server expects. Key
     * names differ by platform: WeChat gives nickname and headimgurl, while QQ and Weibo give
     * screen_name and profile_image_url.
     */
    private UMAuthListener umInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null map ends the flow silently, with no request and no message.
            if (data != null) {
                String thirdPartyKey = null;
                String type = null;
                String nickName = null;
                String userPic = null;
                Log.d(TAG, "map: " + data.keySet());
                if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                    thirdPartyKey = data.get("openid");
                    type = "weixin";
                    nickName = data.get("nickname");
                    userPic = data.get("headimgurl");
                } else if (platform.equals(SHARE_MEDIA.QQ)) {
                    thirdPartyKey = data.get("openid");
                    type = "qq";
                    nickName = data.get("screen_name");
                    userPic = data.get("profile_image_url");
                } else if (platform.equals(SHARE_MEDIA.SINA)) {
                    // For Weibo the access_token is sent as thirdPartyKey; the other two platforms
                    // send their openid.
                    thirdPartyKey = data.get("access_token");
                    type = "weibo";
                    nickName = data.get("screen_name");
                    userPic = data.get("profile_image_url");
                }
                // For any platform other than the three handled, all four values stay null and are
                // still posted.
                thirdPartyTask(thirdPartyKey, type, nickName, userPic);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtil.toastShort(LoginActivity.this, "获取第三方账号用户信息失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Car model count that the third-party path writes as carModel. The password path uses a local
     * variable of the same name instead.
     */
    int length;

    private SharedPreferences sharedPreferences;

    @Override
    public BroadcastReceiver get_xmppReceiver() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        // MODE_MULTI_PROCESS makes the file be re-read if another process changed it, even when a
        // copy is already loaded here.
        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        //初始化
        platform = null;
        //绑定注册 ,忘记密码,登陆的按钮
        imageButton = (ImageButton) findViewById(R.id.imageButton);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_password = (TextView) findViewById(R.id.tv_password);
        btn_login = (ImageButton) findViewById(R.id.btn_login);
        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_password = (EditText) findViewById(R.id.edit_password);
        //三方登录
        mIbQQ = (ImageButton) findViewById(R.id.ib_qq);
        mIbWeixin = (ImageButton) findViewById(R.id.ib_weixin);
        mIbXinlang = (ImageButton) findViewById(R.id.ib_xinlang);

        // Prefills the account field with the name LoginSuccess saved after an earlier login. The
        // empty default leaves the field blank.
        String account = sharedPreferences.getString("account", "");
        if (!account.equals("") && !account.isEmpty())
            edit_account.setText(account);

        imageButton.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        mIbQQ.setOnClickListener(this);
        mIbWeixin.setOnClickListener(this);
        mIbXinlang.setOnClickListener(this);

        // Assigns the static API instance used by thirdParty and onActivityResult. Clicks and
        // activity results arrive after onCreate, so they see it set.
        umShareAPI = UMShareAPI.get(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // One method handles every click and dispatches on the view id. The Intent is used only by
        // the register and password cases.
        switch (v.getId()) {
            case R.id.imageButton:
                finish();
                break;
            case R.id.tv_register:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_password:
                intent.setClass(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_qq:
                thirdParty(SHARE_MEDIA.QQ);
                break;
            case R.id.ib_weixin:
                thirdParty(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ib_xinlang:
                thirdParty(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_login:
                // Only emptiness is checked. A whitespace-only entry passes and is sent to the
                // server.
                if (edit_account.getText().toString().isEmpty() || edit_password.getText().toString().isEmpty()) {
                    Toast.makeText(this, "账号密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    LoginAccount();
                }
                break;
        }
    }

    /**
     * True attaches this activity as the listener of the three third-party buttons; false detaches
     * it, so their taps do nothing.
     */
    private void setOnClick(boolean flag) {
        if (flag) {
            mIbQQ.setOnClickListener(this);
            mIbWeixin.setOnClickListener(this);
            mIbXinlang.setOnClickListener(this);
        } else {
            mIbQQ.setOnClickListener(null);
            mIbWeixin.setOnClickListener(null);
            mIbXinlang.setOnClickListener(null);
        }
    }

    /**
     * Shared by every instance; each onCreate replaces it with UMShareAPI.get(this).
     */
    public static UMShareAPI umShareAPI;

    /**
     * Records the chosen platform, then starts authorization. The result comes back later,
     * asynchronously, to umAuthListener.
     */
    private void thirdParty(SHARE_MEDIA which) {
        platform = which;
        umShareAPI.doOauthVerify(this, which, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share API so it can complete authorizations that
        // return through an activity result.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 第三方登陆
     * @param thirdPartyKey openid微信/qq/token新浪
     * @param type weixin qq weibo
     * @param nickName 昵称
     * @param userPic 头像
     */
    private void thirdPartyTask(String thirdPartyKey, String type, String nickName, String userPic) {
        Log.d(TAG, "thirdPartyTask: " + type);
        Log.d(TAG, "QQ: 昵称" + nickName);
        Log.d(TAG, "QQ: 头像" + userPic);
        // Sends the four values as one JSON body by POST to the third-party endpoint.
        RequestParams requestParams = new RequestParams(HttpAddress.THIRD_PARTY);
        Map<String, String> map = new HashMap<>();
        map.put("thirdPartyKey", thirdPartyKey);
        map.put("type", type);
        map.put("nickName", nickName);
        map.put("userPic", userPic);
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Profile fields are read from the nested data object. A missing required key
                    // throws JSONException, which skips the rest of this block, including apply;
                    // the dialog is still dismissed and LoginSuccess still runs below.
                    if (jsonObject.getString("data") != null) {
                        jsonObject = jsonObject.getJSONObject("data");

                        //account
                        String id = jsonObject.getString("id");
                        String nickName = jsonObject.getString("nickName");
                        int sex = jsonObject.getInt("sex");
                        String persistenceKey = jsonObject.getString("persistenceKey");
                        String signature = jsonObject.getString("signature");
                        String bgPic = jsonObject.getString("bgPic");
                        String userPic = jsonObject.getString("userPic");
                        String province = jsonObject.getString("province");
                        String city = jsonObject.getString("city");
                        String birthDay = jsonObject.getString("birthDay");
                        Long msgCount = jsonObject.getLong("unreadMsgCount");
                        // Here isUpload and currentCarModel are optional. A missing isUpload stays
                        // 0, and a missing array leaves array null.
                        int isUpload = 0;
                        try {
                            isUpload = jsonObject.getInt("isUpload");
                        } catch (Exception e) {
                            Log.d(TAG, "onError: " + isUpload);
                        }
                        JSONArray array = null;
                        try {
                            array = jsonObject.getJSONArray("currentCarModel");
                        } catch (Exception e) {
                            Log.d(TAG, "onError: " + array);
                        }
                        // Only the count is stored. For example, an array of two models gives
                        // carModel 2, and a missing array gives 0.
                        if (array == null)
                            length = 0;
                        else
                            length = array.length();
                        boolean isManageClub = jsonObject.getBoolean("isManageClub");
                        boolean isClubMemberOwner = jsonObject.getBoolean("isClubMemberOwner");
                        // Reopens the same file so LoginSuccess reads these values through the
                        // field.
                        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id", id);
                        editor.putBoolean("isManageClub", isManageClub);
                        editor.putBoolean("isClubMemberOwner", isClubMemberOwner);
                        editor.putInt("isUpload", isUpload);
                        editor.putInt("carModel", length);
                        Log.d(TAG, "isManageClub: " + isManageClub);
                        Log.d(TAG, "length: " + length);
                        if (nickName != null)
                            editor.putString("nickName", nickName);
                        editor.putLong("unreadMsgCount", msgCount);
                        editor.putInt("sex", sex);
                        editor.putString("persistenceKey", persistenceKey);
                        // The key is kept in two places: in preferences and in HttpUtilsFacade's
                        // static field. Both must change together.
                        HttpUtilsFacade.persistenceKey = jsonObject.getString("persistenceKey");
                        if (signature != null)
                            editor.putString("signature", signature);
                        if (bgPic != null)
                            editor.putString("bgPic", bgPic);
                        if (userPic != null)
                            editor.putString("userPic", userPic);
                        if (province != null)
                            editor.putString("province", province);
                        if (city != null)
                            editor.putString("city", city);
                        if (birthDay != null)
                            editor.putString("birthDay", birthDay);
                        // apply updates the in-memory map at once and writes to disk in the
                        // background, so LoginSuccess can read these values right away.
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProgressBarUtils.dismissDialog();
                LoginSuccess();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);
                String reason = "第三方登录失败";
                // An HTTP error body is parsed as an ErrorBean to show its errorReason. If the
                // JSON is malformed, the generic failure message stays.
                if (ex instanceof HttpException) {
                    HttpException e = (HttpException) ex;
                    try {
                        Gson gson = new Gson();
                        ErrorBean errorBean = gson.fromJson(e.getResult(), ErrorBean.class);
                        if (errorBean != null && errorBean.getErrorReason() != null)
                            reason = errorBean.getErrorReason();
                    } catch (JsonParseException ignored) {
                    }
                }
                ToastUtil.toastLong(LoginActivity.this, reason);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Password login: shows a progress dialog, then posts userName, password and a fixed area
     * value as JSON. On success it stores the profile the same way thirdPartyTask does.
     */
    private void LoginAccount() {
        //提示框
        ProgressBarUtils.show(this, "正在登陆", true);
        RequestParams requestParams = new RequestParams(HttpAddress.LoginAccount);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", edit_account.getText().toString());
        // The area is hard-coded, not taken from any input field.
        map.put("area", "86");
        map.put("password", edit_password.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("register", "success");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Unlike thirdPartyTask, this path requires isUpload and currentCarModel. If
                    // either is missing, the JSONException stops the writes, though LoginSuccess
                    // still follows.
                    if (jsonObject.getString("data") != null) {
                        jsonObject = jsonObject.getJSONObject("data");

                        //account
                        String id = jsonObject.getString("id");
                        String nickName = jsonObject.getString("nickName");
                        int sex = jsonObject.getInt("sex");
                        String persistenceKey = jsonObject.getString("persistenceKey");
                        String signature = jsonObject.getString("signature");
                        String bgPic = jsonObject.getString("bgPic");
                        String userPic = jsonObject.getString("userPic");
                        String province = jsonObject.getString("province");
                        String city = jsonObject.getString("city");
                        String birthDay = jsonObject.getString("birthDay");
                        Long msgCount = jsonObject.getLong("unreadMsgCount");
                        int isUpload = jsonObject.getInt("isUpload");
                        JSONArray array = jsonObject.getJSONArray("currentCarModel");
                        int length = array.length();

                        boolean isManageClub = jsonObject.getBoolean("isManageClub");
                        boolean isClubMemberOwner = jsonObject.getBoolean("isClubMemberOwner");
                        sharedPreferences = getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id", id);
                        editor.putBoolean("isManageClub", isManageClub);
                        editor.putBoolean("isClubMemberOwner", isClubMemberOwner);
                        editor.putInt("isUpload", isUpload);
                        Log.d(TAG, "isManageClub: " + isManageClub);
                        editor.putInt("carModel", length);
                        Log.d(TAG, "length: " + length);
                        if (nickName != null)
                            editor.putString("nickName", nickName);
                        editor.putLong("unreadMsgCount", msgCount);
                        // Only this path seeds allcount, setting it equal to the unread count.
                        editor.putLong("allcount", msgCount);
                        editor.putInt("sex", sex);
                        editor.putString("persistenceKey", persistenceKey);
                        HttpUtilsFacade.persistenceKey = jsonObject.getString("persistenceKey");
                        if (signature != null)
                            editor.putString("signature", signature);
                        if (bgPic != null)
                            editor.putString("bgPic", bgPic);
                        if (userPic != null)
                            editor.putString("userPic", userPic);
                        if (province != null)
                            editor.putString("province", province);
                        if (city != null)
                            editor.putString("city", city);
                        if (birthDay != null)
                            editor.putString("birthDay", birthDay);
                        editor.apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProgressBarUtils.dismissDialog();
                LoginSuccess();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Dismisses the dialog first, so it does not stay up after a failed request. The
                // toast shows the server's errorReason when the body parses into an ErrorBean that
                // has one; otherwise it shows a generic retry message.
                ProgressBarUtils.dismissDialog();
                String reason = "登陆失败,请重试!";
                if (throwable instanceof HttpException) {
                    ErrorBean errorBean = new Gson().fromJson(((HttpException) throwable).getResult(), ErrorBean.class);
                    if (errorBean != null && errorBean.getErrorReason() != null)
                        reason = errorBean.getErrorReason();
                }
                Toast.makeText(LoginActivity.this, reason, Toast.LENGTH_SHORT).show();
                Log.v("register", "error");
                Log.v("error", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void LoginSuccess() {
        // Gets the push registration id and sends it to the server so pushes can reach this
        // device. The upload runs asynchronously and its outcome is only logged.
        String device_token = UmengRegistrar.getRegistrationId(this);
        getNetData(device_token);
        Toast.makeText(this, "登陆成功。", Toast.LENGTH_SHORT).show();
        // Saves the account field's current text for prefill next time and sets isSuccess. Both
        // login paths save the field as it stands.
        sharedPreferences.edit().putString("account", edit_account.getText().toString()).apply();
        sharedPreferences.edit().putBoolean("isSuccess", true).apply();
        // Message 1 goes to MainActivity's static handler, so that handler must already be set
        // when a login completes.
        MainActivity.handler.sendEmptyMessage(1);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        Log.v("login", "success");
        // Runs after finish(), which only schedules destruction, so these static calls still
        // execute. HomePageFragment.handler and MainActivity.mVp must already be set; page 3 is
        // selected without animation.
        HomePageFragment.handler.sendEmptyMessage(1);
        MainActivity.mVp.setCurrentItem(3, false);
        //自动登录
        User user = new User();
        // The User passed to xmppServicesInterface takes persistenceKey as its name, plus
        // nickName, id and userPic. These are read back from the preferences apply just updated; a
        // key never stored reads as an empty string.
        user.setName(sharedPreferences.getString("persistenceKey", ""));
        user.setNickName(sharedPreferences.getString("nickName", ""));
        user.setId(sharedPreferences.getString("id", ""));
        user.setUserIcon(sharedPreferences.getString("userPic", ""));
        try {
            // A RemoteException is only printed, since the rest of the login has already happened
            // by this point.
            xmppServicesInterface.login(user);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传设备id，推送到设备。
     */
    private void getNetData(String mDeviceToken) {
        // The token goes into the query string as key, along with type=android; the POST has no
        // body.
        String url = HttpAddress.Push + "?key=" + mDeviceToken + "&type=android";

        RequestParams pushRequestParams = new RequestParams(url);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        // The result is only logged, and login goes ahead whether or not this upload succeeds.
        httpUtilsFacade.request(HttpMethod.POST, pushRequestParams, new CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: " + ex);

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
