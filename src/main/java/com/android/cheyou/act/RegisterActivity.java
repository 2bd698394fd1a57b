/*
 * Registers an account by phone number in two requests. Asking for a code starts a 30-second
 * countdown on the code button and posts the number with area "86". Registering first checks that
 * both password fields match, then posts number, area, a fixed account type, the code and the
 * password as JSON, and closes on success. A failed code request is parsed as an ErrorBean so one
 * known server reason gets its own toast.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class RegisterActivity extends Activity implements View.OnClickListener {
    private Button btn_getCode;
    private ImageButton btn_register,back;
    private EditText phone_number,edit_code,edit_password,edit_password_again;
    private Activity activity;
    /**
     * Countdown that disables the code button; it is started on each code-button click, before the
     * request is sent.
     */
    private TimeCount time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register);
        activity=this;
        // 30000 ms with ticks every 1000 ms; each tick shows the whole seconds left, e.g. 14800 ms
        // shows 14.
        time = new TimeCount(30000, 1000);
        back=findViewById(R.id.imageButton4);
        phone_number = findViewById(R.id.phone_number);
        edit_code=findViewById(R.id.edit_code);
        edit_password=findViewById(R.id.edit_password);
        edit_password_again=findViewById(R.id.edit_password_again);
        btn_getCode=findViewById(R.id.btn_getCode);
        btn_register=findViewById(R.id.btn_register);

        back.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);

    }
    private void GetCode()
    {
        // The body is a JSON object built from a string map, so every value, including the area
        // code, is sent as a string.
        RequestParams requestParams=new RequestParams(HttpAddress.GetCode);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName",phone_number.getText().toString());
        map.put("area","86");
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent( jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade =new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(activity, "验证码已发送。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Server reason text that, when matched exactly, gets a specific toast instead of
                // the generic failure toast.
                String errorInfo="该用户已存在";
                Gson gson=new Gson();
                ErrorBean errorBean=null;
                // Only an HttpException carries the server's response body. Any other error leaves
                // errorBean null and shows the generic failure toast.
                if(throwable instanceof HttpException) {
                    HttpException httpException=(HttpException)throwable;
                    errorBean=gson.fromJson(httpException.getResult(), ErrorBean.class);
                }
                if(errorBean!=null&&errorInfo.equals(errorBean.getErrorReason()))
                {
                    Toast.makeText(activity, "该用户已存在!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(activity, "验证码发送失败,请重试!。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 注册账号
     */
    private void RegisterAccount()
    {
        RequestParams requestParams=new RequestParams(HttpAddress.RegisterAccount);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName",phone_number.getText().toString());
        map.put("area","86");
        // Account type is fixed; only the phone, code and password come from the form.
        map.put("accountType","ACCOUNT_T_001");
        map.put("captcha",edit_code.getText().toString());
        map.put("password",edit_password.getText().toString());
        JSONObject jsonObject = new JSONObject(map);

        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent( jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade =new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("register","success");
                Log.v("register",s);
                Toast.makeText(activity, "注册成功。", Toast.LENGTH_SHORT).show();
                // Closes the screen only on success; on error the form stays filled so the user
                // can retry.
                activity.finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("register","error");

                Log.v("error",throwable.toString());
                Toast.makeText(activity, "注册失败!。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_getCode:
                // The countdown starts before the request and whatever its outcome, so the button
                // is locked for 30 s even if sending fails.
                time.start();
                GetCode();
                break;
            case R.id.imageButton4:
                activity.finish();
                break;
            case R.id.btn_register:
                // Only equality is checked, so two empty password fields pass and the request is
                // still sent.
                if(edit_password.getText().toString().equals(edit_password_again.getText().toString())) {
                    RegisterAccount();
                }
                else {
                    Toast.makeText(activity, "两次输入的密码不一致。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back-key event finishes the screen; repeats from a held key fall
                // through to the default handling.
                if (event.getRepeatCount() == 0) {
                    activity.finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /*      * 定义一个倒计时的内部类      */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
//这里面需要注意的是参入millisInFuture 的是毫秒。
        }
        //计时完毕时触发
        @Override
        public void onFinish() {
            // When the countdown ends, the button gets its normal background back, loses the
            // countdown text and accepts clicks again.
            btn_getCode.setBackgroundResource(R.drawable.get_code);
            btn_getCode.setText("");
            btn_getCode.setClickable(true);
        }
        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button locked for the whole countdown; onFinish
            // re-enables it.
            btn_getCode.setClickable(false);
            btn_getCode.setBackgroundResource(R.drawable.press_get_code);
            btn_getCode.setText(millisUntilFinished /1000+"s后重新获取");
        }
    }
}
