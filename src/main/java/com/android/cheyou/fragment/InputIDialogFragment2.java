/*
 * A bottom-anchored, full-width input dialog that posts a discussion message for a club team and
 * then asks the event page to reload. The send button trims the typed text and calls getNetData,
 * which reads the club and team ids from static ChildFfragmentClubEvent fields and POSTs them with
 * the text as JSON. On success it takes ChildFfragmentClubEvent.fragment as an ICallBack, calls
 * netData(1) on it and closes the dialog. On error it shows a toast and stays open.
 */
package com.android.cheyou.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CircleCommentAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InputIDialogFragment2 extends DialogFragment {

    private String TAG = "InputIDialogFragment2";
    private String send_content;
    private EditText edit_comments;
    private Button send_comments;
    private LinearLayout mLayout;
    private Long circle_id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment, container, false);
        edit_comments = (EditText) view.findViewById(R.id.edit_com);
        send_comments = (Button) view.findViewById(R.id.send_com);
        mLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed, e.g. "  hi  " becomes "hi"; text of
                // only spaces becomes empty and is still sent.
                send_content = edit_comments.getText().toString().trim();
                getNetData();
            }
        });
        return view;
    }

    private void getNetData() {
        RequestParams requestParams = new RequestParams(HttpAddress.SubmitDiscuss);
        Map<String, String> map = new HashMap<>();
        circle_id = CircleCommentAdapter.circle_id;
        // Both ids come from ChildFfragmentClubEvent's statics, so that fragment must have stored
        // them before this dialog sends anything.
        map.put("clubId", "" + ChildFfragmentClubEvent.mClubId);
        map.put("teamId", "" + ChildFfragmentClubEvent.mTeamId);
        map.put("content", send_content);
        // Every value in the body is a string, because the ids are joined to empty strings.
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("comment", "success");
                Log.v("club", s);
                // The listener is fetched only here, at the moment it is needed, from the static
                // fragment reference.
                listener = ChildFfragmentClubEvent.fragment;
                // The reload is requested before the activity check, so it happens even if the
                // dialog is already detached.
                listener.netData(1);
                if (getActivity() != null) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("comment ", "error");
                Log.v("111", throwable.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "评论失败，请确认您的网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // The screen width is read so the window can be as wide as the display while its height
        // stays unchanged.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置窗口大小
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // The transparent background drops the default dialog frame, leaving only the layout
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Bottom gravity anchors the dialog to the lower edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Contract for the page that reloads after a post; the only call made here is netData(1),
     * after a successful post.
     */
    public interface ICallBack {
        void netData(int flag);
    }

    /**
     * Null until the first successful post, when it is filled from
     * ChildFfragmentClubEvent.fragment.
     */
    private ICallBack listener = null;

}
