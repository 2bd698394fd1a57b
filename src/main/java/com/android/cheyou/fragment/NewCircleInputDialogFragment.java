/*
 * Full-width dialog at the bottom of the screen, in which the user types a comment on a circle
 * post and sends it. The post, club, reply target and reply name come from static fields on
 * NewStatusAdapter, read when the dialog is built or sent, so those must be set before the dialog
 * is shown. The dialog's tag must be the list position as a decimal string. On success the adapter
 * refreshes that position and the dialog closes; on failure a toast asks the user to check the
 * network.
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
import com.android.cheyou.adapter.NewStatusAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 动态界面的评论输入框
 */
public class NewCircleInputDialogFragment extends DialogFragment{
    private String send_content;
    private EditText edit_comments;
    private  Button send_comments;
    private int pos;
    private  Long circle_id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for that style.
        int style = STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_input_comment, container, false);
        // The tag doubles as the row position; a tag that is not an integer makes parseInt throw a
        // NumberFormatException here.
        pos= Integer.parseInt(getTag());
        edit_comments= (EditText)inflate.findViewById(R.id.edit_com);
        // With personName set the comment is a reply and the hint names that person; otherwise the
        // layout's own hint stays.
        if(NewStatusAdapter.personName!=null)
       edit_comments.setHint("回复"+NewStatusAdapter.personName+":");
        send_comments= (Button)inflate.findViewById(R.id.send_com);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so each tap sends what the field holds then.
                send_content=edit_comments.getText().toString();
                CreateComments();
            }
        });
        return inflate;
    }

    private void CreateComments() {
        /**
         * 请求的参数：circleId,content,clubId,personIdTo
         */
        String path= HttpAddress.CreateClubComment;
        RequestParams requestParams=new RequestParams(path);
        Map<String,String> params=new HashMap<>();
        // Copied when sending, so it reflects NewStatusAdapter at that moment, not when the dialog
        // opened.
        circle_id=NewStatusAdapter.circle_id;
        params.put("circleId",""+circle_id);
        params.put("content",send_content);
        params.put("clubId",""+NewStatusAdapter.clubId);
        // With no reply target the key is left out of the body entirely.
        if (NewStatusAdapter.personId!=null) {
            params.put("personIdTo", "" + NewStatusAdapter.personId);
        }
        Log.v("NewCircleInputDialogFragment","circleId"+circle_id);
        Log.v("NewCircleInputDialogFragment","content"+send_content);
        Log.v("NewCircleInputDialogFragment","personIdto"+NewStatusAdapter.personId);
        Log.v("NewCircleInputDialogFragment","clubId"+NewStatusAdapter.clubId);
        // The map becomes a flat JSON object of strings, for example
        // {"circleId":"12","content":"hi","clubId":"3"}, which is sent as the POST body.
        JSONObject jsonObject=new JSONObject(params);
        requestParams.setAsJsonContent(true) ;
        Log.v("OtherInputDialongFragment","jsonObject.toString()="+jsonObject.toString());
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("comment","success");
                Log.v("club",s);
                /**
                 * 更新该条数据，评论内容变动，点赞情况不变
                 */
                Log.v("pos",""+pos);
                // Refreshes only the row the dialog was opened for, through the tag parsed in
                // onCreateView.
                NewStatusAdapter.updateComments(pos);
                // The reply can arrive after the dialog has gone; dismiss is called only while it
                // is still attached to an activity.
                if (getActivity() != null) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("comment ","error");
                Log.v("111",throwable.toString());
                // Same check as on success, since the toast needs a live activity as its context.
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


   /**
    * Runs after the dialog's window exists, so the layout changes go here: the window takes the
    * screen width in pixels, keeps its height, gets a transparent background and is moved to the
    * bottom.
    */
   @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽、
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#00000000")));
        //靠近底端
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }

}
