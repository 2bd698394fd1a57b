/*
 * Connects the activity's view fields to the inflated layout and wires up its click handling. bind
 * looks up each view by id through the finder, casts it to the field's declared type and assigns
 * it to the target. For the background area, the time edit icon and the save button, it also
 * installs a debounced listener that forwards to target.onClick. unbind sets the same sixteen
 * fields back to null, so the activity must not use them after that.
 */
package com.android.cheyou.act;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.android.cheyou.R;
import com.android.cheyou.view.TopBar;

public class TripDetailsActivity2$$ViewBinder<T extends TripDetailsActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required. If an id is absent from the source, ButterKnife throws,
        // and the quoted text names the field (and method) in the error. A layout change that
        // drops one of these views therefore fails at bind time instead of later with a null
        // field.
        view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
        // castView casts to the type inferred from the target field, so a layout view of an
        // incompatible class fails here rather than at first use.
        target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
        view = finder.findRequiredView(source, R.id.iv_background, "field 'mIvBackground'");
        target.mIvBackground = finder.castView(view, R.id.iv_background, "field 'mIvBackground'");
        view = finder.findRequiredView(source, R.id.ll_deit_background, "field 'mLlDeitBackground' and method 'onClick'");
        target.mLlDeitBackground = finder.castView(view, R.id.ll_deit_background, "field 'mLlDeitBackground'");
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled on the main thread. A quick double tap therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners call the same handler, which tells the views apart by
                // switching on the view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_club_name, "field 'mTvClubName'");
        target.mTvClubName = finder.castView(view, R.id.tv_club_name, "field 'mTvClubName'");
        view = finder.findRequiredView(source, R.id.tv_event_name, "field 'mTvEventName'");
        target.mTvEventName = finder.castView(view, R.id.tv_event_name, "field 'mTvEventName'");
        view = finder.findRequiredView(source, R.id.iv_edit1, "field 'mIvEdit1' and method 'onClick'");
        target.mIvEdit1 = finder.castView(view, R.id.iv_edit1, "field 'mIvEdit1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
        target.mTvStartDate = finder.castView(view, R.id.tv_start_date, "field 'mTvStartDate'");
        view = finder.findRequiredView(source, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
        target.mTvTuanNumber = finder.castView(view, R.id.tv_tuan_number, "field 'mTvTuanNumber'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
        view = finder.findRequiredView(source, R.id.detail_recyclerView, "field 'mDetailRecyclerView'");
        target.mDetailRecyclerView = finder.castView(view, R.id.detail_recyclerView, "field 'mDetailRecyclerView'");
        // iv_edit2 gets no click listener here; the activity drives it through a touch listener
        // set in initView.
        view = finder.findRequiredView(source, R.id.iv_edit2, "field 'mIvEdit2'");
        target.mIvEdit2 = finder.castView(view, R.id.iv_edit2, "field 'mIvEdit2'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = finder.findRequiredView(source, R.id.btn_apply_join, "field 'mBtnApplyJoin' and method 'onClick'");
        target.mBtnApplyJoin = finder.castView(view, R.id.btn_apply_join, "field 'mBtnApplyJoin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
        target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
        view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
        target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
        view = finder.findRequiredView(source, R.id.fl_layout, "field 'fl_layout'");
        target.fl_layout = finder.castView(view, R.id.fl_layout, "field 'fl_layout'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references releases the views when the layout goes away; the order mirrors
        // bind but carries no meaning.
        target.mTopbar = null;
        target.mIvBackground = null;
        target.mLlDeitBackground = null;
        target.mTvClubName = null;
        target.mTvEventName = null;
        target.mIvEdit1 = null;
        target.mTvStartDate = null;
        target.mTvTuanNumber = null;
        target.mTvEndTime = null;
        target.mDetailRecyclerView = null;
        target.mIvEdit2 = null;
        target.mEtContent = null;
        target.mBtnApplyJoin = null;
        target.mPbLoading = null;
        target.llEdit = null;
        target.fl_layout = null;
    }
}
