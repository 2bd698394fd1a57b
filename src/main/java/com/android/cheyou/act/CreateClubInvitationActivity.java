/*
 * Loads the people who can be invited to the club named by the "clubId" extra, shows them in a
 * list, and posts the chosen people's ids to the invite address when tv_num is tapped. Row taps
 * reach the activity through the static handler, which hands the row and the action to updateView.
 * newAdapter and updateView are the two hooks a subclass overrides to put in its own adapter,
 * while loading and inviting stay here. inviteMembers sends whatever the static list holds, and
 * onCreate starts that list empty.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CreateInvitationAdapter;
import com.android.cheyou.bean.InterestedPersonBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.view.TopBar;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Right after a club is created (extra "clubId"): the creator picks people he follows and invites
 * them to the new club, or skips.
 */
public class CreateClubInvitationActivity extends Activity {

    /** Row taps from CreateInvitationAdapter: what 1 invites the row arg1, 2 cancels it. */
    public static Handler handler;
    /** "邀请 n 位好友共同建会"; tapping it sends the invitations. */
    public static TextView tv_num;
    /** The people chosen so far. */
    public static List<InterestedPersonBean.DataEntity> list;

    /**
     * Falls back to 0 when the extra is missing, and that 0 is then sent in both the list query
     * and the invite body.
     */
    private Long clubId;
    private ListView invite_list;
    private TextView tv_none;
    private CreateInvitationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_invitation);
        clubId = getIntent().getLongExtra("clubId", 0);
        // A new list on every onCreate, so a new screen starts with no one chosen.
        list = new ArrayList<>();
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        invite_list = (ListView) findViewById(R.id.invite_list);
        tv_none = (TextView) findViewById(R.id.tv_none);
        tv_num = (TextView) findViewById(R.id.tv_num);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button skips inviting and just closes the screen.
        topBar.rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteMembers();
            }
        });
        // Created in onCreate on the main thread, so messages are handled there and updateView can
        // touch the list rows; arg1 is the row and what is the action.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateView(msg.arg1, invite_list, msg.what);
            }
        };
        getInviteList();
    }

    /**
     * Keeps the adapter in a field so updateView can reach it later.
     */
    protected ListAdapter newAdapter(List<InterestedPersonBean.DataEntity> people) {
        return adapter = new CreateInvitationAdapter(this, people);
    }

    protected void updateView(int pos, ListView listView, int what) {
        // adapter is still null before the list loads, and stays null when the list is empty or
        // fails, so taps then do nothing.
        if (adapter != null) {
            adapter.updateView(pos, listView, what);
        }
    }

    private void getInviteList() {
        // The club id goes in the query string.
        RequestParams params = new RequestParams(HttpAddress.GetInviteList + "?clubId=" + clubId);
        new HttpUtilsFacade().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("personAttention", result);
                List<InterestedPersonBean.DataEntity> people =
                        new Gson().fromJson(result, InterestedPersonBean.class).getData();
                // A null or empty list shows the empty text and sets no adapter.
                if (people == null || people.isEmpty()) {
                    tv_none.setVisibility(View.VISIBLE);
                    return;
                }
                tv_none.setVisibility(View.GONE);
                invite_list.setAdapter(newAdapter(people));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("personAttention", ex.toString());
                tv_none.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void inviteMembers() {
        // Nothing is sent until at least one person is chosen.
        if (list.isEmpty()) {
            Toast.makeText(this, "请选择要邀请的好友", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        JSONArray ids = new JSONArray();
        try {
            for (InterestedPersonBean.DataEntity person : list) {
                ids.put(person.getId());
            }
            // The body is {"clubId": id, "personIds": [...]}, one entry per chosen person in list
            // order.
            body.put("clubId", clubId);
            body.put("personIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(HttpAddress.InviteMembers);
        params.setAsJsonContent(true);
        params.setBodyContent(body.toString());
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("inviteNewMembers", result);
                Toast.makeText(CreateClubInvitationActivity.this, "邀请已发送", Toast.LENGTH_SHORT).show();
                // Only a successful send closes the screen; on error the choices stay so the user
                // can try again.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("inviteNewMembers", ex.toString());
                Toast.makeText(CreateClubInvitationActivity.this, "邀请失败，请确认您的网络", Toast.LENGTH_SHORT).show();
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
