/*
 * Binds FinishCreateEventActivity's eighteen view fields from its layout and wires eight of those
 * views to the activity's one onClick method. bind finds each view by resource id in source, casts
 * it into its field, and for the clickable ones adds a listener that passes the tapped view
 * straight to target.onClick. unbind sets the same eighteen fields back to null. The activity
 * reaches this class through ButterKnife.bind(this) in onCreate, so the fields can be used only
 * after that call.
 */
package com.android.cheyou.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;
import com.android.cheyou.view.MyGridView;
import com.android.cheyou.view.TopBar;

/**
 * T is bounded to the activity so that bind and unbind can write its package-private fields
 * directly.
 */
public class FinishCreateEventActivity$$ViewBinder<T extends com.android.cheyou.act.FinishCreateEventActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until it has been
    // cast into its field and, where needed, given a listener.
    View view;
    // findRequiredView fails on a missing id instead of returning null, and uses the quoted
    // description in its error message, so a layout without R.id.topbar stops binding here.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    // castView converts the found view to the field's declared type, and the description names the
    // field if that cast does not fit.
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.tv_principal_name, "field 'mTvPrincipalName'");
    target.mTvPrincipalName = finder.castView(view, R.id.tv_principal_name, "field 'mTvPrincipalName'");
    // The description names both the field and onClick because this view gets both a field
    // assignment and a click listener.
    view = finder.findRequiredView(source, R.id.ll_principal_name, "field 'mLlPrincipalName' and method 'onClick'");
    target.mLlPrincipalName = finder.castView(view, R.id.ll_principal_name, "field 'mLlPrincipalName'");
    // DebouncingOnClickListener from ButterKnife wraps doClick and drops quick repeat taps, so one
    // tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // Every listener in bind forwards to the same target.onClick, which tells the eight
          // views apart by view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_principal_phone, "field 'mTvPrincipalPhone'");
    target.mTvPrincipalPhone = finder.castView(view, R.id.tv_principal_phone, "field 'mTvPrincipalPhone'");
    view = finder.findRequiredView(source, R.id.et_principal_phone, "field 'mEtPrincipalPhone' and method 'onClick'");
    target.mEtPrincipalPhone = finder.castView(view, R.id.et_principal_phone, "field 'mEtPrincipalPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_btn_invite, "field 'mLlBtnInvite' and method 'onClick'");
    target.mLlBtnInvite = finder.castView(view, R.id.ll_btn_invite, "field 'mLlBtnInvite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
    // The finish button's listener is what starts validation and submission in the activity.
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish' and method 'onClick'");
    target.mBtnFinish = finder.castView(view, R.id.btn_finish, "field 'mBtnFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The grid is bound as a plain field; its item clicks are set by the activity in initView, not
    // here.
    view = finder.findRequiredView(source, R.id.trip_member, "field 'mTripMember'");
    target.mTripMember = finder.castView(view, R.id.trip_member, "field 'mTripMember'");
    view = finder.findRequiredView(source, R.id.ll_select_car_type, "field 'mLlSelectCarType' and method 'onClick'");
    target.mLlSelectCarType = finder.castView(view, R.id.ll_select_car_type, "field 'mLlSelectCarType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_join_type, "field 'mTvJoinType'");
    target.mTvJoinType = finder.castView(view, R.id.tv_join_type, "field 'mTvJoinType'");
    view = finder.findRequiredView(source, R.id.tv_join_number, "field 'mTvJoinNumber'");
    target.mTvJoinNumber = finder.castView(view, R.id.tv_join_number, "field 'mTvJoinNumber'");
    view = finder.findRequiredView(source, R.id.ll_join_number, "field 'mLlJoinNumber' and method 'onClick'");
    target.mLlJoinNumber = finder.castView(view, R.id.ll_join_number, "field 'mLlJoinNumber'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Both toggle image buttons get listeners, while the rows they show or hide,
    // R.id.ll_car_sharing and R.id.ll_layout_join, are bound without one.
    view = finder.findRequiredView(source, R.id.ib_car_sharing, "field 'mIbCarSharing' and method 'onClick'");
    target.mIbCarSharing = finder.castView(view, R.id.ib_car_sharing, "field 'mIbCarSharing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ib_join, "field 'mIbJoin' and method 'onClick'");
    target.mIbJoin = finder.castView(view, R.id.ib_join, "field 'mIbJoin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_car_sharing, "field 'mLlCarSharing'");
    target.mLlCarSharing = finder.castView(view, R.id.ll_car_sharing, "field 'mLlCarSharing'");
    view = finder.findRequiredView(source, R.id.ll_layout_join, "field 'mLlLayoutJoin'");
    target.mLlLayoutJoin = finder.castView(view, R.id.ll_layout_join, "field 'mLlLayoutJoin'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mTopbar = null;
    target.mTvPrincipalName = null;
    target.mLlPrincipalName = null;
    target.mTvPrincipalPhone = null;
    target.mEtPrincipalPhone = null;
    target.mLlBtnInvite = null;
    target.mLlLayout = null;
    target.mPbLoading = null;
    target.mBtnFinish = null;
    target.mTripMember = null;
    target.mLlSelectCarType = null;
    target.mTvJoinType = null;
    target.mTvJoinNumber = null;
    target.mLlJoinNumber = null;
    target.mIbCarSharing = null;
    target.mIbJoin = null;
    target.mLlCarSharing = null;
    target.mLlLayoutJoin = null;
  }
}
