/*
 * Connects the form's views to EventCreateActivity. Each layout id is looked up in the given
 * source, cast to the type of its matching field and stored on the target. The thirteen clickable
 * rows and buttons also get a listener that forwards to the activity's single onClick method.
 * unbind nulls every one of those field references again. bind has to run after the activity's
 * content view is set, because every lookup is required and fails when an id is absent.
 */
package com.android.cheyou.act;

import android.view.View;

import com.android.cheyou.R;

/**
 * Typed on the activity or a subclass, so bind and unbind can assign its package-private view
 * fields directly. ButterKnife picks this binder for the activity when onCreate calls
 * ButterKnife.bind(this).
 */
public class EventCreateActivity$$ViewBinder<T extends com.android.cheyou.act.EventCreateActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  /**
   * Runs top to bottom in one pass and reuses the single view variable for every lookup.
   * findRequiredView raises an error naming the quoted field, and the method too where a click
   * handler is bound, if the id is missing from source. castView raises one if the view is not of
   * the field's type. A layout edit that renames or retypes any of these ids therefore breaks the
   * screen as soon as it opens, not later.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used to build the error message, naming the field so that a missing id
    // can be traced to its declaration.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    // Rows that also carry a click handler say so in the lookup description. The listener is
    // attached to the same view that was just assigned to the field.
    view = finder.findRequiredView(source, R.id.ib_isopen_event, "field 'mIbIsopenEvent' and method 'onClick'");
    target.mIbIsopenEvent = finder.castView(view, R.id.ib_isopen_event, "field 'mIbIsopenEvent'");
    // DebouncingOnClickListener ignores further clicks until its re-enable step has been posted on
    // the main thread, so a fast double tap runs onClick once. Every such listener passes the
    // clicked view on, so onClick can switch on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Display views like this text field are bound without a listener. The activity writes the
    // chosen value into them and reads it back during validation.
    view = finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
    target.mTvClubName = finder.castView(view, R.id.tv_club_name, "field 'mTvClubName'");
    view = finder.findRequiredView(source, R.id.ll_club_name, "field 'mLlClubName' and method 'onClick'");
    target.mLlClubName = finder.castView(view, R.id.ll_club_name, "field 'mLlClubName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The avatar and nickname views belong to the personal-event row, which onCreate and
    // startEvent show or hide.
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'mIvHeadIcon'");
    target.mIvHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'mIvHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'mTvNickName'");
    target.mTvNickName = finder.castView(view, R.id.tv_nickName, "field 'mTvNickName'");
    view = finder.findRequiredView(source, R.id.ll_person_event, "field 'mLlPersonEvent'");
    target.mLlPersonEvent = finder.castView(view, R.id.ll_person_event, "field 'mLlPersonEvent'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.ll_event_name, "field 'mLlEventName' and method 'onClick'");
    target.mLlEventName = finder.castView(view, R.id.ll_event_name, "field 'mLlEventName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_background, "field 'mEtBackground'");
    target.mEtBackground = finder.castView(view, R.id.et_background, "field 'mEtBackground'");
    view = finder.findRequiredView(source, R.id.ll_event_background, "field 'mLlEventBackground' and method 'onClick'");
    target.mLlEventBackground = finder.castView(view, R.id.ll_event_background, "field 'mLlEventBackground'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_startTime, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.tv_startTime, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.ll_startTime, "field 'mLlStartTime' and method 'onClick'");
    target.mLlStartTime = finder.castView(view, R.id.ll_startTime, "field 'mLlStartTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_endDate, "field 'mTvEndDate'");
    target.mTvEndDate = finder.castView(view, R.id.tv_endDate, "field 'mTvEndDate'");
    view = finder.findRequiredView(source, R.id.ll_endDate, "field 'mLlEndDate' and method 'onClick'");
    target.mLlEndDate = finder.castView(view, R.id.ll_endDate, "field 'mLlEndDate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_endTime, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_endTime, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.ll_endTime, "field 'mLlEndTime' and method 'onClick'");
    target.mLlEndTime = finder.castView(view, R.id.ll_endTime, "field 'mLlEndTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_departure, "field 'mTvDeparture'");
    target.mTvDeparture = finder.castView(view, R.id.tv_departure, "field 'mTvDeparture'");
    view = finder.findRequiredView(source, R.id.ll_departure, "field 'mLlDeparture' and method 'onClick'");
    target.mLlDeparture = finder.castView(view, R.id.ll_departure, "field 'mLlDeparture'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_destinations, "field 'mTvDestinations'");
    target.mTvDestinations = finder.castView(view, R.id.tv_destinations, "field 'mTvDestinations'");
    view = finder.findRequiredView(source, R.id.ll_destinations, "field 'mLlDestinations' and method 'onClick'");
    target.mLlDestinations = finder.castView(view, R.id.ll_destinations, "field 'mLlDestinations'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list view holds the extra destination rows. Its adapter is created later in initView, so
    // only the reference is stored here.
    view = finder.findRequiredView(source, R.id.swipe_listView, "field 'mSwipeListView'");
    target.mSwipeListView = finder.castView(view, R.id.swipe_listView, "field 'mSwipeListView'");
    view = finder.findRequiredView(source, R.id.layout_add, "field 'mLayoutAdd' and method 'onClick'");
    target.mLayoutAdd = finder.castView(view, R.id.layout_add, "field 'mLayoutAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The activity also looks up this same id with findViewById, so mMap and its mMapView field
    // refer to the same view object.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.tv_maxuser, "field 'mTvMaxuser'");
    target.mTvMaxuser = finder.castView(view, R.id.tv_maxuser, "field 'mTvMaxuser'");
    view = finder.findRequiredView(source, R.id.ll_maxuser, "field 'mLlMaxuser' and method 'onClick'");
    target.mLlMaxuser = finder.castView(view, R.id.ll_maxuser, "field 'mLlMaxuser'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_limitCompetency_all, "field 'mTvLimitCompetencyAll'");
    target.mTvLimitCompetencyAll = finder.castView(view, R.id.tv_limitCompetency_all, "field 'mTvLimitCompetencyAll'");
    view = finder.findRequiredView(source, R.id.tv_limitCompetency_club, "field 'mTvLimitCompetencyClub'");
    target.mTvLimitCompetencyClub = finder.castView(view, R.id.tv_limitCompetency_club, "field 'mTvLimitCompetencyClub'");
    view = finder.findRequiredView(source, R.id.ll_limitCompetency, "field 'mLlLimitCompetency' and method 'onClick'");
    target.mLlLimitCompetency = finder.castView(view, R.id.ll_limitCompetency, "field 'mLlLimitCompetency'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The scroll view and the map container are bound without listeners. onCreate passes the
    // scroll view to the container after binding.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_isopen_event, "field 'mLlIsopenEvent'");
    target.mLlIsopenEvent = finder.castView(view, R.id.ll_isopen_event, "field 'mLlIsopenEvent'");
    view = finder.findRequiredView(source, R.id.iv_event_icon, "field 'mIvEventIcon'");
    target.mIvEventIcon = finder.castView(view, R.id.iv_event_icon, "field 'mIvEventIcon'");
    // This is the last lookup. If any earlier required lookup failed, bind stopped with an error
    // before reaching here and left the target partly bound.
    view = finder.findRequiredView(source, R.id.map_container, "field 'map_container'");
    target.map_container = finder.castView(view, R.id.map_container, "field 'map_container'");
  }

  /**
   * Clears the fields in the same order bind set them, but does not detach the click listeners
   * from the views. After this call, any code that reads one of these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.mTopbar = null;
    target.mIbIsopenEvent = null;
    target.mTvClubName = null;
    target.mLlClubName = null;
    target.mIvHeadIcon = null;
    target.mTvNickName = null;
    target.mLlPersonEvent = null;
    target.mEtName = null;
    target.mLlEventName = null;
    target.mEtBackground = null;
    target.mLlEventBackground = null;
    target.mTvStartTime = null;
    target.mLlStartTime = null;
    target.mTvEndDate = null;
    target.mLlEndDate = null;
    target.mTvEndTime = null;
    target.mLlEndTime = null;
    target.mTvDeparture = null;
    target.mLlDeparture = null;
    target.mTvDestinations = null;
    target.mLlDestinations = null;
    target.mSwipeListView = null;
    target.mLayoutAdd = null;
    target.mMap = null;
    target.mTvMaxuser = null;
    target.mLlMaxuser = null;
    target.mTvLimitCompetencyAll = null;
    target.mTvLimitCompetencyClub = null;
    target.mLlLimitCompetency = null;
    target.mEtContent = null;
    target.mTvContent = null;
    target.mBtnNext = null;
    target.mScrollView = null;
    target.mLlIsopenEvent = null;
    target.mIvEventIcon = null;
    target.map_container = null;
  }
}
