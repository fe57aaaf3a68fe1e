/*
 * Builds and shows an alert dialog that explains the SMS permission, and routes each way the
 * dialog can end to exactly one of the callback's two methods.
 */
package com.calrolix.astrology.tellmyluck.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calrolix.astrology.tellmyluck.R;

/**
 * Explains a permission before the system asks for it.
 */
public class PermissionDialog {

    /**
     * OK calls onReady, so the caller can request RECEIVE_SMS. Cancel, or closing the dialog
     * otherwise, calls onClose.
     */
    public static void showSmsRationale(Activity activity, final Callback callback) {
        // Needs a running activity, because the dialog attaches to its window. The dialog stays
        // cancelable, so the cancel listener below can fire.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sms_permission_title)
                .setMessage(R.string.sms_permission_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onReady();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onClose();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onClose();
                    }
                })
                .show();
    }
}
