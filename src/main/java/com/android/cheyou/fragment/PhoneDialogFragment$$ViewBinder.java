/*
 * Connects PhoneDialogFragment's four annotated fields to the views with matching ids, and sends
 * clicks on both image buttons to the fragment's onClick. unbind sets the fields back to null, so
 * the fragment keeps no view references afterward.
 */
package com.android.cheyou.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;

public class PhoneDialogFragment$$ViewBinder<T extends PhoneDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain all four ids.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
        target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
        view = finder.findRequiredView(source, R.id.ib_cancle, "field 'mIbCancle' and method 'onClick'");
        target.mIbCancle = finder.castView(view, R.id.ib_cancle, "field 'mIbCancle'");
        // DebouncingOnClickListener merges rapid repeated taps into a single onClick call; the
        // call button below is wired the same way.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ib_call, "field 'mIbCall' and method 'onClick'");
        target.mIbCall = finder.castView(view, R.id.ib_call, "field 'mIbCall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvName = null;
        target.mTvNumber = null;
        target.mIbCancle = null;
        target.mIbCall = null;
    }
}
