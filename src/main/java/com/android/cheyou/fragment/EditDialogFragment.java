/*
 * A title-less dialog with a text field and two buttons, whose title is the fragment tag and whose
 * button actions are supplied by the caller. The caller must register the listeners before the
 * view is created, because they are only attached inside onCreateView. After that, the caller
 * reads the typed text through getInput.
 */
package com.android.cheyou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cheyou.R;

public class EditDialogFragment extends DialogFragment {
    private Button mBtn_ok, mBtn_cancel;
    private EditText mInput;
    private View.OnClickListener onPositiveListener,onNegativeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.dialog_fragment, container, false);
        String tag = this.getTag();
        TextView mTitle = (TextView) _view.findViewById(R.id.tv_title);
        mBtn_ok = (Button) _view.findViewById(R.id.btn_ok);
        mBtn_cancel = (Button) _view.findViewById(R.id.btn_cancel);
        mInput = (EditText) _view.findViewById(R.id.input);
        // Whatever tag was given when the dialog was shown becomes the title text.
        mTitle.setText(tag);
        // A listener set after this point is stored but never reaches the button, and a button
        // whose listener was never set has no click handler.
        if (onPositiveListener != null) {
            mBtn_ok.setOnClickListener(onPositiveListener);
        }
        if (onNegativeListener != null) {
            mBtn_cancel.setOnClickListener(onNegativeListener);
        }
        return _view;
    }

    /**
     * Returns null until onCreateView has run, since the field is only assigned there.
     */
    public EditText getInput() {
        return this.mInput;
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        this.onPositiveListener = listener;
    }

    public void setOnNegativeListener(View.OnClickListener listener) {
        this.onNegativeListener = listener;
    }
}
