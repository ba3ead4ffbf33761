package android.etong.com.etzs.ui.activity;

/**
 * 使用条款/声明等网页: extra "intent_detail_to_intro_con" is the URL; the page's title is shown.
 */
public class ContactActivity extends AdWebActivity {

	@Override
	protected String pageTitle() {
		// A null title means the web page's own title is shown.
		return null;
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("intent_detail_to_intro_con");
	}
}
