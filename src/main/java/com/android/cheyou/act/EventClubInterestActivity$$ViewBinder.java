/*
 * Binds the four views of the club-interest screen by resource id: each one is looked up on the
 * source, cast to its field type and stored in the target activity's field. unbind clears those
 * fields again. findRequiredView is used for every lookup, so a layout that lacks any of these ids
 * fails when bind runs.
 */
package com.android.cheyou.act;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.cheyou.R;

public class EventClubInterestActivity$$ViewBinder<T extends EventClubInterestActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.trip_member, "field 'mTripMember'");
    target.mTripMember = finder.castView(view, R.id.trip_member, "field 'mTripMember'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipe_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
  }

  /**
   * Nulls all four bound fields so the activity stops holding its views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mTripMember = null;
    target.mSwipeLayout = null;
    target.mScrollView = null;
  }
}
