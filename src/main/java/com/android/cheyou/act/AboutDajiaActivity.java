/*
 * Shows a static about screen from its layout and closes itself either from the top bar's left
 * button or from the hardware back key.
 */
package com.android.cheyou.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

/**
 * 关于大家界面
 */
public class AboutDajiaActivity extends Activity {

    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dajia);
        topBar=(TopBar)findViewById(R.id.topbar);
        topBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutDajiaActivity.this.finish();
            }
        });

    }
    //返回键关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; repeat events from a held key fall through to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
