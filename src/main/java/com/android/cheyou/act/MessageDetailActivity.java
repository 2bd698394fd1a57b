/*
 * Shows one inbox message passed in through intent extras and reports what the user does with it
 * to the server in a PUT request. onCreate fills the views and decides whether the agree and
 * refuse buttons show. For an unread message it at once sends the alreadyRead state, without
 * waiting for the user. Button clicks go through onClick into handle, the single request path. For
 * an answer, the success callback updates the state text, hides the buttons, tells the inbox
 * screen's static handler which row changed, and closes the screen.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ReceiveMessageAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.CircleImageView;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * One inbox message (extras from MessageHandleActivity: id, state, type, name, pic, content,
 * handleData, pos). Opening an unread message marks it read; a message with handleData can be
 * agreed to or refused, and the answer goes back to the inbox row "pos".
 */
public class MessageDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Message id from the extras, 0 when absent; it is sent as text, so id 42 goes out as "42".
     */
    private Long id;
    private String type;
    /**
     * Inbox row to update after an answer; -1 when the extra is missing, and passed on unchanged
     * as arg1.
     */
    private int pos;
    private TextView tv_state;
    private LinearLayout layout_handle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        id = getIntent().getLongExtra("id", 0);
        type = getIntent().getStringExtra("type");
        pos = getIntent().getIntExtra("pos", -1);
        String state = getIntent().getStringExtra("state");

        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CircleImageView img_pic = (CircleImageView) findViewById(R.id.img_pic);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_state = (TextView) findViewById(R.id.tv_state);
        layout_handle = (LinearLayout) findViewById(R.id.layout_handle);
        Button btn_agree = (Button) findViewById(R.id.btn_agree);
        Button btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_agree.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

        tv_name.setText(getIntent().getStringExtra("name"));
        tv_content.setText(getIntent().getStringExtra("content"));
        String pic = getIntent().getStringExtra("pic");
        if (pic != null) {
            ImageLoader.getInstance().displayImage(pic, img_pic);
        }
        // A message already agreed to or refused keeps its buttons hidden, so it cannot be
        // answered twice.
        boolean answered = "agree".equals(state) || "refuse".equals(state);
        // An unread message is shown as read straight away, because the alreadyRead request below
        // is sent in the same call; the text does not wait for the server's reply.
        tv_state.setText(ReceiveMessageAdapter.stateText("unread".equals(state) ? "alreadyRead" : state));
        // The buttons appear only when there is something to handle (a handleData extra) and no
        // answer has been given yet.
        layout_handle.setVisibility(getIntent().getStringExtra("handleData") != null && !answered
                ? View.VISIBLE : View.GONE);
        if ("unread".equals(state)) {
            handle("alreadyRead");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                handle("agree");
                break;
            case R.id.btn_refuse:
                handle("refuse");
                break;
        }
    }

    /** Sends the new state of the message: alreadyRead, agree or refuse. */
    private void handle(final String state) {
        // The body is a JSON object of id, state and type, e.g. {"id":"42","state":"agree",...}
        // with the type taken from the extras.
        RequestParams params = new RequestParams(HttpAddress.HandleMessage);
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        map.put("state", state);
        map.put("type", type);
        params.setAsJsonContent(true);
        params.setBodyContent(new JSONObject(map).toString());
        new HttpUtilsFacade().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("handleMessage", state + " " + result);
                // Marking as read changes nothing on screen, since onCreate already set the state
                // text.
                if ("alreadyRead".equals(state)) {
                    return;
                }
                tv_state.setText(ReceiveMessageAdapter.stateText(state));
                layout_handle.setVisibility(View.GONE);
                // The inbox screen may be gone, so its handler is checked first; what is 2 for
                // agree and 1 for refuse, and arg1 carries the row.
                if (MessageHandleActivity.handler != null) {
                    Message msg = Message.obtain();
                    msg.what = "agree".equals(state) ? 2 : 1;
                    msg.arg1 = pos;
                    MessageHandleActivity.handler.sendMessage(msg);
                }
                Toast.makeText(MessageDetailActivity.this, "agree".equals(state) ? "已同意" : "已拒绝", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("handleMessage", "error " + ex);
                // A failed read-mark stays silent; a failed answer leaves the buttons visible so
                // the user can press again.
                if (!"alreadyRead".equals(state)) {
                    Toast.makeText(MessageDetailActivity.this, "处理失败，请重试。", Toast.LENGTH_SHORT).show();
                }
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
