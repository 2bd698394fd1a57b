/*
 * Binds MyfriendChildFragment's loading panel: bind finds R.id.pb_loading in the source, fails if
 * it is absent, and casts it into mPbLoading; unbind sets the field back to null.
 */
package com.android.cheyou.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class MyfriendChildFragment$$ViewBinder<T extends MyfriendChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = (LinearLayout) finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
  }

  @Override
  public void unbind(T target) {
    target.mPbLoading = null;
  }
}
