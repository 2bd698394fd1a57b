/*
 * Shows the activity_interested_club layout; the activity has no other behaviour of its own.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

import com.android.cheyou.R;

public class InterestedClubActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interested_club);
	}

}
