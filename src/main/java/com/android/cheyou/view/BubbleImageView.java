/*
 * Clips the image to a rounded rectangle over the whole view, with an 8 dp corner radius, before
 * ImageView draws it.
 */
package com.android.cheyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture in a chat bubble: the image drawn with rounded corners.
 */
public class BubbleImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. density 3 gives a 24 px radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // Rebuilt on each draw, so the clip follows size changes.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this draw only.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
