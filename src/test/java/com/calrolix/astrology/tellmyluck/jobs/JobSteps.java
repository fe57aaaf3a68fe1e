package com.calrolix.astrology.tellmyluck.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps that the job tests share: a user's tap, and the app's own services and screens among
 * what was started (the libraries start services of their own).
 */
final class JobSteps {

    private JobSteps() {
    }

    /**
     * A tap. The app's bound click listeners take one tap per pass of the main looper, through a
     * static flag that the looper sets back; a test before this one may have left it off with its
     * last message dropped, so it starts on, as in a new process.
     */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown item of a list whose text (or whose child's text) is the given one; null if none. */
    static View item(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next started service of this class, the others before it passed over; null if none. */
    static Intent nextService(Class<?> service) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The next started activity of this class, the others before it passed over; null if none. */
    static Intent nextActivity(Class<?> activity) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }
}
