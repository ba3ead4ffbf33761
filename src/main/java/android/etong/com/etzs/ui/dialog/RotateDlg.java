/*
 * Builds a spinner dialog that an outside touch cannot close and keeps it in one static field.
 * showDlg does not show it, so callers call show(); dismissDlg cancels only the most recent one,
 * and only if it is showing.
 */
package android.etong.com.etzs.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.etong.com.etzs.R;

public class RotateDlg {

    private static Dialog mDialog;

    public static Dialog showDlg(Context context) {
        mDialog = new Dialog(context, R.style.RotateDialogStyle);
        mDialog.setContentView(R.layout.common_progressbar);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }
    public static void dismissDlg(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.cancel();
        }
    }
}
