/*
 * Posts a comment or reply on a club circle item from a bottom-docked input dialog. The comment
 * text comes from the dialog's EditText. The circle, club and reply target come from static fields
 * on OtherCircleAdapter. The list position comes from the fragment tag. On send, the values become
 * a JSON body that is POSTed to HttpAddress.CreateClubComment. On success, the adapter is told to
 * refresh that position and the dialog closes; on failure, a toast is shown and the dialog stays
 * open.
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
import com.android.cheyou.adapter.OtherCircleAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class OtherInputDialongFragment extends DialogFragment {
    private EditText edit_comments;
    private Button send_comments;
    private String send_content;
    /**
     * Adapter position of the item being commented on, parsed from the fragment tag and handed to
     * OtherCircleAdapter.updateComments after a successful post.
     */
    private int pos;
    private Long circle_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the dialog title bar while keeping the default
        // dialog theme.
        int style = STYLE_NO_TITLE;
        int theme = 0;
        setStyle(style,theme);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment, container, false);
        final String tag = getTag();
        // The dialog must be shown with a tag holding a decimal integer such as "3"; any other tag
        // makes parseInt throw NumberFormatException before the view is built.
        pos = Integer.parseInt(tag);
        edit_comments = ((EditText) view.findViewById(R.id.edit_com));
        // When the adapter holds a person name, the hint becomes a reply prompt to that person;
        // otherwise the layout's own hint stays.
        if (OtherCircleAdapter.personName!=null){
            edit_comments.setHint("回复"+OtherCircleAdapter.personName+":");
        }
        send_comments = ((Button) view.findViewById(R.id.send_com));
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so each press sends whatever is in the field at
                // that moment.
                send_content = edit_comments.getText().toString();
                CreateComments();
            }
        });
        return view;
    }

    private void CreateComments() {
        RequestParams params = new RequestParams(HttpAddress.CreateClubComment);
        Map<String ,String> map =  new HashMap<>();
        // All ids come from static fields on OtherCircleAdapter, so they must be set for the right
        // item before send is pressed; only circle_id is kept in this dialog.
        circle_id = OtherCircleAdapter.circle_id;
        map.put("circleId",circle_id+"");
        map.put("content",send_content);
        map.put("clubId",OtherCircleAdapter.clubId+"");
        // personIdTo is sent only when a reply target is set; a top-level comment leaves the key
        // out.
        if (OtherCircleAdapter.personId!=null){
            map.put("personIdTo",OtherCircleAdapter.personId+"");
        }
        Log.v("OtherInputDialongFragment","circleId"+circle_id);
        Log.v("OtherInputDialongFragment","content"+send_content);
        Log.v("OtherInputDialongFragment","personIdto"+ OtherCircleAdapter.personId);
        Log.v("OtherInputDialongFragment","clubId"+ OtherCircleAdapter.clubId);
        JSONObject jsonObject = new JSONObject(map);
        // The map is sent as a JSON body whose values are all strings, for example
        // {"circleId":"12","content":"hi","clubId":"5"}.
        params.setAsJsonContent(true);
        Log.v("OtherInputDialongFragment","jsonObject.toString()="+jsonObject.toString());
        params.setBodyContent(jsonObject.toString());
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("comment", "success");
                Log.v("club", result);
                Log.v("pos", pos + "");
                // Refreshes the comments at the stored position before the dialog closes.
                OtherCircleAdapter.updateComments(pos);
                dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("comment ", "error");
                Log.v("111", ex.toString());
                // The callback can arrive after the fragment has left its activity, so the toast
                // is shown only while one is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"评论失败，请确认您的网络",Toast.LENGTH_SHORT).show();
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

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Stretches the window to the full screen width while keeping its current height.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams localLayoutParams = getDialog().getWindow().getAttributes();
        // A transparent background plus bottom gravity makes the dialog sit at the bottom of the
        // screen like an input bar.
        localLayoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(localLayoutParams);
    }
}
