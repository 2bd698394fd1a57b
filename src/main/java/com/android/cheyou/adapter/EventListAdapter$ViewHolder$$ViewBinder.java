/*
 * Fills the eight view fields of EventListAdapter.ViewHolder from an inflated row and clears them
 * again. ButterKnife.bind(this, view) in the holder's constructor is what reaches bind here.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.view.CircleImageView;

public class EventListAdapter$ViewHolder$$ViewBinder<T extends EventListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView fails with the quoted field description if the view is absent,
   * then castView converts it to the field's declared type and fails with the same description if
   * the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_club_name, "field 'tvClubName'");
    target.tvClubName = finder.castView(view, R.id.tv_club_name, "field 'tvClubName'");
    view = finder.findRequiredView(source, R.id.iv_background, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_background, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.civ_club_icon, "field 'civClubIcon'");
    target.civClubIcon = finder.castView(view, R.id.civ_club_icon, "field 'civClubIcon'");
    view = finder.findRequiredView(source, R.id.tv_event_name, "field 'tvEventName'");
    target.tvEventName = finder.castView(view, R.id.tv_event_name, "field 'tvEventName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tvFriend'");
    target.tvFriend = finder.castView(view, R.id.tv_friend, "field 'tvFriend'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tv_apply_end, "field 'tvApplyEnd'");
    target.tvApplyEnd = finder.castView(view, R.id.tv_apply_end, "field 'tvApplyEnd'");
  }

  /**
   * Sets every bound field back to null so the holder stops referencing the row's views; bind must
   * run again before the fields are used.
   */
  @Override public void unbind(T target) {
    target.tvClubName = null;
    target.ivBackground = null;
    target.civClubIcon = null;
    target.tvEventName = null;
    target.tvDate = null;
    target.tvFriend = null;
    target.tvLocation = null;
    target.tvApplyEnd = null;
  }
}
