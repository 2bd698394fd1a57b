/*
 * Connects the layout's views to the fields of TripRoadShowActivity and routes their clicks to its
 * onClick, then releases those fields again. bind does the same steps for each id in turn:
 * findRequiredView looks the view up in source, castView checks it against the field's type and
 * assigns it, and six of the views also get a DebouncingOnClickListener whose doClick forwards the
 * clicked view to target.onClick. unbind sets every field that bind assigned back to null, so the
 * two calls form a pair and bind must come first.
 */
package com.android.cheyou.act;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;
import com.android.cheyou.map.TravelDriverMapView;
import com.android.cheyou.view.TopBar;

public class TripRoadShowActivity$$ViewBinder<T extends TripRoadShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each listener set below belongs to the view found just
    // above it.
    View view;
    // The description string names the field and the method so a failed lookup can be reported;
    // findRequiredView fails instead of returning null, so each of these ids must exist in the
    // layout passed as source.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar' and method 'onClick'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, then hands the view to onClick, which tells the buttons apart by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_navigation, "field 'mIbNavigation' and method 'onClick'");
    target.mIbNavigation = finder.castView(view, R.id.ib_navigation, "field 'mIbNavigation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Club icon and club name are bound without a listener, so clicks on them reach no handler
    // here.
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
    view = finder.findRequiredView(source, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    target.mTvTuanNumber = finder.castView(view, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember' and method 'onClick'");
    target.mTvMember = finder.castView(view, R.id.tv_member, "field 'mTvMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Assigned without castView because the field is declared as a plain View and needs no cast.
    view = finder.findRequiredView(source, R.id.tuan_member_line, "field 'mTuanMemberLine'");
    target.mTuanMemberLine = view;
    // Each tab title is followed by its underline view; onPageSelected later toggles that
    // underline's visibility to match the title's colour.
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
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    // The map is bound like the other views; the activity also looks it up again itself in
    // onCreate before starting it.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map, "field 'mMap'");
  }

  @Override
  public void unbind(T target) {
    target.mTopbar = null;
    target.mIbNavigation = null;
    target.mIbClubIcon = null;
    target.mTvClubName = null;
    target.mIbTwocode = null;
    target.mChatText = null;
    target.mTvName = null;
    target.mTvStartDate = null;
    target.mTvTuanNumber = null;
    target.mRecyclerView = null;
    target.mTvMember = null;
    target.mTuanMemberLine = null;
    target.mTvApplication = null;
    target.mTuanApplicationLine = null;
    target.mViewpager = null;
    target.mMap = null;
  }
}
