/*
 * Edits a short text passed in under the "word" extra and shows a live character count out of 25.
 * Clicking the top bar and pressing back both return the current text under "newWord" with
 * RESULT_OK. Because of this, the caller always receives the edited text and there is no cancel
 * path.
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
import android.widget.TextView;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

public class ModifyWordActivity extends Activity {

	private TopBar topbar;
	private EditText edit_word;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_word);
		topbar = (TopBar) findViewById(R.id.topbar);
		// The listener is on the whole TopBar view. It reads edit_word, which is assigned just
		// below, but the field is only read on a click, after onCreate has finished.
		topbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("newWord", edit_word.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		edit_word = (EditText) findViewById(R.id.edit_word);
		tv_num = (TextView)findViewById(R.id.tv_num);
		String word=getIntent().getStringExtra("word");
		// If the extra is missing, setText(null) leaves the field empty, so the counter below
		// starts at "0/25".
		edit_word.setText(word);
		// The counter is the UTF-16 length, for example "hello" shows "5/25". This code only
		// displays the count and does not enforce 25.
		tv_num.setText(edit_word.getText().toString().length()+"/25");
		edit_word.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s holds the full text after the change, so the count reflects the whole field
				// and not just the edited span.
				int number = s.toString().length();
				tv_num.setText(number + "/25");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring repeat count 0 makes a held back key return the result only once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("newWord", edit_word.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			// Returning true consumes the key, so the default back handling does not finish the
			// activity a second time with its own result.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
