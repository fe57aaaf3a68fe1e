/*
 * Binds a PredictionRemedyFragment's remedy screen from a root view: ten fields are looked up,
 * cast to their declared types and stored on the fragment. Four of them (the phone text, refresh
 * button, all-remedies checked text and buy button) also get a debounced listener that calls the
 * matching fragment method. The root must already contain every id, since each lookup is required
 * and throws otherwise. unbind() may run only once; it nulls the ten fields, then removes and
 * releases the four listened-to views.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.calrolix.astrology.tellmyluck.R;

public class PredictionRemedyFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), whose null check relies on this.
     */
    private PredictionRemedyFragment target;

    /**
     * Only the views that get listeners are kept here, because unbind() needs them to detach those
     * listeners.
     */
    private View view2131296630;

    private View view2131296671;

    private View view2131296304;

    private View view2131296344;

    public PredictionRemedyFragment_ViewBinding(
            final PredictionRemedyFragment target, View source) {
        this.target = target;

        View view;
        // phone_tv is a clickable TextView: it is both stored as phoneTv and routed to
        // onPhoneTvClick.
        view =
                Utils.findRequiredView(source, R.id.phone_tv, "field 'phoneTv' and method 'onPhoneTvClick'");
        target.phoneTv = Utils.castView(view, R.id.phone_tv, "field 'phoneTv'", TextView.class);
        view2131296630 = view;
        // Debounced so that a rapid double tap triggers onPhoneTvClick once; the anonymous
        // listener keeps a reference to target until unbind() removes it.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onPhoneTvClick();
                    }
                });
        target.allRemedyLl =
                Utils.findRequiredViewAsType(source, R.id.all_remedy_ll, "field 'allRemedyLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.refreshBtn, "field 'refreshBtn' and method 'onRefreshBtnClick'");
        target.refreshBtn = Utils.castView(view, R.id.refreshBtn, "field 'refreshBtn'", Button.class);
        view2131296671 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onRefreshBtnClick();
                    }
                });
        // This handler's name does not follow the on...Click pattern of the others, and the call
        // below names it directly, so renaming allRemedyCheckedTvOnClick in the fragment has to be
        // matched here.
        view =
                Utils.findRequiredView(
                        source,
                        R.id.all_remedy_checked_tv,
                        "field 'allRemedyCheckedTv' and method 'allRemedyCheckedTvOnClick'");
        target.allRemedyCheckedTv =
                Utils.castView(view, R.id.all_remedy_checked_tv, "field 'allRemedyCheckedTv'", CheckedTextView.class);
        view2131296304 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.allRemedyCheckedTvOnClick();
                    }
                });
        target.tapTv = Utils.findRequiredViewAsType(source, R.id.tap_tv, "field 'tapTv'", TextView.class);
        view =
                Utils.findRequiredView(
                        source, R.id.buy_remedy_btn, "field 'buyRemedyBtn' and method 'onBuyRemedyBtnClick'");
        target.buyRemedyBtn = Utils.castView(view, R.id.buy_remedy_btn, "field 'buyRemedyBtn'", Button.class);
        view2131296344 = view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onBuyRemedyBtnClick();
                    }
                });
        target.predictionRecyclerView =
                Utils.findRequiredViewAsType(
                        source, R.id.prediction_recycler_view, "field 'predictionRecyclerView'", RecyclerView.class);
        target.progressView =
                Utils.findRequiredViewAsType(source, R.id.progress_view_ll, "field 'progressView'", LinearLayout.class);
        target.noRemedyBtn = Utils.findRequiredViewAsType(source, R.id.no_remedy_found_btn, "field 'noRemedyBtn'",
                Button.class);
        // The layout must hold the Lottie library's view class at animation_view, or the required
        // type check fails.
        target.animationView =
                Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'",
                        LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        PredictionRemedyFragment target = this.target;
        // Throws on a second unbind() rather than touching state that is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneTv = null;
        target.allRemedyLl = null;
        target.refreshBtn = null;
        target.allRemedyCheckedTv = null;
        target.tapTv = null;
        target.buyRemedyBtn = null;
        target.predictionRecyclerView = null;
        target.progressView = null;
        target.noRemedyBtn = null;
        target.animationView = null;

        // Detaching each listener removes the listener's captured fragment reference from the
        // view.
        view2131296630.setOnClickListener(null);
        view2131296630 = null;
        view2131296671.setOnClickListener(null);
        view2131296671 = null;
        view2131296304.setOnClickListener(null);
        view2131296304 = null;
        view2131296344.setOnClickListener(null);
        view2131296344 = null;
    }
}
