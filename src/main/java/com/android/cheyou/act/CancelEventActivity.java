/*
 * Asks whether to dissolve an event and, on confirmation, sends the delete request with the event
 * id. The back button and the cancel button share one listener that only closes the screen; a
 * successful reply shows a toast, updates the settings screen's shared event adapter when one
 * exists, and finishes, while an error keeps the screen open so the user can confirm again.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Confirms dissolving a club's team (extra "eventId"); once dissolved, its row leaves the
 * settings' team list.
 */
public class CancelEventActivity extends Activity {

    /**
     * Read with a default of 0, so a missing extra sends id=0.
     */
    private Long eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_event);
        eventId = getIntent().getLongExtra("eventId", 0);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        Button btn_sure = (Button) findViewById(R.id.btn_sure);
        Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // One listener closes the screen for both the top bar's back button and the cancel button.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        topBar.leftBtn.setOnClickListener(close);
        btn_cancel.setOnClickListener(close);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissolve();
            }
        });
    }

    private void dissolve() {
        // The id goes as a query parameter on a GET request.
        RequestParams params = new RequestParams(HttpAddress.DeleteEvent + "?id=" + eventId);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("dissolveTeam", result);
                // Any successful reply counts as dissolved; the body is only logged.
                Toast.makeText(CancelEventActivity.this, "活动已解散", Toast.LENGTH_SHORT).show();
                // The adapter is a static field of the settings screen, checked for null because
                // that screen may not have set it.
                if (CheYouSettingsActivity.eventAdapter != null) {
                    CheYouSettingsActivity.eventAdapter.DeleteEvent();
                }
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The screen stays open on failure, so pressing confirm again repeats the request.
                Log.v("dissolveTeam", ex.toString());
                Toast.makeText(CancelEventActivity.this, "解散失败，请确认您的网络", Toast.LENGTH_SHORT).show();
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
