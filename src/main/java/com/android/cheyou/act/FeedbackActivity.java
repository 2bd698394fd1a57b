/*
 * Lets the user send free-text feedback. The submit button posts a JSON body with the stored user
 * id and the typed text, and the screen closes only when the server call succeeds. onCreate must
 * run first because it stores the activity and finds the views that SubmitFeedback and its
 * callbacks use.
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

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feedback);

        activity = this;

        edit_feedback = (EditText) findViewById(R.id.edit_feedback);
        btn_submit = (ImageButton) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitFeedback();
            }
        });
    }

    /**
     * The body has the shape {"personId": ..., "content": ...}. personId is read from the
     * "userInfo" preferences key "id" and is an empty string when no id is stored; empty content
     * is sent as it is.
     */
    private void SubmitFeedback(){
        RequestParams requestParams = new RequestParams(HttpAddress.SubmitFeedback);
        Map<String, String> map = new HashMap<String, String>();
        map.put("personId", getSharedPreferences("userInfo", MODE_MULTI_PROCESS).getString("id", ""));
        map.put("content", edit_feedback.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        // On success a toast is shown and the activity finishes. On error only a toast appears, so
        // the typed text stays in place and the user can submit again.
        new HttpUtilsFacade().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("submit","success");
                Toast.makeText(activity, "意见提交成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("submit", "error");
                Log.v("submit", ex.toString());
                Toast.makeText(activity, "意见提交失败", Toast.LENGTH_SHORT).show();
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
     * Assigned in onCreate rather than here. activity lets the anonymous callbacks reach the
     * screen to show toasts and finish it.
     */
    private Activity activity;
    private EditText edit_feedback;
    private ImageButton btn_submit;
}
