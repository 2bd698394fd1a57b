/*
 * A title-less dialog anchored to the bottom of the screen that posts a club circle comment or a
 * reply. Its target comes from static fields on SelfCircleAdapter (circle_id, clubId, personId,
 * personName), which must be set before the dialog is shown. The fragment tag must be the numeric
 * row position, which is passed back to SelfCircleAdapter.updateComments after a successful post.
 * The send button copies the typed text into send_content and then calls CreateComments, which
 * builds a JSON body and sends it by POST.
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
import com.android.cheyou.adapter.SelfCircleAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class SelfInputDialogFragment extends DialogFragment {
    private EditText edit_comments;
    private Button send_comments;
    private Long circle_id;
    private String send_content;
    /**
     * Row position parsed from the fragment tag. A tag that is not an integer string makes
     * Integer.parseInt throw when the view is created.
     */
    private int pos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment, container, false);
        pos = Integer.parseInt(getTag());
        edit_comments = (EditText) view.findViewById(R.id.edit_com);
        // When a person to reply to is set, the hint names them so the user sees whom the comment
        // answers.
        if(SelfCircleAdapter.personName!=null){
            edit_comments.setHint("回复"+SelfCircleAdapter.personName+":");
        }
        send_comments = (Button) view.findViewById(R.id.send_com);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_content = edit_comments.getText().toString();
                CreateComments();
            }
        });
        return view;
    }

    private void CreateComments() {
        RequestParams params = new RequestParams(HttpAddress.CreateClubComment);
        Map<String, String> map = new HashMap<>();
        circle_id = SelfCircleAdapter.circle_id;
        // Each id is concatenated with an empty string, so every value in the JSON is a string and
        // a null id becomes the text "null". For example, circle_id 12 and clubId 3 give
        // "circleId":"12" and "clubId":"3".
        map.put("circleId", circle_id + "");
        map.put("content", send_content);
        map.put("clubId", SelfCircleAdapter.clubId + "");
        // When no reply target is set, personIdTo is left out entirely, so the body carries no
        // reply target.
        if (SelfCircleAdapter.personId != null) {
            map.put("personIdTo", SelfCircleAdapter.personId + "");
        }
        Log.v("SelfInputDialogFragment", "circleId" + circle_id);
        Log.v("SelfInputDialogFragment", "content" + send_content);
        Log.v("SelfInputDialogFragment", "personIdto" + SelfCircleAdapter.personId);
        Log.v("SelfInputDialogFragment", "clubId" + SelfCircleAdapter.clubId);


        // JSONObject takes the map's entries; because the map is a HashMap, the key order in the
        // resulting text is not fixed.
        JSONObject jsonObject = new JSONObject(map);
        // Marks the request as JSON content so the string set below goes out as the request body.
        params.setAsJsonContent(true);
        Log.v("SelfInputDialogFragment", "jsonObject.toString()=" + jsonObject.toString());
        params.setBodyContent(jsonObject.toString());
        HttpUtilsFacade facade = new HttpUtilsFacade();
        facade.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("comment", "success");
                Log.v("club", result);
                Log.v("pos",""+pos);
                // Refreshes the comments at the tag position before closing the dialog, unless it
                // has been closed meanwhile.
                SelfCircleAdapter.updateComments(pos);
                if (getActivity() != null) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("comment ", "error");
                Log.v("111", throwable.toString());
                // Shows the toast only while the dialog is attached, since getActivity returns
                // null once the fragment has been detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "评论失败，请确认您的网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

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
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }
}
