/*
 * Binds the top bar and the club grid of the club-picker screen into the target activity by
 * resource id, and clears both fields on unbind. Each view is looked up with findRequiredView, so
 * a layout missing either id fails at bind time.
 */
package com.android.cheyou.act;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.cheyou.R;

public class EventClubItemActivity$$ViewBinder<T extends EventClubItemActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.trip_member, "field 'mTripMember'");
    target.mTripMember = finder.castView(view, R.id.trip_member, "field 'mTripMember'");
  }

  /**
   * Drops both view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mTripMember = null;
  }
}
