/*
 * Shows the activity_submit_authentication layout with no further setup, state or listeners.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

import com.android.cheyou.R;

public class SubmitAuthenticationActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_authentication);
    }

}
