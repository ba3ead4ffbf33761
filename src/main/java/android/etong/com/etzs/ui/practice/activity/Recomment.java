/*
 * Shows a recommend-to-friends screen with three tappable rows and handles the results of
 * asynchronous posting tasks. The two social rows only check connectivity and show a toast. The
 * message row hands the fixed recommendation text to the device's SMS composer through an implicit
 * intent. getData receives a task result and its message tag, shows a failure, repeat-content or
 * returned-text toast, and closes the activity after any non-null result.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.asy.SendSinaWeiboTask;
import android.etong.com.etzs.ui.practice.asy.SendTWeiboTask;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.AccessTokenKeeperforSina;
import android.etong.com.etzs.ui.practice.db.AccessTokenKeeperforTencent;
import android.etong.com.etzs.ui.practice.entity.WeiboStatus;
import android.etong.com.etzs.ui.practice.interfaces.onAsyncTaskUpdateListener;
import android.etong.com.etzs.ui.practice.utils.NetCheck;
import android.etong.com.etzs.ui.practice.utils.ParseJson;
import android.etong.com.etzs.ui.practice.utils.WeibforSinaLogin;
import android.etong.com.etzs.ui.practice.utils.WeiboforTencentLogin;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.tencent.weibo.oauthv1.OAuthV1;

/**
 * 推荐好友
 */
public class Recomment extends ModelActivity implements View.OnClickListener,
		onAsyncTaskUpdateListener, WeibforSinaLogin.SinaListener {

	/**
	 * Fixed recommendation text, used as the SMS body and as the post content handed to the
	 * posting tasks.
	 */
	private String sendMsg = "您好，驾考助手是示例网站推出的一款移动版驾照考试软件，功能有各种练习、模拟考试、错题回顾、错题分析等，是学车的好帮手。请点击下面链接下载软件。官方网址:http://www.quizsite.example;驾考助手网址:http://soft.quizsite.example";

	/**
	 * Stays null in this class, so the picture argument given to SendTWeiboTask is null.
	 */
	private String picString = null;

	/**
	 * OAuth身份验证
	 */
	public static OAuthV1 oAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomment);
		setTitle(getString(R.string.title_activity_recomment));
		findView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_recomment, menu);
		return true;
	}

	/**
	 * Registers this activity as the click handler for all three rows; onClick then dispatches on
	 * the view id.
	 */
	private void findView() {
		findViewById(R.id.rlSina).setOnClickListener(this);
		findViewById(R.id.rlTenxun).setOnClickListener(this);
		findViewById(R.id.rlMessage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both outcomes only show a toast: the not-supported message when a network is available,
		// otherwise the no-network string.
		case R.id.rlSina:
			if (NetCheck.checkNet(this)) {
				Toast.makeText(this, "暂不支持此功能!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.unNetMain),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.rlTenxun:
			if (NetCheck.checkNet(this)) {
				Toast.makeText(this, "暂不支持此功能!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.unNetMain),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rlMessage:
			recommentSMS();
			break;
		}
	}

	private void recommentSina() {
		if (AccessTokenKeeperforSina.readAccessToken(this) == null
				|| !AccessTokenKeeperforSina.readAccessToken(this)
						.isSessionValid()) {

			WeibforSinaLogin sinaLoin = new WeibforSinaLogin(this);
			sinaLoin.setListener(this);
			sinaLoin.login();

		} else {
			new SendSinaWeiboTask(sendMsg, this).setListener(this);
		}

	}

	private void recommentTencent() {
		if (AccessTokenKeeperforTencent.readAccessToken(this) == null
				|| AccessTokenKeeperforTencent.readAccessToken(this)
						.equals("")) {

			WeiboforTencentLogin weiboforTencentLogin = new WeiboforTencentLogin(
					this);
			weiboforTencentLogin.Weiboloin();

		} else {

			new SendTWeiboTask(sendMsg, picString,
					AccessTokenKeeperforTencent.getOauth(this), this, this);

		}
	}

	/**
	 * 分享软件
	 */
	private void recommentSMS() {
		// A smsto: URI with no number leaves the recipient to the user; ACTION_SENDTO with this
		// scheme targets messaging apps, and the sms_body extra prefills the text.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", sendMsg);
		startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void getData(Object obj, String message) {
		// A null result counts as a failed send, and the activity stays open.
		if (obj == null) {
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
		} else {
			if (message != null) {
				if (message.equals("1")) {
					// 判断是否是新浪返回的数据
					String status = ((String) obj).toString();
					// Keeps only the text after the first colon as JSON, so "x:{...}" yields
					// "{...}"; with no colon, indexOf returns -1 and the whole string is kept.
					int index = status.indexOf(":");
					String json = status.substring(index + 1, status.length());
					WeiboStatus s = ParseJson.getWeiBoStatus(json);
					// Only error code 20019 produces the repeat-content toast; any other parsed
					// status, or a null parse, shows nothing before finishing.
					if (s != null && s.getError_code() == 20019) {// 判断是否重复评论。
						Toast.makeText(this, "不能连续分享相同内容!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, ((String) obj).toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reached for every non-null result, even when message is null, so the screen closes
			// after any reply.
			finish();
		}
	}

	@Override
	public void onSinaListener() {
		// Runs after a successful login and posts the recommendation text at once, with this
		// activity as the result listener.
		new SendSinaWeiboTask(sendMsg, this).setListener(this);
	}

}
