/*
 * Butter Knife binder for ApplicationChildFragment: bind finds the required trip_member view in
 * source, casts it to the field's type and stores it in mTripMember, and unbind sets that field
 * back to null.
 */
package com.android.cheyou.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.view.MyGridView;

public class ApplicationChildFragment$$ViewBinder<T extends ApplicationChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trip_member, "field 'mTripMember'");
    target.mTripMember = finder.castView(view, R.id.trip_member, "field 'mTripMember'");
  }

  @Override
  public void unbind(T target) {
    target.mTripMember = null;
  }
}
