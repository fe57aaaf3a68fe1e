/*
 * Draws nothing, unlike the library's progress circle.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for CircleProgressView (com.github.jakob-grabner:Circle-Progress-View), which no
 * registry serves: the app only finds it in a layout, so it is a plain view.
 */
public class CircleProgressView extends View {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
