/*
 * Keeps a FloatingActionButton above a BottomBar inside a CoordinatorLayout. CoordinatorLayout
 * calls layoutDependsOn to choose the sibling views it watches, and here only a BottomBar
 * qualifies. It then calls onDependentViewChanged whenever that bar moves or resizes, and the
 * button is shifted to match.
 */
package com.calrolix.astrology.tellmyluck.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.roughike.bottombar.BottomBar;

public class CustomFabBehavior extends CoordinatorLayout.Behavior {

  public CustomFabBehavior() {
  }

  /**
   * Constructor used when the behavior is named in layout XML, which passes the context and
   * attributes.
   */
  public CustomFabBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean dependsOnBottomBar(CoordinatorLayout parent,
                                    FloatingActionButton child,
                                    View dependency) {
    return (dependency instanceof BottomBar);
  }

  // Keeps the button above the bottom bar as the bar moves.
  public boolean translateWithBottomBar(CoordinatorLayout parent,
                                        FloatingActionButton child,
                                        View dependency) {
    // With a 56 px bar at rest, translationY 0, the result is 0 - 56 = -56 and the button is
    // lifted 56 px. With the bar slid fully down to 56 it is 0. Past that, say 80, the result 24
    // is clamped to 0, so the button never drops below its laid-out spot.
    float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
    child.setTranslationY(translationY);
    return true;
  }

  /**
   * The child is cast to FloatingActionButton, so attaching this behavior to another view type
   * throws ClassCastException.
   */
  @Override
  public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
    return dependsOnBottomBar(parent, (FloatingActionButton) child, dependency);
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
    return translateWithBottomBar(parent, (FloatingActionButton) child, dependency);
  }

}
