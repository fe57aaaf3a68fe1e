/*
 * Connects a PredictionDetailFragment to the views inside a given root view. For each field, the
 * constructor looks up a view by id, casts it to the field's type and stores it on the fragment.
 * Seven of these views also get a debounced click listener that forwards to a fragment handler.
 * The root must already contain every id, because each lookup is required and fails if the id is
 * absent or the view has another type. unbind() reverses this once: it nulls every fragment field,
 * then detaches and drops the seven listened-to views.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PredictionDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(); unbind() sets it to null and uses that to
     * detect a second call.
     */
    private PredictionDetailFragment target;

    /**
     * The view fields keep the clickable views so that unbind() can still reach them after the
     * fragment's own references are cleared.
     */
    private View view2131296346;

    private View view2131296812;

    private View view2131296643;

    private View view2131296486;

    private View view2131296751;

    private View view2131296529;

    private View view2131296686;

    public PredictionDetailFragment_ViewBinding(final PredictionDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, and the quoted description names both
        // the field and the handler so the error points at them; this view is both stored and
        // wired to a click handler.
        view = Utils.findRequiredView(source, R.id.buy_rememdy_ll, "field 'buyRemedyLl' and method 'onBuyRemedyLlClick'");
        target.buyRemedyLl = Utils.castView(view, R.id.buy_rememdy_ll, "field 'buyRemedyLl'", LinearLayout.class);
        view2131296346 = view;
        // The debouncing listener makes a quick double tap reach onBuyRemedyLlClick once rather
        // than twice; the anonymous class captures target, which is why unbind() has to detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyRemedyLlClick();
            }
        });
        target.buyTv = Utils.findRequiredViewAsType(source, R.id.buy_tv, "field 'buyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_rememdy_ll, "field 'viewRemedyLl' and method 'onViewRemedyLlClick'");
        target.viewRemedyLl = Utils.castView(view, R.id.view_rememdy_ll, "field 'viewRemedyLl'", LinearLayout.class);
        view2131296812 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewRemedyLlClick();
            }
        });
        target.viewRemedyTv = Utils.findRequiredViewAsType(source, R.id.view_remedy_tv, "field 'viewRemedyTv'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
        // The scrolling text is cast to TypeWriter, so the layout must use that class at this id
        // or the type check fails.
        target.predictionDetailScrollingTv = Utils.findRequiredViewAsType(source, R.id.prediction_detail_scrolling_tv, "field 'predictionDetailScrollingTv'", TypeWriter.class);
        target.predictionDetailTv = Utils.findRequiredViewAsType(source, R.id.prediction_detail_tv, "field 'predictionDetailTv'", TextView.class);
        // The play and fast-forward icons follow the same pattern: each is stored, then routed to
        // its own fragment handler.
        view = Utils.findRequiredView(source, R.id.play_iv, "field 'playIv' and method 'onPlayIvClick'");
        target.playIv = Utils.castView(view, R.id.play_iv, "field 'playIv'", ImageView.class);
        view2131296643 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayIvClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fast_fwd_iv, "field 'fastFwdIv' and method 'onFastFwdIvClick'");
        target.fastFwdIv = Utils.castView(view, R.id.fast_fwd_iv, "field 'fastFwdIv'", ImageView.class);
        view2131296486 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFastFwdIvClick();
            }
        });
        target.backgroundRl = Utils.findRequiredViewAsType(source, R.id.background_rl, "field 'backgroundRl'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        // tapPauseTv is a TextView that takes clicks, so its listener is stored in the same way as
        // the image views'.
        view = Utils.findRequiredView(source, R.id.tap_pause_tv, "field 'tapPauseTv' and method 'onTapPauseTvClick'");
        target.tapPauseTv = Utils.castView(view, R.id.tap_pause_tv, "field 'tapPauseTv'", TextView.class);
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTapPauseTvClick();
            }
        });
        // The left and right arrows each forward to a separate handler, so the fragment can tell
        // the two directions apart.
        view = Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrowIv' and method 'onLeftArrowClick'");
        target.leftArrowIv = Utils.castView(view, R.id.left_arrow, "field 'leftArrowIv'", ImageView.class);
        view2131296529 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        target.periodTxtCv = Utils.findRequiredViewAsType(source, R.id.period_text_card_view, "field 'periodTxtCv'", CardView.class);
        target.periodTv = Utils.findRequiredViewAsType(source, R.id.period_tv, "field 'periodTv'", TextView.class);
        // mFrameLayout is typed only as ViewGroup, so any container class at this id passes the
        // cast.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame, "field 'mFrameLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        PredictionDetailFragment target = this.target;
        // A second unbind() fails fast here instead of touching views that were already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else means this binding is spent even if a later line
        // throws.
        this.target = null;

        target.buyRemedyLl = null;
        target.buyTv = null;
        target.viewRemedyLl = null;
        target.viewRemedyTv = null;
        target.mImageView = null;
        target.predictionDetailScrollingTv = null;
        target.predictionDetailTv = null;
        target.playIv = null;
        target.fastFwdIv = null;
        target.backgroundRl = null;
        target.mScrollView = null;
        target.tapPauseTv = null;
        target.leftArrowIv = null;
        target.rightArrowIv = null;
        target.periodTxtCv = null;
        target.periodTv = null;
        target.mFrameLayout = null;

        // The fragment fields are already null, but these local fields still hold the views, so
        // each listener can be removed; each listener captures the fragment.
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296812.setOnClickListener(null);
        view2131296812 = null;
        view2131296643.setOnClickListener(null);
        view2131296643 = null;
        view2131296486.setOnClickListener(null);
        view2131296486 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
        view2131296529.setOnClickListener(null);
        view2131296529 = null;
        view2131296686.setOnClickListener(null);
        view2131296686 = null;
    }
}
