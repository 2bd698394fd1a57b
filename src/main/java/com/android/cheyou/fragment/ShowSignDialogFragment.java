/*
 * A title-less dialog with one button that sends a PUT to the OpenEvent address for the team held
 * in TripManageMemberActivity.mTeamId. On success it shows a toast, writes a done label into
 * TripManageMemberActivity's static mTvOpenEvent view and closes. On failure it tries to show the
 * error reason sent by the server. Both static fields of TripManageMemberActivity must be set
 * before the button is pressed.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.cheyou.R;
import com.android.cheyou.act.TripManageMemberActivity;
import com.android.cheyou.bean.ErrorBean;
import com.android.cheyou.http.HttpAddress;
import com.android.cheyou.xUtils.HttpUtilsFacade;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class ShowSignDialogFragment extends DialogFragment {

    private String TAG = "ShowSignDialogFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_sign_dialog_fragment, container, false);

        //点击后向服务器提交签到
        Button btnSign = (Button) view.findViewById(R.id.btn_sign);
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException is only printed, and the dialog stays open.
                try {
                    getNetDataOpen();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void getNetDataOpen() throws JSONException {
        // The team id goes in the query string, so an mTeamId of 7 yields the OpenEvent address
        // followed by "?id=7"; no request body is set.
        RequestParams params = new RequestParams(HttpAddress.OpenEvent+"?id="+TripManageMemberActivity.mTeamId);
        HttpUtilsFacade facade = new HttpUtilsFacade();
        facade.request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {//已完成
                Log.d(TAG, "onSuccess: getNetDataOpen" +result);
                // Only the toast depends on the fragment being attached; the label update and
                // dismiss below run either way.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "签到成功", Toast.LENGTH_SHORT).show();
                }
                TripManageMemberActivity.mTvOpenEvent.setText("已签到");
                ShowSignDialogFragment.this.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Gson gson = new Gson();
                // The error text is parsed as an ErrorBean JSON object. If it is not JSON in that
                // shape, Gson throws and the error is only logged.
                try {
                    ErrorBean errorBean = gson.fromJson(ex.toString(),ErrorBean.class);
                    // When the error text parses, its errorReason field becomes the toast text.
                    Toast.makeText(getActivity(), errorBean.getErrorReason(), Toast.LENGTH_SHORT).show();
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "onError: getNetDataOpen " + ex);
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
}
