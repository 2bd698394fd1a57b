/*
 * Connects NavigationActivity's five view fields to the views in its layout and clears them again.
 * bind looks up each id in the source, fails if one is missing, and casts the view to the field's
 * type. unbind sets the same five fields back to null, so the activity stops holding those views.
 */
package com.android.cheyou.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

public class NavigationActivity$$ViewBinder<T extends com.android.cheyou.act.NavigationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name is only used in the error raised when an id is not found; the order of
   * lookups does not matter, since each field is independent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.tv_notice_text, "field 'mTvNoticeText'");
    target.mTvNoticeText = finder.castView(view, R.id.tv_notice_text, "field 'mTvNoticeText'");
    view = finder.findRequiredView(source, R.id.action_settings, "field 'mActionSettings'");
    target.mActionSettings = finder.castView(view, R.id.action_settings, "field 'mActionSettings'");
    view = finder.findRequiredView(source, R.id.id_recyclerView, "field 'mIdRecyclerView'");
    target.mIdRecyclerView = finder.castView(view, R.id.id_recyclerView, "field 'mIdRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout'");
    target.mLlLayout = finder.castView(view, R.id.ll_layout, "field 'mLlLayout'");
  }

  @Override public void unbind(T target) {
    target.mTopbar = null;
    target.mTvNoticeText = null;
    target.mActionSettings = null;
    target.mIdRecyclerView = null;
    target.mLlLayout = null;
  }
}
