/*
 * Base for background requests that return a Result: onPreExecute can show a progress dialog, and
 * onPostExecute closes it and hands the result's extra to doSuccess, doFail or doNoLogin according
 * to the flag. Subclasses do the work in doInBackground and implement those three callbacks, which
 * run on the UI thread.
 */
package android.etong.com.etzs.ui.asynctask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.model.Result;
import android.os.AsyncTask;

public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Result> {

    private Dialog mDialog;
    private Context mContext;
    private boolean mIsShow;

    public BaseAsyncTask(Context context, Dialog dialog, boolean isShow) {
        mContext = context;
        mDialog = dialog;
        mIsShow = isShow;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        // The dialog, whether passed in or built in onPreExecute, is closed before any callback
        // runs; a result whose flag is not 0, 1 or 3 only closes it.
        if (mDialog != null) {
            mDialog.cancel();
        }

        // 0 = success, 1 = failure, 3 = not logged in
        switch (result.getFlag()) {
            case 0:
                doSuccess(result.getExtra());
                break;
            case 1:
                doFail(result.getExtra());
                break;
            case 3:
                doNoLogin(result.getExtra());
                break;

        }
    }

    protected abstract void doFail(Object extra);

    protected abstract void doSuccess(Object extra);

    protected abstract void doNoLogin(Object extra);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mIsShow) {
            // With isShow set and no dialog given, a progress dialog is built that ignores outside
            // touches. Cancelling it with the back key cancels the task while it is running, which
            // leads to onCancelled in place of onPostExecute.
            if (mDialog == null) {
                mDialog = new ProgressDialog(mContext, R.style.RotateDialogStyle);
                mDialog.setCanceledOnTouchOutside(false);

                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (getStatus() == Status.RUNNING) {
                            cancel(true);
                        }
                    }
                });
            }
            mDialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
}
