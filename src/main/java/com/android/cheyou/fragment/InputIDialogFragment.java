/*
 * A bottom-anchored, full-width input dialog that posts a new comment on a circle and then has
 * CircleCommentAdapter update one row. The fragment tag carries a type word and a list position
 * separated by a space, both parsed in onCreateView. The send button reads the text and calls
 * CreateComments, which builds a JSON body from the text, the current time and static
 * CircleCommentAdapter fields and POSTs it. On success the adapter is updated with the parsed
 * position and type, the static isDimiss flag is set and the dialog closes; on error a toast is
 * shown.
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
import com.android.cheyou.adapter.CircleCommentAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class InputIDialogFragment extends DialogFragment {

    private String send_content;
    private EditText edit_comments;
    private Button send_comments;
    private String TAG;
    /**
     * Copied from the static CircleCommentAdapter.circle_id each time a comment is sent.
     */
    private Long circle_id;
    private int pos;
    private String type;
    /**
     * Shared across all instances; set to true after a successful post, and nothing in this class
     * sets it back to false.
     */
    public static boolean isDimiss = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment,container,false);
        TAG = getTag();
        int i = TAG.indexOf(" ");
        int length  = TAG.length();
        // The tag has the form "type position": for "reply 5", indexOf gives 5, so pos is parsed
        // from "5" and becomes 5.
        pos = Integer.parseInt(TAG.substring(i+1,length));
        Log.v("pos",pos+"");
        // A tag with no space gives i of -1, so pos is parsed from the whole tag and substring(0,
        // -1) then throws StringIndexOutOfBoundsException.
        type = TAG.substring(0,i);
        edit_comments = (EditText) view.findViewById(R.id.edit_com);
        send_comments = (Button) view.findViewById(R.id.send_com);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken untrimmed at click time, and an empty field is still sent.
                send_content = edit_comments.getText().toString();
                CreateComments();
            }
        });
        return view;
    }
    private void CreateComments(){
        RequestParams requestParams = new RequestParams(HttpAddress.CreateComment);
        Map<String,String> map = new HashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Creation time uses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
        map.put("crtTime", df.format(new Date()) + "");
        circle_id = CircleCommentAdapter.circle_id;
        // The Long is turned into text by concatenation, so a null static ends up as the text
        // "null".
        map.put("circleId",circle_id+"");
        map.put("content",send_content);
        // personIdTo is added only when the adapter's static is set, so a comment with no target
        // omits the key.
        if(CircleCommentAdapter.personId!=null){
            map.put("personIdTo",""+CircleCommentAdapter.personId);
        }
        Log.v("SelfInputDialogFragment","circleId"+circle_id);
        Log.v("SelfInputDialogFragment","content"+send_content);
        // Builds a flat JSON object in which every value is a string.
        JSONObject jsonObject = new JSONObject(map);
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.v("comment", "success");
                Log.v("club", s);
                // The adapter is updated with the tag's position and type before the activity
                // check, so the list changes even if the dialog is already detached.
                CircleCommentAdapter.updateComments(pos,type);
                Log.v("pos",pos + "");
                isDimiss = true;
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
        // The screen width is measured so the window can span it fully; the height keeps whatever
        // value the window already had.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        //设置窗口大小
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        // A fully transparent background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Bottom gravity pins the dialog to the lower edge of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }
}
