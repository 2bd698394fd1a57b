/*
 * Shows the activity_input_model layout; the activity has no other behaviour of its own.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

import com.android.cheyou.R;

public class InputModelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_model);
	}

}
