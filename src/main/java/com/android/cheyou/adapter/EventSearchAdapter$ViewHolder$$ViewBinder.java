/*
 * Binds the six views of one search row to the matching ViewHolder fields, and clears them again
 * on unbind. For each field, bind looks up a required id in the item layout and casts the result
 * to the field's type. The quoted field name goes into the error that ButterKnife raises when a
 * required view is missing or has the wrong type. The holder's constructor triggers bind through
 * ButterKnife.bind.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class EventSearchAdapter$ViewHolder$$ViewBinder<T extends EventSearchAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // Here source is the row's root View given to the holder's constructor. Finding and casting
    // are separate steps, so both a missing id and a wrong view class are reported against the
    // named field.
    View view = (View) finder.findRequiredView(source, R.id.event_img, "field 'mEventImg'");
    target.mEventImg = (ImageView) finder.castView(view, R.id.event_img, "field 'mEventImg'");
    View view1 = (View) finder.findRequiredView(source, R.id.tv_event_name, "field 'mTvEventName'");
    target.mTvEventName = (TextView) finder.castView(view1, R.id.tv_event_name, "field 'mTvEventName'");
    View view2 = (View) finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
    target.mTvClubName = (TextView) finder.castView(view2, R.id.tv_club_name, "field 'mTvClubName'");
    View view3 = (View) finder.findRequiredView(source, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    target.mTvStartEndTime = (TextView) finder.castView(view3, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    View view4 = (View) finder.findRequiredView(source, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    target.mTvTuanNumber = (TextView) finder.castView(view4, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    View view5 = (View) finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate'");
    target.mTvEndDate = (TextView) finder.castView(view5, R.id.tv_end_date, "field 'mTvEndDate'");
  }

  @Override
  public void unbind(T target)
  {
    // Setting each field to null drops the holder's references to the row's views, so they stop
    // being usable through the holder.
    target.mEventImg = null;
    target.mTvEventName = null;
    target.mTvClubName = null;
    target.mTvStartEndTime = null;
    target.mTvTuanNumber = null;
    target.mTvEndDate = null;
  }
}
