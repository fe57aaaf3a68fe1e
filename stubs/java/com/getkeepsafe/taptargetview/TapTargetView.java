package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for TapTargetView (com.getkeepsafe.taptargetview:taptargetview), whose served versions need androidx:
 * a plain overlay over the activity's window that dims the screen, rings the target view and
 * writes the text under it. A tap within the ring calls Listener.onTargetClick, a tap elsewhere
 * Listener.onOuterCircleClick (and dismisses it when the target is cancelable). dismiss removes
 * the overlay and calls Listener.onTargetDismissed.
 */
public class TapTargetView extends View {

    private final ViewGroup parent;
    private final TapTarget target;
    private final Listener listener;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int targetRadius;
    private final int[] location = new int[2];
    private boolean dismissed;

    TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        this.parent = parent;
        this.target = target;
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        targetRadius = Math.round(target.targetRadius * density);
        int outerColor = target.outerCircleColorRes != 0 ? ContextCompat.getColor(context, target.outerCircleColorRes) : Color.BLACK;
        overlayPaint.setColor(outerColor);
        overlayPaint.setAlpha(0xCC);
        targetPaint.setColor(Color.WHITE);
        targetPaint.setStyle(target.transparentTarget ? Paint.Style.STROKE : Paint.Style.FILL);
        targetPaint.setStrokeWidth(2 * density);
        textPaint.setColor(target.textColorRes != 0 ? ContextCompat.getColor(context, target.textColorRes) : Color.WHITE);
        textPaint.setTextSize(18 * density);
        if (target.drawShadow) {
            textPaint.setShadowLayer(2 * density, 0, density, Color.BLACK);
        }
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener != null ? listener : new Listener());
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void dismiss(boolean tappedTarget) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        parent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }

    private float targetCenterX() {
        getLocationOnScreen(location);
        int left = location[0];
        target.view.getLocationOnScreen(location);
        return location[0] - left + target.view.getWidth() / 2f;
    }

    private float targetCenterY() {
        getLocationOnScreen(location);
        int top = location[1];
        target.view.getLocationOnScreen(location);
        return location[1] - top + target.view.getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = targetCenterX();
        float y = targetCenterY();
        // The whole view is dimmed in the outer colour, with no animation; the real view grows a
        // large outer circle around the target, shows the text inside it and pulses the target.
        canvas.drawPaint(overlayPaint);
        canvas.drawCircle(x, y, targetRadius, targetPaint);
        if (target.title != null) {
            float textWidth = textPaint.measureText(target.title, 0, target.title.length());
            float textX = Math.max(0, Math.min(getWidth() - textWidth, x - textWidth / 2));
            float textY = y + targetRadius + textPaint.getTextSize() * 1.5f;
            if (textY > getHeight()) {
                textY = y - targetRadius - textPaint.getTextSize();
            }
            canvas.drawText(target.title, 0, target.title.length(), textX, textY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - targetCenterX();
            float dy = event.getY() - targetCenterY();
            if (dx * dx + dy * dy <= (float) targetRadius * targetRadius) {
                listener.onTargetClick(this);
            } else {
                listener.onOuterCircleClick(this);
                if (target.cancelable) {
                    dismiss(false);
                }
            }
        }
        return true;
    }

    /**
     * Told what the user does with the overlay. A tap on the target dismisses it unless
     * onTargetClick is overridden without calling super.
     */
    public static class Listener {

        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }
}
