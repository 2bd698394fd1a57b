/*
 * Connects the four view fields of MyFriendAdapter2.ViewHolder to views in a row layout. bind
 * looks up each id in the source, casts the view to the field's type and stores it. unbind clears
 * the same four fields so the holder no longer refers to the row's views.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class MyFriendAdapter2$ViewHolder$$ViewBinder<T extends MyFriendAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the layout has no view
        // with this id, so each of these ids must exist in the row layout.
        view = finder.findRequiredView(source, R.id.interest_person, "field 'mInterestPerson'");
        target.mInterestPerson = finder.castView(view, R.id.interest_person, "field 'mInterestPerson'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
        target.mTvAttention = finder.castView(view, R.id.tv_attention, "field 'mTvAttention'");
        view = finder.findRequiredView(source, R.id.tv_fans, "field 'mTvFans'");
        target.mTvFans = finder.castView(view, R.id.tv_fans, "field 'mTvFans'");
    }

    @Override public void unbind(T target) {
        target.mInterestPerson = null;
        target.mName = null;
        target.mTvAttention = null;
        target.mTvFans = null;
    }
}
