/*
 * Connects the nine annotated view fields of the trip-details screen to the views with matching
 * resource ids, and clears them again. bind looks up each required view in source, casts it to the
 * field's declared type and assigns it to the target. The join button also gets a click listener
 * that forwards to target.onClick. unbind nulls the same nine fields, so it is meant to follow a
 * bind on the same target.
 */
package com.android.cheyou.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

public class TripDetailsActivity$$ViewBinder<T extends TripDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a text naming the field (and the method, for the button), which ButterKnife
   * uses in its error when the id is not found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
    target.mTvClubName = finder.castView(view, R.id.tv_club_name, "field 'mTvClubName'");
    view = finder.findRequiredView(source, R.id.tv_event_name, "field 'mTvEventName'");
    target.mTvEventName = finder.castView(view, R.id.tv_event_name, "field 'mTvEventName'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
    target.mTvStartDate = finder.castView(view, R.id.tv_start_date, "field 'mTvStartDate'");
    view = finder.findRequiredView(source, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    target.mTvTuanNumber = finder.castView(view, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.detail_recyclerView, "field 'mDetailRecyclerView'");
    target.mDetailRecyclerView = finder.castView(view, R.id.detail_recyclerView, "field 'mDetailRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    // The local view is reused, so the listener below is attached to the button found here; moving
    // another lookup between these lines would attach it to the wrong view.
    view = finder.findRequiredView(source, R.id.btn_apply_join, "field 'mBtnApplyJoin' and method 'onClick'");
    target.mBtnApplyJoin = finder.castView(view, R.id.btn_apply_join, "field 'mBtnApplyJoin'");
    // The debouncing listener ignores further clicks that arrive while one is still being handled,
    // so a double tap does not start the application screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mTvClubName = null;
    target.mTvEventName = null;
    target.mTvStartDate = null;
    target.mTvTuanNumber = null;
    target.mTvEndTime = null;
    target.mDetailRecyclerView = null;
    target.mTvContent = null;
    target.mBtnApplyJoin = null;
  }
}
