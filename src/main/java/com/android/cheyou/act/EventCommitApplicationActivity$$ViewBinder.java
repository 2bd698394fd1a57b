/*
 * Binds EventCommitApplicationActivity's annotated view fields to the views in its layout and
 * routes clicks on eight of those views to the activity's single onClick(View). bind looks up each
 * id in the source, casts the view to the field's declared type, and stores it on the target;
 * where a click handler is declared, it then attaches a debouncing listener to the same view.
 * unbind nulls all eighteen fields but leaves the listeners in place. bind has to run after the
 * content view is set, because every lookup is required.
 */
package com.android.cheyou.act;

import android.view.View;

import butterknife.ButterKnife;

import com.android.cheyou.R;

/**
 * T is bounded by the activity, so a subclass of it can be bound with the same field assignments.
 */
public class EventCommitApplicationActivity$$ViewBinder<T extends com.android.cheyou.act.EventCommitApplicationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after castView it still holds the view just found, so
    // the following setOnClickListener always attaches to that same view.
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the source;
    // castView checks the view against the field's declared type and reports the same description
    // on a mismatch.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    // The description names both the field and the method because this view carries a bound field
    // and a click handler.
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLlName' and method 'onClick'");
    target.mLlName = finder.castView(view, R.id.ll_name, "field 'mLlName'");
    // The clicked view is passed through, so the activity's onClick can tell the eight sources
    // apart by their ids.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_contact_call, "field 'mTvContactCall'");
    target.mTvContactCall = finder.castView(view, R.id.tv_contact_call, "field 'mTvContactCall'");
    view = finder.findRequiredView(source, R.id.ll_contact_call, "field 'mLlContactCall' and method 'onClick'");
    target.mLlContactCall = finder.castView(view, R.id.ll_contact_call, "field 'mLlContactCall'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_road_trip, "field 'mIbRoadTrip' and method 'onClick'");
    target.mIbRoadTrip = finder.castView(view, R.id.ib_road_trip, "field 'mIbRoadTrip'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_car_sharing, "field 'mIbCarSharing' and method 'onClick'");
    target.mIbCarSharing = finder.castView(view, R.id.ib_car_sharing, "field 'mIbCarSharing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_join_type, "field 'mTvJoinType'");
    target.mTvJoinType = finder.castView(view, R.id.tv_join_type, "field 'mTvJoinType'");
    view = finder.findRequiredView(source, R.id.ll_join_type, "field 'mLlJoinType' and method 'onClick'");
    target.mLlJoinType = finder.castView(view, R.id.ll_join_type, "field 'mLlJoinType'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_friend_car_person, "field 'mTvFriendCarPerson'");
    target.mTvFriendCarPerson = finder.castView(view, R.id.tv_friend_car_person, "field 'mTvFriendCarPerson'");
    view = finder.findRequiredView(source, R.id.ll_select_car_share, "field 'mLlSelectCarShare' and method 'onClick'");
    target.mLlSelectCarShare = finder.castView(view, R.id.ll_select_car_share, "field 'mLlSelectCarShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_join_number, "field 'mTvJoinNumber'");
    target.mTvJoinNumber = finder.castView(view, R.id.tv_join_number, "field 'mTvJoinNumber'");
    view = finder.findRequiredView(source, R.id.ll_join_number, "field 'mLlJoinNumber' and method 'onClick'");
    target.mLlJoinNumber = finder.castView(view, R.id.ll_join_number, "field 'mLlJoinNumber'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // ll_layout and pb_loading get fields only, with no listener; the activity declares mPbLoading
    // as a LinearLayout, so the view with id pb_loading must pass that cast.
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
    view = finder.findRequiredView(source, R.id.btn_finish_create, "field 'mBtnFinishCreate' and method 'onClick'");
    target.mBtnFinishCreate = finder.castView(view, R.id.btn_finish_create, "field 'mBtnFinishCreate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_isno_pin_car, "field 'mTvIsnoPinCar'");
    target.mTvIsnoPinCar = finder.castView(view, R.id.tv_isno_pin_car, "field 'mTvIsnoPinCar'");
    // The id's mixed case must match the layout resource exactly, because the field is looked up
    // by R.id.ll_IsnoPinCar.
    view = finder.findRequiredView(source, R.id.ll_IsnoPinCar, "field 'mLlIsnoPinCar'");
    target.mLlIsnoPinCar = finder.castView(view, R.id.ll_IsnoPinCar, "field 'mLlIsnoPinCar'");
  }

  /**
   * Only fields are cleared, in the same set that bind fills; the click listeners set on the views
   * are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mTopbar = null;
    target.mTvName = null;
    target.mLlName = null;
    target.mTvContactCall = null;
    target.mLlContactCall = null;
    target.mIbRoadTrip = null;
    target.mIbCarSharing = null;
    target.mTvJoinType = null;
    target.mLlJoinType = null;
    target.mTvFriendCarPerson = null;
    target.mLlSelectCarShare = null;
    target.mTvJoinNumber = null;
    target.mLlJoinNumber = null;
    target.mLlLayout = null;
    target.mPbLoading = null;
    target.mBtnFinishCreate = null;
    target.mTvIsnoPinCar = null;
    target.mLlIsnoPinCar = null;
  }
}
