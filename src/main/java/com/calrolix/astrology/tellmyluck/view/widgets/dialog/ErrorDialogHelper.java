/*
 * Shows a modal error alert styled with the AlertDialogCustom theme, with a fixed title, the given
 * message and an OK button that dismisses it.
 */
package com.calrolix.astrology.tellmyluck.view.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calrolix.astrology.tellmyluck.R;

public class ErrorDialogHelper {

    public static void showError(Context context, String errorMessage) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle("Error");
            builder.setMessage(errorMessage);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog is printed and swallowed, so
            // callers never see it.
            e.printStackTrace();
        }
    }

}
