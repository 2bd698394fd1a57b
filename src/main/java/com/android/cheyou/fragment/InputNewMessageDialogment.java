/*
 * A bottom-anchored, full-width input dialog that posts a reply on a club circle and then reloads
 * the comments shown by MessageViewActivity. All context comes from static fields of
 * MessageViewActivity: circle, club, the optional target person's id, and a name used to build the
 * input hint. The send button reads the text and calls CreateComments, which POSTs a JSON body to
 * the CreateClubComment address. On success it calls the static MessageViewActivity.getComments
 * and closes the dialog; on error it shows a toast and stays open.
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
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.MessageViewActivity;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InputNewMessageDialogment extends DialogFragment {
    private String send_content;
    private EditText edit_comments;
    private Button send_comments;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment,container,false);
        edit_comments = (EditText) view.findViewById(R.id.edit_com);
        // With a name set, the hint reads 回复 followed by that name and a colon, e.g. name X gives
        // "回复X:"; without one the layout's own hint stays.
        if(MessageViewActivity.personName!=null){
            edit_comments.setHint("回复" + MessageViewActivity.personName + ":");
        }
        send_comments = (Button) view.findViewById(R.id.send_com);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read untrimmed when the button is pressed, and an empty field is
                // still sent.
                send_content = edit_comments.getText().toString();
                CreateComments();
            }
        });
        return view;
    }
    private void CreateComments(){
        // Every value in the body comes from MessageViewActivity's statics, so that activity must
        // have stored them before this dialog is shown.
        RequestParams requestParams = new RequestParams(HttpAddress.CreateClubComment);
        Map<String,String> map = new HashMap<>();
        // The ids are joined to empty strings, so each is sent as text.
        map.put("circleId",MessageViewActivity.circleId+"");
        map.put("content",send_content);
        map.put("clubId",MessageViewActivity.clubId+"");
        // personIdTo is included only when a target person is set, so a plain comment leaves the
        // key out.
        if(MessageViewActivity.personId!=null){
            map.put("personIdTo",""+MessageViewActivity.personId);
        }
        Log.v("InputNewMessageDialogment","circleId"+MessageViewActivity.circleId);
        Log.v("InputNewMessageDialogment","content"+send_content);
        Log.v("InputNewMessageDialogment", "personIdto" + MessageViewActivity.personId);
        Log.v("InputNewMessageDialogment", "clubId" + MessageViewActivity.clubId);
        // Builds a flat JSON object whose values are all strings.
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        Log.v("InputNewMessageDialogment","jsonObject.toString()=" + jsonObject.toString());
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("comment", "success");
                Log.v("club", s);
                // The comment list reloads through a static call before the activity check, so it
                // runs even if the dialog is already detached.
                MessageViewActivity.getComments();
                // Closing is skipped when the fragment is no longer attached, since there is then
                // nothing on screen to dismiss.
                if (getActivity() != null) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("comment ", "error");
                Log.v("111", throwable.toString());
                // The failure toast also needs an attached activity; otherwise the error is only
                // logged.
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
        // The display width is measured so the window can stretch across it while keeping its
        // current height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置窗口大小
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // The transparent background removes the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Bottom gravity keeps the input bar at the lower edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
