/*
 * Wires SetMeetingTimeActivity's annotated fields to views from its layout and sends clicks on the
 * three LinearLayout rows to the activity's single onClick method. bind must run after the layout
 * is set, because every lookup is required. unbind clears the same seven fields so the activity no
 * longer holds the views.
 */
package com.android.cheyou.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

public class SetMeetingTimeActivity$$ViewBinder<T extends SetMeetingTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in the error message, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.time_topbar, "field 'mTimeTopbar'");
    target.mTimeTopbar = (TopBar) finder.castView(view, R.id.time_topbar, "field 'mTimeTopbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_startDate, "field 'mTvStartDate'");
    target.mTvStartDate = (TextView) finder.castView(view, R.id.tv_startDate, "field 'mTvStartDate'");
    view = (View) finder.findRequiredView(source, R.id.ll_start_date, "field 'mLlStartDate' and method 'onClick'");
    target.mLlStartDate = (LinearLayout) finder.castView(view, R.id.ll_start_date, "field 'mLlStartDate'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap on a row opens only one date picker or name dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_endDate, "field 'mTvEndDate'");
    target.mTvEndDate = (TextView) finder.castView(view, R.id.tv_endDate, "field 'mTvEndDate'");
    view = (View) finder.findRequiredView(source, R.id.ll_end_date, "field 'mLlEndDate' and method 'onClick'");
    target.mLlEndDate = (LinearLayout) finder.castView(view, R.id.ll_end_date, "field 'mLlEndDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_trip_name, "field 'llTripName' and method 'onClick'");
    target.llTripName = (LinearLayout) finder.castView(view, R.id.ll_trip_name, "field 'llTripName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_trip_name, "field 'tvTripName'");
    target.tvTripName = (TextView) finder.castView(view, R.id.tv_trip_name, "field 'tvTripName'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTimeTopbar = null;
    target.mTvStartDate = null;
    target.mLlStartDate = null;
    target.mTvEndDate = null;
    target.mLlEndDate = null;
    target.llTripName = null;
    target.tvTripName = null;
  }
}
