// Stand-in for HttpRunnable_PopLoadingDialog of the in-house "lit" library, written for this project: HttpRunnable2 with a loading dialog.
package lit.android.net;

import android.app.ProgressDialog;
import android.content.Context;

import lit.java.net.HttpRunnable2;

/** Shows a loading dialog with the given message while the request is under way. */
public class HttpRunnable_PopLoadingDialog extends HttpRunnable2 {

    private final ProgressDialog dialog;

    public HttpRunnable_PopLoadingDialog(Context context, String message) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        dialog.show();
    }

    @Override
    protected void onFinish() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
