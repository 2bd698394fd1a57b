/*
 * Ties the three views of a SearchUserChildFragment2 to its fields. bind finds each required id in
 * the source, fails with the quoted field name if one is missing, and casts the view to the field
 * type. unbind sets those fields back to null.
 */
package com.android.cheyou.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class SearchUserChildFragment2$$ViewBinder<T extends SearchUserChildFragment2> implements ButterKnife.ViewBinder<T> {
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
   * Drops the view references so the fragment does not hold views after they are torn down.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mIbSearch = null;
    target.mLvListView = null;
  }
}
