/*
 * Each activity owns one lazily created ProgressDialog, reused by every showProgress call and
 * dismissed by hideProgress and onDestroy. BaseActivity has ProgressDisplay's methods but does not
 * declare the interface, so BaseFragment reaches it only through subclasses that declare it.
 */
package com.selbemex.library.core.ui.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

/**
 * 基础Activity，提供等待对话框
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgress(String msg) {
        // The dialog is cancelable by Back, with no cancel listener.
        showProgress(msg, true, null);
    }

    /**
     * One dialog per activity: a second call while it shows only replaces the message and settings.
     */
    public void showProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A finishing activity gets no dialog, since its window may already be going away.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // This is set only once, at creation: touches outside never close the dialog, and only
            // Back does when the dialog is cancelable.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        // A null listener clears the one set by an earlier call.
        progressDialog.setOnCancelListener(cancelListener);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onDestroy() {
        // A dialog left showing would leak the destroyed activity's window.
        hideProgress();
        super.onDestroy();
    }
}
