/*
 * Opens a one-to-one chat with the peer named in the intent, hosting the IM library's chat
 * fragment under a title bar.
 */
package android.etong.com.etzs.ui.ease;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.activity.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 单聊: extras "userId" (对方的环信账号) and "userNick" (对方的昵称, the title).
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String userId = intent.getStringExtra("userId");
        String userNick = intent.getStringExtra("userNick");
        // Callers leave userId out when the peer has no account.
        if (StringUtils.isEmptyOrNull(userId)) {
            // The activity closes before any layout is set, so only the toast appears.
            ToastUtils.ToastStr(this, "暂时无法联系对方");
            finish();
            return;
        }
        // The title shows the nickname, or the account id when no nickname was passed.
        setContentView(R.layout.screens_chat);
        ((TextView) findViewById(R.id.code_tv_title))
                .setText(StringUtils.isEmptyOrNull(userNick) ? userId : userNick);
        findViewById(R.id.code_lay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After a recreation, the fragment manager restores the existing chat fragment, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            EaseChatFragment chatFragment = new EaseChatFragment();
            Bundle args = new Bundle();
            // The fragment reads the chat type and the peer account from its arguments.
            args.putInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            args.putString(EaseConstant.EXTRA_USER_ID, userId);
            chatFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.screens_chat_container, chatFragment).commit();
        }
    }
}
