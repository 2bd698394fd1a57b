/*
 * Generated ButterKnife binder for OfficialEventsFragment. bind looks up the refresh layout and
 * the list view in the given source and assigns them to the fragment's fields, failing if either
 * view is missing. unbind sets both fields back to null.
 */
package com.android.cheyou.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class OfficialEventsFragment$$ViewBinder<T extends OfficialEventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'mLvListView'");
    target.mLvListView = finder.castView(view, R.id.lv_listView, "field 'mLvListView'");
  }

  /**
   * ButterKnife.unbind in onDestroyView calls this, so the fragment's late callbacks must check
   * these fields for null.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mLvListView = null;
  }
}
