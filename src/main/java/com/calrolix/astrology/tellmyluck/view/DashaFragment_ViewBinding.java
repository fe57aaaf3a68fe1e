/*
 * ButterKnife.bind() builds this binding for DashaFragment. It writes seven views into the
 * fragment's fields and wires the two arrow images to onLeftArrowClick() and onRightArrowClick().
 * unbind() nulls those fields and removes both click listeners, and a second unbind() throws
 * IllegalStateException.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class DashaFragment_ViewBinding implements Unbinder {
    private DashaFragment target;

    /**
     * Kept so that unbind() can still reach the arrow views after it has nulled the fragment's
     * fields.
     */
    private View view2131296529;
    private View view2131296686;

    public DashaFragment_ViewBinding(final DashaFragment target, View source) {
        this.target = target;

        View view;
        target.mPeriodTxtCardView = Utils.findRequiredViewAsType(source, R.id.period_text_card_view, "field 'mPeriodTxtCardView'", CardView.class);
        target.timePeriodTextView = Utils.findRequiredViewAsType(source, R.id.period_tv, "field 'timePeriodTextView'", TextView.class);
        target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'categoryRecyclerView'", RecyclerView.class);
        target.progressLl = Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressLl'", LinearLayout.class);
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
        // One lookup serves both the field and the click listener, so the description names both.
        view = Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrowIv' and method 'onLeftArrowClick'");
        target.leftArrowIv = Utils.castView(view, R.id.left_arrow, "field 'leftArrowIv'", ImageView.class);
        view2131296529 = view;
        // DebouncingOnClickListener ignores a repeat click that lands before the main thread runs
        // its next posted task, so a fast double tap calls onLeftArrowClick() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is the final constructor parameter, so each listener holds the fragment
                // until unbind() removes it.
                target.onLeftArrowClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_arrow, "field 'rightArrowIv' and method 'onRightArrowClick'");
        target.rightArrowIv = Utils.castView(view, R.id.right_arrow, "field 'rightArrowIv'", ImageView.class);
        view2131296686 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightArrowClick();
            }
        });
    }

    @Override
    public void unbind() {
        DashaFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPeriodTxtCardView = null;
        target.timePeriodTextView = null;
        target.categoryRecyclerView = null;
        target.progressLl = null;
        target.errorTv = null;
        target.leftArrowIv = null;
        target.rightArrowIv = null;

        // Removing the listeners drops their reference to the fragment. Only after that are the
        // view references themselves cleared.
        view2131296529.setOnClickListener(null);
        view2131296529 = null;
        view2131296686.setOnClickListener(null);
        view2131296686 = null;
    }
}
