/*
 * Shows the user's inbox: on creation it fetches messages with a GET, parses the JSON with Gson
 * into a list that backs the ListView adapter, and attaches the click and long-click listeners
 * only once that list exists. Tapping a row opens the detail screen with that message's fields and
 * marks an unread message as read, lowering the unread and total counters kept in the "userInfo"
 * preferences. Long-pressing a row stores its id and type in fields, asks for confirmation, then
 * sends a PUT with state "delete"; on success the row is removed and the counters adjusted the
 * same way. A public static Handler sets a row to "refuse" or "agree" on message code 1 or 2.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.ReceiveMessageAdapter;
import com.android.cheyou.bean.ReceiveMessageBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/***
 *
 * 消息处理
 *
 */

public class MessageHandleActivity extends Activity{

    public ListView msg_list;
    private Activity activity;
    /**
     * Stays null until the first successful fetch; the handler and both list listeners read it by
     * row position.
     */
    private List<ReceiveMessageBean.DataEntity> msgList;
    private ReceiveMessageAdapter adapter = null;
    private TopBar topBar;
    /**
     * messageId, messageState and messageType are filled by the long-click listener and read later
     * by HandleMessage to build the delete request body.
     */
    private Long messageId;
    private String messageState;
    private String messageType;
    /**
     * Stays -1 until a row is long-pressed, then holds that row's position for the confirmation
     * dialog.
     */
    private int deletePos = -1;
    private SharedPreferences sharedPreferences;
    /**
     * In-memory copies of the stored counters; every decrement is written back to the preferences
     * right away.
     */
    private Long count = 0l,allcount = 0l;
    /**
     * Static so code outside the activity instance can post state updates; msg.arg1 carries the
     * row position.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);
        sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_MULTI_PROCESS);
        // Both counters start at 0 when nothing is stored yet.
        count = sharedPreferences.getLong("unreadMsgCount",0);//未读消息数
        allcount = sharedPreferences.getLong("allcount",0);//收件箱消息总数
        activity = this;
        // The request is asynchronous, and its success callback assigns the adapter to msg_list.
        getMessages();
        msg_list = (ListView) findViewById(R.id.message_list);
        topBar = (TopBar)findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int pos = msg.arg1;
                // Ignores messages that arrive before the first fetch has built the adapter, or
                // that carry a negative position; any code other than 1 or 2 is also ignored.
                if (adapter != null && pos >= 0) {
                    switch (msg.what) {
                        case 1:
                            msgList.get(pos).setState("refuse");
                            adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            msgList.get(pos).setState("agree");
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        };
    }

    private void getMessages(){
        RequestParams params = new RequestParams(HttpAddress.GetMessage);
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.GET,params,new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("getMessages","success");
                Log.v("getMessages",result);
                Gson gson = new Gson();
                // The response body must match ReceiveMessageBean's JSON shape; the message rows
                // come from its data list.
                ReceiveMessageBean receiveMessageBean = gson.fromJson(result,ReceiveMessageBean.class);
                msgList  = receiveMessageBean.getData();
                // With a null data list, no adapter or listeners are set, so the list stays empty
                // and the handler ignores updates.
                if(msgList != null){
                    adapter = new ReceiveMessageAdapter(activity,msgList);
                    msg_list.setAdapter(adapter);
                    msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(activity,MessageDetailActivity.class);
                            intent.putExtra("id",msgList.get(position).getId());
                            intent.putExtra("state",msgList.get(position).getState());
                            intent.putExtra("type",msgList.get(position).getType());
                            intent.putExtra("name",msgList.get(position).getFromUserNickName());
                            intent.putExtra("pic",msgList.get(position).getFromUserPic());
                            intent.putExtra("content", msgList.get(position).getContent());
                            // The handleData extra is only added when present, so the detail
                            // screen can tell a missing value from one that was sent.
                            if(msgList.get(position).getHandleData() != null){
                                intent.putExtra("handleData",msgList.get(position).getHandleData());
                            }
                            intent.putExtra("pos", position);
                            activity.startActivity(intent);

                            // Only an unread row changes the counters; a row already read or
                            // handled opens without side effects.
                            if (msgList.get(position).getState().equals("unread")) {
                                msgList.get(position).setState("alreadyRead");
                                // The guard keeps the unread count from going below zero, e.g.
                                // count 3 and allcount 10 become 2 and 9. At count 0 the row still
                                // becomes "alreadyRead" but neither counter changes.
                                if (count > 0){
                                    count --;
                                    allcount --;
                                    sharedPreferences.edit().putLong("unreadMsgCount",count).apply();
                                    sharedPreferences.edit().putLong("allcount",allcount).apply();
                                }
                                // The adapter is rebuilt on the same list so the row redraws with
                                // its new state.
                                adapter = new ReceiveMessageAdapter(activity, msgList);
                                msg_list.setAdapter(adapter);
                            }
                        }
                    });

                    msg_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            // The dialog only carries the position, so the id and type are saved
                            // in fields for the request built after confirmation.
                            messageId = msgList.get(position).getId();
                            messageState = "delete";
                            messageType = msgList.get(position).getType();
                            deletePos = position;
                            CreateDialog(deletePos);
                            // Returning true consumes the long press, so no regular item click
                            // follows it.
                            return true;
                        }
                    });
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("getMyEventList","error");
                Log.v("getMyEventList",ex.toString());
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
     * pos is the position captured at long-press time; the request body uses whatever values the
     * fields hold when the user confirms.
     */
    private void HandleMessage(final int pos){
        RequestParams params = new RequestParams(HttpAddress.HandleMessage);
        Map<String,String> map = new HashMap<>();
        // Concatenating with "" turns the Long id into its decimal text, e.g. 42 becomes "42", so
        // every map value is a string.
        map.put("id",""+messageId);
        map.put("state",messageState);
        map.put("type",messageType);
        Log.v("map",map.toString());
        JSONObject paramsJson = new JSONObject(map);
        // Sends the JSON text as the raw request body instead of as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(paramsJson.toString());
        HttpUtilsFacade httpUtils = new HttpUtilsFacade();
        httpUtils.request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("handleMessage","success");
                Log.v("handleMessage", result);

                // Checked before removal so that deleting a still-unread message lowers the
                // counters the same way opening it would.
                if(msgList.get(pos).getState().equals("unread")) {
                    if (count > 0) {
                        count--;
                        allcount--;
                        sharedPreferences.edit().putLong("unreadMsgCount", count).apply();
                        sharedPreferences.edit().putLong("allcount", allcount).apply();
                    }
                }

                // Removing the row shifts every later position down by one, and
                // notifyDataSetChanged redraws the list.
                msgList.remove(pos);
                adapter.notifyDataSetChanged();
                Toast.makeText(activity, "消息删除成功。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("handleMessage","error");
                Log.v("handleMessage", ex.toString());
                // On failure the row and the counters are left unchanged.
                Toast.makeText(activity, "消息删除失败。", Toast.LENGTH_SHORT).show();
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
     * The position is passed in as a final parameter so the button listener can use it when the
     * user confirms.
     */
    private void CreateDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定删除该消息么？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.v("CreateDialog", "sure");
                // Only the confirm button sends the delete request; cancelling just closes the
                // dialog.
                HandleMessage(pos);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.v("CreateDialog", "cancel");
            }
        });
        builder.create();
        builder.show();
    }
}
