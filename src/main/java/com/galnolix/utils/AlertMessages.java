package com.galnolix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation and error dialogs. showMessage reports the text of the pressed button, so callers
 * compare it with the button text they passed, e.g. "Yes".
 */
public class AlertMessages {

    public interface AlertDialogCallback {
        void clickedButtonText(String s);
    }

    /**
     * Shows a dialog with up to three buttons; a null button text leaves that button out.
     */
    public static void showMessage(Context context, String title, String message, final String positive,
                                   final String negative, final String neutral, final AlertDialogCallback callback) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        callback.clickedButtonText(positive);
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        callback.clickedButtonText(negative);
                    } else {
                        callback.clickedButtonText(neutral);
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        if (positive != null) {
            builder.setPositiveButton(positive, listener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, listener);
        }
        builder.show();
    }

    public static void showErrorInConnection(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
