/*
 * A screen for editing a remark. It is pre-filled from a string extra, strips emoji as the user
 * types, and shows a character counter against a 200 limit. Both the on-screen back area and the
 * hardware back key go through back(). back() returns the text, with all spaces removed, to the
 * calling activity under the key "send" and result code 2, and then finishes.
 */
package android.etong.com.etzs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.WordCountUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

//编辑备注界面
public class BzEditActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    private TextView mTvTitle;
    private LinearLayout mLayBack;
    private EditText mEtContent;
    private TextView mTvNumber;
    /**
     * Used as the toast threshold and the counter's denominator; the text itself is never cut to
     * this length.
     */
    private static final int MAX_COUNT = 200;
    private int num = MAX_COUNT;//剩余的可输入字符
    /**
     * This shadows Activity.RESULT_OK, which is -1, so the caller's onActivityResult receives
     * result code 2.
     */
    private static final int RESULT_OK = 2;
    private String mBzTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        setContentView(R.layout.bz_edit);
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mEtContent = (EditText) findViewById(R.id.bz_et_content);
        mTvNumber = (TextView) findViewById(R.id.bz_et_number);

    }

    public void initValue() {
        mTvTitle.setText("备注");
        Intent intent = getIntent();
        if (intent != null) {
            // Same extra key as the detail screens, but here it carries a plain String.
            mBzTx = intent.getStringExtra("intent_main_to_activity_detail");
            if(!StringUtils.isEmptyOrNull(mBzTx)) {
                mEtContent.setText(mBzTx);
                // Puts the cursor after the pre-filled remark so typing appends to it.
                mEtContent.setSelection(mBzTx.length());
            }
        }
    }

    public void initEvent() {
        mLayBack.setOnClickListener(this);
        // The watcher is added after initValue's setText, so the pre-filled text does not trigger
        // it; the counter first updates on the first edit.
        mEtContent.addTextChangedListener(new textNumber());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_lay_back:
                back();
                break;
        }
    }

    private void back(){
        // Outer whitespace is trimmed, then every remaining ASCII space is removed, e.g. " a b c "
        // → "abc".
        String s = mEtContent.getText().toString().trim().replace(" ", "");
        Bundle bundle = new Bundle();
        bundle.putString("send", s);
        // The target class only labels the intent; setResult hands the extras to whichever
        // activity started this one for a result.
        Intent sendIntent = new Intent(this, BidActivity.class);
        sendIntent.putExtras(bundle);
        setResult(RESULT_OK, sendIntent);
        finish();
    }
    private class textNumber implements TextWatcher {
        private CharSequence wordNum;
        private int selectionStart;
        private int selectionEnd;
        private boolean resetText;
        private int cursorPos;
        private String inputAfterText;

        public textNumber() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each pass finds the first character that counts as emoji on its own and deletes it,
            // repeating until the whole text has none; every delete also re-enters
            // afterTextChanged, as Editable edits inside a TextWatcher do.
            while(StringUtils.containsEmoji(s.toString())){
                // Removes the emoji characters one at a time, wherever they are in the text.
                int i = 0;
                while(!StringUtils.containsEmoji(String.valueOf(s.charAt(i)))) i++;
                s.delete(i, i + 1);
            }
            // This only warns once the raw length reaches 200, e.g. at 200 characters; it does not
            // block further input.
            if(s.toString().length()>= MAX_COUNT){
                Toast.makeText(mContext,"字数不能超限制", Toast.LENGTH_SHORT).show();
            }
            // The counter shows WordCountUtils.calculateLength over the limit, e.g. "12/200" when
            // that length is 12.
            mTvNumber.setText(WordCountUtils.calculateLength(s.toString()) + "/" + MAX_COUNT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The hardware back key is consumed and routed through back() so the remark is still
        // returned; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;

    }
}
