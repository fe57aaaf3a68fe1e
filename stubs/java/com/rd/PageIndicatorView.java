package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.controller.AnimationController;
import com.rd.animation.controller.AnimationFactory;
import com.rd.animation.value.AnimationValue;
import com.rd.indicator.model.Indicator;
import com.rd.utils.CoordinateUtils;

/**
 * Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves:
 * a row of dots, one for each page of the ViewPager it is given, with the current page's dot in
 * the selected colour. When the page changes, the colour animation of the app's
 * AnimationController moves the colour from the old dot to the new one.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener,
        AnimationFactory.UpdateListener {

    private final Indicator indicator = new Indicator();
    private final AnimationController animationController;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private AnimationValue animationValue;

    /**
     * Custom XML attributes are ignored: radius and padding are fixed at 6dp and 8dp and colours
     * come from Indicator, where the real view reads them from the layout.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(Math.round(6 * density));
        indicator.setPadding(Math.round(8 * density));
        animationController = new AnimationController(indicator, this);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        animationController.cancel();
        animationValue = null;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            indicator.setSelectedPosition(pager.getCurrentItem());
            indicator.setLastSelectedPosition(pager.getCurrentItem());
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int radius = indicator.getRadius();
        int padding = indicator.getPadding();
        int width = padding + getCount() * (2 * radius + padding);
        int height = 2 * radius + 2 * padding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setWidth(w);
        indicator.setHeight(h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        int y = getHeight() / 2;
        for (int position = 0; position < count; position++) {
            paint.setColor(dotColor(position));
            canvas.drawCircle(CoordinateUtils.getCoordinate(indicator, position), y, indicator.getRadius(), paint);
        }
    }

    private int dotColor(int position) {
        if (position == indicator.getSelectedPosition()) {
            return animationValue != null ? animationValue.color : indicator.getSelectedColor();
        }
        if (position == indicator.getLastSelectedPosition() && animationValue != null) {
            return animationValue.colorReverse;
        }
        return indicator.getUnselectedColor();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setLastSelectedPosition(indicator.getSelectedPosition());
        indicator.setSelectedPosition(position);
        animationController.end();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onValueUpdated(AnimationValue value) {
        animationValue = value;
        invalidate();
    }
}
