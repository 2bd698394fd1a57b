/*
 * Dialog with no title bar that holds a title line, one text field and OK and Cancel buttons. The
 * caller passes the title text as the fragment tag when showing it and sets the two button
 * listeners beforehand. Those listeners read the typed text through getInput.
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

/**
 * 输入号码的对话框
 */
public class NumberDialogFragment extends DialogFragment {

    private Button mBtn_ok;
    private Button mBtn_cancel;

    /**
     * Held until onCreateView attaches them, so they must be set before the view is built.
     */
    private View.OnClickListener onPositiveListener;
    private View.OnClickListener onNegativeListener;
    private EditText mInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment2, container, false);
        String tag = getTag();//接收从调用处传来的值，设置dialogFragment提示
        TextView title= (TextView)view.findViewById(R.id.tv_title);
        mBtn_ok = (Button) view.findViewById(R.id.btn_ok);
        mBtn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        mInput = (EditText) view.findViewById(R.id.input);
        title.setText(tag);

        //当按钮设置了监听执行这里
        if (onPositiveListener != null) {
            mBtn_ok.setOnClickListener(onPositiveListener);
        }
        //当按钮设置了监听执行这里
        if (onNegativeListener != null) {
            mBtn_cancel.setOnClickListener(onNegativeListener );
        }
        return view;
    }

    //返回该文本框，通过它获取里面的文字
    public EditText getInput(){
        // Null until onCreateView has run.
        return mInput;
    }
    //确认键的监听
    public void setOnPositiveListener(View.OnClickListener listener) {
        this.onPositiveListener = listener;
    }
    //取消键的监听
    public void setOnNegativeListener(View.OnClickListener listener) {
        this.onNegativeListener = listener;
    }
}
