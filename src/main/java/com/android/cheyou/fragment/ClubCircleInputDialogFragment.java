/*
 * Shows a dialog docked at the bottom of the screen where the user writes a comment on a club
 * circle post, then posts it as JSON to the club comment endpoint. onCreateView parses the
 * fragment tag into a row position and a role, and takes the club id from the static field of the
 * activity that matches the role. It also shows a reply hint when the adapter holds a reply
 * target, and the send button passes the typed text to createComment. On success the adapter
 * refreshes that row and the dialog closes; on failure a toast appears and the dialog stays open.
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
import com.android.cheyou.act.CheYouClubManageActivity;
import com.android.cheyou.act.TouristHomePageActivity;
import com.android.cheyou.act.VipHomePageActivity;
import com.android.cheyou.adapter.CheYouCirCleAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Bottom comment box for a post of a club's circle. The tag is "<row> <manager|member|tourist>";
 * the post and the reply target come from CheYouCirCleAdapter's static fields.
 */
public class ClubCircleInputDialogFragment extends DialogFragment {
    private EditText edit_comments;
    /**
     * Row position from the tag, handed back to CheYouCirCleAdapter.updateComments after a
     * successful post.
     */
    private int pos;
    /**
     * Boxed, so it stays null when the tag names no known role.
     */
    private Long clubId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_input_comment, container, false);
        // getTag() must be non-null and start with an integer: "3 member" gives pos 3 and type
        // "member", "3" alone gives type "", and a non-numeric first token throws
        // NumberFormatException.
        String[] tag = getTag().split(" ");
        pos = Integer.parseInt(tag[0]);
        String type = tag.length > 1 ? tag[1] : "";
        // An empty or unknown type matches no case and leaves clubId null, which createComment
        // then sends as the text "null".
        switch (type) {
            case "manager":
                clubId = CheYouClubManageActivity.clubId;
                break;
            case "member":
                clubId = VipHomePageActivity.clubId;
                break;
            case "tourist":
                clubId = TouristHomePageActivity.clubId;
                break;
        }
        edit_comments = (EditText) view.findViewById(R.id.edit_com);
        // The hint is fixed when the view is created, so it reflects whatever reply target the
        // adapter held at that moment.
        if (CheYouCirCleAdapter.personName != null) {
            edit_comments.setHint("回复" + CheYouCirCleAdapter.personName + ":");
        }
        Button send_comments = (Button) view.findViewById(R.id.send_com);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text goes out as typed; an empty field is still posted with empty content.
                createComment(edit_comments.getText().toString());
            }
        });
        return view;
    }

    private void createComment(String content) {
        RequestParams params = new RequestParams(HttpAddress.CreateClubComment);
        Map<String, String> map = new HashMap<>();
        // circle_id is read when send is tapped, not when the dialog opened.
        map.put("circleId", CheYouCirCleAdapter.circle_id + "");
        map.put("content", content);
        map.put("clubId", clubId + "");
        // A reply: the adapter set personName (and personId) from the tapped comment.
        if (CheYouCirCleAdapter.personName != null && CheYouCirCleAdapter.personId != null) {
            map.put("personIdTo", CheYouCirCleAdapter.personId + "");
        }
        // Every value is a string because of the + "" conversions; the keys are circleId, content
        // and clubId, plus personIdTo for replies.
        params.setAsJsonContent(true);
        params.setBodyContent(new JSONObject(map).toString());
        new HttpUtilsFacade().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.v("ClubCircleComment", result);
                // Runs even if the fragment is already detached, because the adapter method is
                // static; only the UI calls below need the activity.
                CheYouCirCleAdapter.updateComments(pos);
                // The callback can arrive after the dialog was closed or its activity destroyed,
                // and dismiss() then needs an attached fragment, so it is skipped.
                if (getActivity() != null) {
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.v("ClubCircleComment", ex.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "评论失败，请确认您的网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
        // Stretches the window to the full display width and keeps the height the window
        // attributes already hold.
        getDialog().getWindow().setLayout(metrics.widthPixels, getDialog().getWindow().getAttributes().height);
        // Alpha 0 in #AARRGGBB makes the window background fully transparent, so only the inflated
        // layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Anchors the dialog to the bottom edge; the attributes must be set back for the new
        // gravity to apply.
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);
    }
}
