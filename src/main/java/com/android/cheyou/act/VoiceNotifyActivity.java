/*
 * Shows the voice invitation message screen by inflating its layout, with no other logic.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

import com.android.cheyou.R;

/**
 * 语音邀请消息界面
 */
public class VoiceNotifyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_voice_notify);
	}
}
