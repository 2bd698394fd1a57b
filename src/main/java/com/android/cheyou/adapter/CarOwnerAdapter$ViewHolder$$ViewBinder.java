/*
 * Looks up the four row views of a CarOwnerAdapter.ViewHolder by resource id and stores them in
 * its fields, and sets those fields back to null on unbind.
 */
package com.android.cheyou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.cheyou.R;

public class CarOwnerAdapter$ViewHolder$$ViewBinder<T extends CarOwnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source view,
    // so a row layout lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.iv_image, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'mTvBrand'");
    target.mTvBrand = finder.castView(view, R.id.tv_brand, "field 'mTvBrand'");
    view = finder.findRequiredView(source, R.id.tv_model, "field 'mTvModel'");
    target.mTvModel = finder.castView(view, R.id.tv_model, "field 'mTvModel'");
  }

  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvName = null;
    target.mTvBrand = null;
    target.mTvModel = null;
  }
}
