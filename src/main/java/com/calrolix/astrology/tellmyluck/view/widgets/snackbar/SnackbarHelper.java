/*
 * Shows a short-lived snackbar from the given view, with an action button labelled by the caller.
 */
package com.calrolix.astrology.tellmyluck.view.widgets.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarHelper {
    public static void showSnackbar(View view, String message, String action) {
        // Snackbar.make throws IllegalArgumentException when no suitable parent can be found from
        // the view.
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The action only dismisses the snackbar.
                    }
                }).show();
    }
}
