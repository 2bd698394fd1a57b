/*
 * Connects the three views of a SearchUserChildFragment to its fields. bind looks up each id in
 * the source view and casts the result to the field's type; findRequiredView fails when the id is
 * absent, and the quoted text names the field in that error. unbind clears the same fields.
 */
package com.android.cheyou.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class SearchUserChildFragment$$ViewBinder<T extends SearchUserChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.ib_search, "field 'mIbSearch'");
    target.mIbSearch = finder.castView(view, R.id.ib_search, "field 'mIbSearch'");
    view = finder.findRequiredView(source, R.id.lv_listView, "field 'mLvListView'");
    target.mLvListView = finder.castView(view, R.id.lv_listView, "field 'mLvListView'");
  }

  /**
   * Clears every field bind set, so the fragment keeps no references to views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mIbSearch = null;
    target.mLvListView = null;
  }
}
