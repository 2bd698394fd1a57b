/*
 * Lets the user edit a nickname, prefilled from the "nickName" extra, and returns it to the
 * caller. Both the top bar's left button and the back key finish with RESULT_OK and put the
 * current text in the "newName" extra, whether or not it changed and even if it is empty. A clear
 * button empties the field and is shown only while the field holds text.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

/**
 * 修改信息页面
 */
public class ModifyDataActivity extends Activity {
    private TopBar topBar;
    private EditText edit_nickName;
    private ImageButton btn_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_modify_data);

        topBar = (TopBar) findViewById(R.id.topbar);
        // The listener reads edit_nickName only when clicked, which is after the assignment below
        // has run.
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("newName", edit_nickName.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        edit_nickName = (EditText) findViewById(R.id.edit_nickName);
        btn_empty = (ImageButton) findViewById(R.id.btn_empty);

        String nickName = getIntent().getStringExtra("nickName");
        // A null or empty extra leaves the field blank and the clear button at its layout
        // visibility.
        if (nickName != null && !nickName.isEmpty()) {
            edit_nickName.setText(nickName);
            btn_empty.setVisibility(View.VISIBLE);
        }
        btn_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_nickName.setText("");
            }
        });
        // Added after the prefill, so the setText above does not trigger this watcher; that is why
        // the clear button is made visible by hand there.
        edit_nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()) {
                    btn_empty.setVisibility(View.VISIBLE);
                } else {
                    btn_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Returns the same result as the top bar button; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra("newName", edit_nickName.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
