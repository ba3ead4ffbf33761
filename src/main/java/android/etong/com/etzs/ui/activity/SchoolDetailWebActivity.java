package android.etong.com.etzs.ui.activity;

import android.etong.com.etzs.ui.model.PaiInfo;

/**
 * 驾校(校区)详情网页: extra "intent_main_to_activity_detail" is the PaiInfo whose webUrl the
 * caller built (AppRegister/show); its name is the title.
 */
public class SchoolDetailWebActivity extends AdWebActivity {

	private PaiInfo info() {
		// Read on each call. A missing extra gives a null title and a null URL.
		return (PaiInfo) getIntent().getSerializableExtra("intent_main_to_activity_detail");
	}

	@Override
	protected String pageTitle() {
		PaiInfo info = info();
		return info == null ? null : info.jxname;
	}

	@Override
	protected String pageUrl() {
		PaiInfo info = info();
		return info == null ? null : info.webUrl;
	}
}
