package com.android.cheyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyou.R;

/**
 * The title bar of a screen: a back button on the left, the title, and an optional button on the
 * right (shown when the layout gives it a text).
 */
public class TopBar extends LinearLayout {

    /**
     * These fields are public so a screen can set its own listeners, texts and visibility.
     */
    public Button leftBtn;
    public Button rightBtn;
    public TextView titleView;

    public TopBar(Context context) {
        // With null attrs obtainStyledAttributes yields no values, so the title and the right text
        // are null and the right button stays hidden.
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        String title = a.getString(R.styleable.TopBar_title);
        String right = a.getString(R.styleable.TopBar_rightText);
        // The values are copied out first, because the TypedArray must not be read after recycle.
        a.recycle();

        leftBtn = new Button(context);
        leftBtn.setText("返回");
        // A tap on the back button reaches the bar's own listener, unless a screen sets one on the button.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        addView(leftBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 gives the title all the room left between the two buttons.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightBtn = new Button(context);
        rightBtn.setText(right);
        // INVISIBLE rather than GONE keeps the button's room on the right, so the title's space
        // stays between two buttons.
        rightBtn.setVisibility(right == null ? INVISIBLE : VISIBLE);
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
