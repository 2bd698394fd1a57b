/*
 * Connects the four display fields of SearchUserChildAdapter2.ViewHolder to views found by id in a
 * row, and clears them again on unbind.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class SearchUserChildAdapter2$ViewHolder$$ViewBinder<T extends SearchUserChildAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with a message that names the field when the id is missing from the
   * row, and castView then gives the field's view type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_person, "field 'mInterestPerson'");
    target.mInterestPerson = finder.castView(view, R.id.interest_person, "field 'mInterestPerson'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
    target.mTvAttention = finder.castView(view, R.id.tv_attention, "field 'mTvAttention'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mTvFans'");
    target.mTvFans = finder.castView(view, R.id.tv_fans, "field 'mTvFans'");
  }

  /**
   * Nulling the fields stops the holder from keeping the row's views.
   */
  @Override
  public void unbind(T target) {
    target.mInterestPerson = null;
    target.mName = null;
    target.mTvAttention = null;
    target.mTvFans = null;
  }
}
