/*
 * Asks the user to confirm deleting one of their own comments, sends the delete request and, on
 * success, has SelfCircleAdapter update the row at a list position. The position is parsed from
 * the fragment tag when the view is built. The comment id is read from the static
 * SelfCircleAdapter.comment_id only on the delete click, so it must be stored before the user
 * confirms. Success refreshes the adapter, shows a toast and closes the dialog; an error shows a
 * toast and keeps the dialog open so the user can retry or go back.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.adapter.SelfCircleAdapter;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class DeleteSelfCommentDialogFragment extends DialogFragment implements View.OnClickListener{
    private String TAG;
    private TextView tv_delete,tv_back;
    /**
     * List position parsed from the tag; it is passed to SelfCircleAdapter.updateComments after a
     * successful delete.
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
        View view = inflater.inflate(R.layout.delete_dialog_fragment,container,false);
        TAG = getTag();
        // A tag such as "7" gives pos 7; a null or non-numeric tag makes parseInt throw
        // NumberFormatException while the view is being created.
        pos = Integer.parseInt(TAG);
        tv_delete = (TextView)view.findViewById(R.id.tv_delete);
        tv_back = (TextView)view.findViewById(R.id.tv_back);
        tv_delete.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_delete:
                // Reads the shared static at click time, so the id sent is the one last written
                // there by other code.
                deleteComment(SelfCircleAdapter.comment_id);
                break;
            case R.id.tv_back:
                // The back button closes the dialog without sending any request.
                dismiss();
                break;
        }
    }
    private void deleteComment(long id){
        // A GET with the id in the query string, e.g. id 42 becomes the DeleteClubComment address
        // plus ?commentId=42.
        String path = HttpAddress.DeleteClubComment + "?commentId="+id;
        RequestParams requestParams = new RequestParams(path);
        HttpUtilsFacade httpUtilsFacade = new HttpUtilsFacade();
        httpUtilsFacade.request(HttpMethod.GET,requestParams,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                Log.v("delete comment","success");
                // Runs before the activity check, so the adapter is updated even if the dialog is
                // gone when the reply arrives.
                SelfCircleAdapter.updateComments(pos);
                // The dialog may have been closed meanwhile; then there is nothing to show or close.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"评论删除成功!",Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.v("delete error",throwable.toString());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"评论删除失败!",Toast.LENGTH_SHORT).show();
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
