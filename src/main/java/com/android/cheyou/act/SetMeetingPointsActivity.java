/*
 * Shows the meeting-points layout; onCreate only sets the content view.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

import com.android.cheyou.R;

public class SetMeetingPointsActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_meetingpoints);
    }
}
