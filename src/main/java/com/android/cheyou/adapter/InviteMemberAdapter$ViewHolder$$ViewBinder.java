/*
 * Fills the five view fields of an InviteMemberAdapter row holder from the row by resource id, and
 * nulls them on unbind. A missing id makes findRequiredView fail, with the quoted field name in
 * its message.
 */
package com.android.cheyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class InviteMemberAdapter$ViewHolder$$ViewBinder<T extends InviteMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.interest_person, "field 'mInterestPerson'");
        target.mInterestPerson = finder.castView(view, R.id.interest_person, "field 'mInterestPerson'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
        target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
        target.mTvAttention = finder.castView(view, R.id.tv_attention, "field 'mTvAttention'");
        view = finder.findRequiredView(source, R.id.tv_fans, "field 'mTvFans'");
        target.mTvFans = finder.castView(view, R.id.tv_fans, "field 'mTvFans'");
        // The iscare image is the fifth lookup; the layout passed in must contain it or binding
        // fails.
        view = finder.findRequiredView(source, R.id.iscare, "field 'mIscare'");
        target.mIscare = finder.castView(view, R.id.iscare, "field 'mIscare'");
    }

    /**
     * Nulls all five fields so the holder keeps no reference to the row.
     */
    @Override
    public void unbind(T target) {
        target.mInterestPerson = null;
        target.mName = null;
        target.mTvAttention = null;
        target.mTvFans = null;
        target.mIscare = null;
    }
}
