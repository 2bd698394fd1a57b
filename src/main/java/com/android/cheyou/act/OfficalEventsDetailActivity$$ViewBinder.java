/*
 * Butter Knife binder that finds the four required views of OfficalEventsDetailActivity, casts
 * them into its fields and routes share-button clicks to onClick; unbind clears the fields.
 */
package com.android.cheyou.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;

public class OfficalEventsDetailActivity$$ViewBinder<T extends OfficalEventsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with this field description in the message, if the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.ib_topbar, "field 'mIbTopbar'");
    target.mIbTopbar = finder.castView(view, R.id.ib_topbar, "field 'mIbTopbar'");
    view = finder.findRequiredView(source, R.id.tv_topbar_name, "field 'mTvTopbarName'");
    target.mTvTopbarName = finder.castView(view, R.id.tv_topbar_name, "field 'mTvTopbarName'");
    view = finder.findRequiredView(source, R.id.wv_offical_detail, "field 'mWvOfficalDetail'");
    target.mWvOfficalDetail = finder.castView(view, R.id.wv_offical_detail, "field 'mWvOfficalDetail'");
    view = finder.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
    target.ibShare = finder.castView(view, R.id.ib_share, "field 'ibShare'");
    // The debouncing listener drops clicks that come in quick succession, so one tap opens the
    // share panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the views be collected after the activity is gone.
    target.mIbTopbar = null;
    target.mTvTopbarName = null;
    target.mWvOfficalDetail = null;
    target.ibShare = null;
  }
}
