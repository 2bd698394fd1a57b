/*
 * Asks the user to confirm deleting a friend-circle comment, and on confirmation calls the delete
 * endpoint with the comment id held statically by CircleCommentAdapter. onCreateView splits the
 * tag into a list type and a row position. Both go back to CircleCommentAdapter.updateComments
 * once the server reports success. A tap on the back view, or on anything other than the delete
 * view, only closes the dialog.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.CircleCommentAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * Confirms deleting a comment of the friend circle; the tag is "<my|other|status> <position>".
 */
public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * First word of the tag, forwarded to updateComments along with the row.
     */
    private String type;
    private int pos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_dialog_fragment, container, false);
        String tag = getTag();
        // The tag must contain a space, because otherwise indexOf returns -1 and substring(0, -1)
        // throws; "my 4" gives type "my" and pos 4.
        type = tag.substring(0, tag.indexOf(" "));
        pos = Integer.parseInt(tag.substring(tag.indexOf(" ") + 1));
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            // The id is read at tap time from the adapter's static field, so it is the comment the
            // adapter last selected.
            deleteComment(CircleCommentAdapter.comment_id);
        } else {
            dismiss();
        }
    }

    private void deleteComment(long id) {
        // The id travels as a query parameter on a GET, for example ending in ?id=42.
        RequestParams requestParams = new RequestParams(HttpAddress.DeleteTheComment + "?id=" + id);
        new HttpUtilsFacade().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The adapter is updated before the activity check, so the list refreshes even if
                // the dialog has been detached.
                CircleCommentAdapter.updateComments(pos, type);
                // Toast and dismiss need an attached fragment; a late callback after the activity
                // is gone skips both.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "评论删除成功!", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (getActivity() != null) {
                    // No dismiss here, so the dialog stays open for a retry or a back tap.
                    Toast.makeText(getActivity(), "评论删除失败!", Toast.LENGTH_SHORT).show();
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
}
