/*
 * Shows a titleless phone dialog with a name, a number and two buttons: cancel closes it, and call
 * dials the number set through setmMobile. Butter Knife binds the views in onCreateView and
 * releases them in onDestroyView. The generated binder routes both buttons to onClick.
 */
package com.android.cheyou.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cheyou.R;

public class PhoneDialogFragment extends DialogFragment {
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_number)
    TextView mTvNumber;
    @Bind(R.id.ib_cancle)
    ImageButton mIbCancle;
    @Bind(R.id.ib_call)
    ImageButton mIbCall;
    private String mMobile;

    /**
     * Must be called before the call button is pressed; the value goes straight into a tel: URI.
     */
    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_phone, container, true);

        // getDialog is used while building the view, so this fragment works only when shown as a
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // bind views
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so they do not outlive the destroyed view.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.ib_cancle, R.id.ib_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_cancle:
                this.dismiss();
                break;
            case R.id.ib_call:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobile));
                // ACTION_CALL requires CALL_PHONE; when it is not granted the tap does nothing and
                // the dialog stays open.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    getActivity().startActivity(intent);
                }
                break;
        }
    }
}
