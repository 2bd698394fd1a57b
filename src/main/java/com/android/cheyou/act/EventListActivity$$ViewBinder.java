/*
 * Connects EventListActivity's annotated fields to the views in its layout and sends clicks to its
 * onClick handler. bind finds each view by resource id and casts it into the matching field. For
 * the four clickable views it also sets a debounced listener that calls target.onClick. unbind
 * later clears the same seven fields.
 */
package com.android.cheyou.act;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;

// Generated code from Butter Knife. Do not modify!
public class EventListActivity$$ViewBinder<T extends EventListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is not in source, and its error message quotes the text
   * naming the field and method. Every one of these ids must therefore exist in the layout passed
   * here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_et_input, "field 'mSearchEtInput'");
    target.mSearchEtInput = finder.castView(view, R.id.search_et_input, "field 'mSearchEtInput'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onClick'");
    target.mIvSearch = finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    // Butter Knife's DebouncingOnClickListener drops clicks that come in quick succession, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_event_opend, "field 'mLlEventOpend' and method 'onClick'");
    target.mLlEventOpend = finder.castView(view, R.id.ll_event_opend, "field 'mLlEventOpend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_event_open, "field 'mLlEventOpen' and method 'onClick'");
    target.mLlEventOpen = finder.castView(view, R.id.ll_event_open, "field 'mLlEventOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // listView and mSwipeRefreshLayout are bound without listeners; the activity attaches its own
    // in onCreate.
    view = finder.findRequiredView(source, R.id.lv_event_search_item, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_event_search_item, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mSearchEtInput = null;
    target.mIvSearch = null;
    target.mTvCancel = null;
    target.mLlEventOpend = null;
    target.mLlEventOpen = null;
    target.listView = null;
    target.mSwipeRefreshLayout = null;
  }
}
