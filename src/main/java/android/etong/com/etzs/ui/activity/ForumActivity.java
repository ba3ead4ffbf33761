package android.etong.com.etzs.ui.activity;

/**
 * 论坛: loads the forum login URL that FindFragment builds (extra "intent_detail_to_intro_con");
 * the forum then keeps its own pages in the WebView.
 */
public class ForumActivity extends AdWebActivity {

	@Override
	protected String pageTitle() {
		// The title is fixed because the forum moves through its own pages in one WebView.
		return "论坛";
	}

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("intent_detail_to_intro_con");
	}
}
