/*
 * Binds the five view fields of CircleMemberAdapter.ViewHolder to the children of a row view,
 * matching each field to a resource id, and clears them again in unbind. Each lookup goes through
 * the ButterKnife finder. The finder requires the view to exist and casts it to the field's type.
 * The quoted text names the field in any error the finder reports.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class CircleMemberAdapter$ViewHolder$$ViewBinder<T extends CircleMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up and casts the fields in order. If an id is missing from the source, findRequiredView
   * throws, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_person, "field 'mInterestPerson'");
    target.mInterestPerson = finder.castView(view, R.id.interest_person, "field 'mInterestPerson'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'mTvAttention'");
    target.mTvAttention = finder.castView(view, R.id.tv_attention, "field 'mTvAttention'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mTvFans'");
    target.mTvFans = finder.castView(view, R.id.tv_fans, "field 'mTvFans'");
    view = finder.findRequiredView(source, R.id.iscare, "field 'mIscare'");
    target.mIscare = finder.castView(view, R.id.iscare, "field 'mIscare'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.mInterestPerson = null;
    target.mName = null;
    target.mTvAttention = null;
    target.mTvFans = null;
    target.mIscare = null;
  }
}
