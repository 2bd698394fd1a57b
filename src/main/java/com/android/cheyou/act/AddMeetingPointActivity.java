/*
 * Activity that only runs the default creation step; it sets no layout or listeners.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;

public class AddMeetingPointActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
