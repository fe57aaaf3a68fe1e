/*
 * Binds a PredictionRemedyActivity's close icon and content frame from a root view, and sends
 * clicks on the icon to onCloseIvClick through a debounced listener. The one-argument constructor
 * uses the window's decor view as the root, so it works only after the activity's content has been
 * set. unbind() nulls both fields and detaches the listener, and it throws if called twice.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrolix.astrology.tellmyluck.R;

public class PredictionRemedyActivity_ViewBinding implements Unbinder {
    private PredictionRemedyActivity target;

    private View view2131296373;

    public PredictionRemedyActivity_ViewBinding(PredictionRemedyActivity target) {
        // getDecorView() spans the whole window, so both ids are found wherever setContentView
        // placed them.
        this(target, target.getWindow().getDecorView());
    }

    public PredictionRemedyActivity_ViewBinding(final PredictionRemedyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeImageView' and method 'onCloseIvClick'");
        target.closeImageView = Utils.castView(view, R.id.close_iv, "field 'closeImageView'", ImageView.class);
        view2131296373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseIvClick();
            }
        });
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PredictionRemedyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeImageView = null;
        target.mFrameLayout = null;

        view2131296373.setOnClickListener(null);
        view2131296373 = null;
    }
}
