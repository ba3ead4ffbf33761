/*
 * Builds a dialog with a title, a message and up to two equal-width buttons, all in code. Builder
 * collects the texts and listeners. Each create call makes a new CustomDialog and lays out the
 * title, the message and the button row, adding the positive button before the negative one so it
 * sits on the left. A button click only passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE
 * to its listener; nothing here dismisses the dialog.
 */
package android.etong.com.etzs.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.etong.com.etzs.R;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题 + 内容 + 确定/取消两个按钮的提示框, 用 Builder 设置后 create 得到.
 * 按钮点击只调用设置的回调, 是否关闭由回调决定; 没设置的按钮不显示.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * The text decides whether the button exists. A null listener gives a button that does
         * nothing when tapped.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext, R.style.PubDialogStyle);
            // Converts 16 dp to pixels, used around the content and above and below the message.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            TextView title = new TextView(mContext);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            title.setText(mTitle);
            root.addView(title);

            TextView message = new TextView(mContext);
            message.setPadding(0, pad, 0, pad);
            message.setText(mMessage);
            root.addView(message);

            LinearLayout buttons = new LinearLayout(mContext);
            root.addView(buttons);
            addButton(dialog, buttons, mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);

            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the button was never set, so it is left out and the remaining
            // button fills the row.
            if (text == null)
                return;
            Button btn = new Button(mContext);
            btn.setText(text);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(dialog, which);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons present.
            parent.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
