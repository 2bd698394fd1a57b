/*
 * Binds the views of TripManageMemberActivity's layout to the activity's fields and attaches its
 * click handlers. bind looks up each id in source through the Finder, casts the view to the
 * field's type and stores it on target. unbind clears the same fields. Every clickable view
 * forwards to the one target.onClick, which dispatches on the view id, so binding has to happen
 * after the layout is set and before any click can arrive. The description string passed with each
 * lookup only names the field or method in the error raised when a required view is missing or has
 * the wrong type.
 */
package com.android.cheyou.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;

/**
 * Generic over T so the same binder serves the activity and any subclass of it. ButterKnife finds
 * this class by the "$$ViewBinder" suffix on the activity's class name.
 */
public class TripManageMemberActivity$$ViewBinder<T extends com.android.cheyou.act.TripManageMemberActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so a layout missing any of these ids
   * fails at bind time instead of leaving a null field. The one local view is reused for each
   * lookup in turn.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_topbar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.ib_topbar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.ib_navigation, "field 'mIbNavigation' and method 'onClick'");
    target.mIbNavigation = finder.castView(view, R.id.ib_navigation, "field 'mIbNavigation'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, and
    // this holds across all debounced views, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_club_icon, "field 'mIbClubIcon'");
    target.mIbClubIcon = finder.castView(view, R.id.ib_club_icon, "field 'mIbClubIcon'");
    view = finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
    target.mTvClubName = finder.castView(view, R.id.tv_club_name, "field 'mTvClubName'");
    view = finder.findRequiredView(source, R.id.ib_twocode, "field 'mIbTwocode' and method 'onClick'");
    target.mIbTwocode = finder.castView(view, R.id.ib_twocode, "field 'mIbTwocode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_text, "field 'mChatText' and method 'onClick'");
    target.mChatText = finder.castView(view, R.id.chat_text, "field 'mChatText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_startDate, "field 'mTvStartDate'");
    target.mTvStartDate = finder.castView(view, R.id.tv_startDate, "field 'mTvStartDate'");
    view = finder.findRequiredView(source, R.id.tv_tuan_number, "field 'mTvTuanNumber' and method 'onClick'");
    target.mTvTuanNumber = finder.castView(view, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember' and method 'onClick'");
    target.mTvMember = finder.castView(view, R.id.tv_member, "field 'mTvMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tuan_member_line, "field 'mTuanMemberLine'");
    // The divider lines are plain View fields, so the found view is stored as is, without
    // castView.
    target.mTuanMemberLine = view;
    view = finder.findRequiredView(source, R.id.tv_application, "field 'mTvApplication' and method 'onClick'");
    target.mTvApplication = finder.castView(view, R.id.tv_application, "field 'mTvApplication'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tuan_application_line, "field 'mTuanApplicationLine'");
    target.mTuanApplicationLine = view;
    // The ViewPager itself also forwards clicks to onClick. onClick has no case for this id, so
    // these clicks fall to its default branch.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager' and method 'onClick'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onClick'");
    target.mTvInvite = finder.castView(view, R.id.tv_invite, "field 'mTvInvite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.event_invite_line, "field 'mEventInviteLine'");
    target.mEventInviteLine = view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_event_club_manager_layout, "field 'mLlEventClubManagerLayout'");
    target.mLlEventClubManagerLayout = finder.castView(view, R.id.ll_event_club_manager_layout, "field 'mLlEventClubManagerLayout'");
    view = finder.findRequiredView(source, R.id.tv_member2, "field 'mTvMember2'");
    target.mTvMember2 = finder.castView(view, R.id.tv_member2, "field 'mTvMember2'");
    view = finder.findRequiredView(source, R.id.tuan_member_line2, "field 'mTuanMemberLine2'");
    target.mTuanMemberLine2 = view;
    view = finder.findRequiredView(source, R.id.tv_application2, "field 'mTvApplication2'");
    target.mTvApplication2 = finder.castView(view, R.id.tv_application2, "field 'mTvApplication2'");
    view = finder.findRequiredView(source, R.id.tuan_application_line2, "field 'mTuanApplicationLine2'");
    target.mTuanApplicationLine2 = view;
    view = finder.findRequiredView(source, R.id.ll_carMan_member_layout, "field 'mLlCarManMemberLayout'");
    target.mLlCarManMemberLayout = finder.castView(view, R.id.ll_carMan_member_layout, "field 'mLlCarManMemberLayout'");
    view = finder.findRequiredView(source, R.id.ll_pinche_apply, "field 'mLlPincheApply'");
    target.mLlPincheApply = finder.castView(view, R.id.ll_pinche_apply, "field 'mLlPincheApply'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.iv_edit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.ll, "field 'mLl'");
    target.mLl = finder.castView(view, R.id.ll, "field 'mLl'");
    view = finder.findRequiredView(source, R.id.ll_pin_apply, "field 'mLlPinApply'");
    target.mLlPinApply = finder.castView(view, R.id.ll_pin_apply, "field 'mLlPinApply'");
    view = finder.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
    target.ibShare = finder.castView(view, R.id.ib_share, "field 'ibShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_tuan_size gets only a click handler and no field here. The activity reads the same view
    // separately with findViewById into a static field.
    view = finder.findRequiredView(source, R.id.tv_tuan_size, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, so the activity stops holding references to its
   * views. Listeners set in bind stay on their views, because only the target's fields are
   * touched.
   */
  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.mIbNavigation = null;
    target.mIbClubIcon = null;
    target.mTvClubName = null;
    target.mIbTwocode = null;
    target.mChatText = null;
    target.mTvName = null;
    target.mTvStartDate = null;
    target.mTvTuanNumber = null;
    target.mTvMember = null;
    target.mTuanMemberLine = null;
    target.mTvApplication = null;
    target.mTuanApplicationLine = null;
    target.mViewpager = null;
    target.mTvInvite = null;
    target.mEventInviteLine = null;
    target.mRecyclerView = null;
    target.mLlEventClubManagerLayout = null;
    target.mTvMember2 = null;
    target.mTuanMemberLine2 = null;
    target.mTvApplication2 = null;
    target.mTuanApplicationLine2 = null;
    target.mLlCarManMemberLayout = null;
    target.mLlPincheApply = null;
    target.mMap = null;
    target.mIvEdit = null;
    target.mLl = null;
    target.mLlPinApply = null;
    target.ibShare = null;
  }
}
