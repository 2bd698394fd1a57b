/*
 * Lets a user reset a forgotten password in two steps. One button posts the entered phone number
 * to ask for a verification code. The other button first checks that both password fields match,
 * then sends a PUT with the phone number, the new password twice and the code. On success it shows
 * a toast and closes the screen. Each request builds a JSON body from a string map and hands it to
 * a new HttpUtilsFacade together with an anonymous callback.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ModifyPasswordActivity extends Activity implements View.OnClickListener{

	private EditText phone_number;
	private EditText edit_code;
	private EditText edit_password;
	private EditText edit_password_again;
	
	private ImageButton btn_getCode;
	private ImageButton btn_submit;
	
	/**
	 * Holds this Activity so the anonymous listeners and HTTP callbacks can show toasts and call
	 * finish without qualifying the outer class.
	 */
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		activity = this;
		
		phone_number = (EditText)findViewById(R.id.phone_number);
		edit_code = (EditText)findViewById(R.id.edit_code);
		edit_password = (EditText)findViewById(R.id.edit_password);
		edit_password_again = (EditText)findViewById(R.id.edit_password_again);
		
		btn_getCode = (ImageButton)findViewById(R.id.btn_getCode);
		btn_submit = (ImageButton)findViewById(R.id.btn_submit);
		
		btn_getCode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn_getCode:
				GetCodeFog();
				break;
			case R.id.btn_submit:
				// The check is exact string equality, so a trailing space makes the fields differ.
				// Two empty fields count as equal and still reach the reset request.
				if(edit_password.getText().toString().equals(edit_password_again.getText().toString()))
				{
					ResetPassword();
				}
				else
				{
					Toast.makeText(activity, "两次输入的密码不一致。", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/**
	 *  获取验证码
	 */
	private void GetCodeFog()
	{
		// The request URL comes from HttpAddress. The body is a flat JSON object built from the
		// map, so all values, including the area, are sent as strings.
		RequestParams requestParams = new RequestParams(HttpAddress.GetCodeFog);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", phone_number.getText().toString());
		// The area is always the fixed value "86" and is not taken from user input.
		map.put("area", "86");
		JSONObject jsonObject = new JSONObject(map);
		// Marks the body as JSON before it is set, so the string below is sent as the raw request
		// content rather than as form fields.
		requestParams.setAsJsonContent(true);
		requestParams.setBodyContent(jsonObject.toString());
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
			}
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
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
	 *  重置密码
	 */
	private void ResetPassword()
	{
		RequestParams requestParams = new RequestParams(HttpAddress.ResetPassword);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userName", phone_number.getText().toString());
		map.put("area", "86");
		// Both password values are sent even though onClick has already checked locally that they
		// match.
		map.put("newPwd", edit_password.getText().toString());
		map.put("confirmPwd", edit_password_again.getText().toString());
		map.put("captcha", edit_code.getText().toString());
		JSONObject jsonObject = new JSONObject(map);
		requestParams.setAsJsonContent(true);
		requestParams.setBodyContent(jsonObject.toString());
		HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
		// Uses PUT for the reset, while the code request uses POST.
		httpUtilsFacade.request(HttpMethod.PUT, requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.v("register", "success");
				Log.v("Resetpassword", result);
				Toast.makeText(activity, "提交成功。", Toast.LENGTH_SHORT).show();
				// Closes the screen without setting a result, so the caller gets no data back from
				// this activity.
				activity.finish();
			}
			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				// A failure is only logged. The screen stays open with the typed values kept, so
				// the user can submit again.
				Log.v("register", "error");
				Log.v("error", throwable.toString());
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onFinished() {
				
			}
		});
	}
}
