package com.evrirel.taxefi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.evrirel.taxefi.R;

/**
 * A modal, non-cancelable progress dialog that blocks the screen while a request runs.
 * Showing and dismissing are idempotent, so overlapping or repeated calls are harmless.
 */
public class LoadingClass {

    Context context;
    Dialog dialog;

    public LoadingClass(Context context) {
        this.context = context;
    }

    public void startLoading() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.CustomDialogTheme);
            dialog.setContentView(R.layout.custom_progress_dialog_layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void stopLoading() {
        // Once the activity is destroyed its windows are gone and dismiss() would throw.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
