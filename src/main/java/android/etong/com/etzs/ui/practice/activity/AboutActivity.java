/*
 * Shows an about screen with a logo and five tappable rows, each of which hands a web address to
 * the system. init loads the logo through ImageLoader and makes this activity the click listener
 * of every row. onClick then maps the tapped row's id to a string resource holding a URI and
 * starts an ACTION_VIEW intent for it, so whichever installed app handles that URI opens it.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.utils.ImageLoader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AboutActivity extends ModelActivity implements View.OnClickListener{

	private LinearLayout llWeb;
	private LinearLayout llVideo;
	private LinearLayout llSinaWeibo;
	private LinearLayout llTenWeibo;
	private LinearLayout llQuestions;
	private ImageView imgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(getResources().getString(R.string.title_activity_about));
		init();
	}
	
	/**
	 * Must run after setContentView in onCreate, because every findViewById here searches the
	 * inflated activity_about layout; the logo address comes from a string resource, not a bundled
	 * drawable.
	 */
	private void init(){
		imgView = (ImageView) findViewById(R.id.tvLogo);
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.setBackgroup(getResources().getString(R.string.logo),
				imgView);
		llWeb = (LinearLayout) findViewById(R.id.llWeb);
		llWeb.setOnClickListener(this);
		llVideo = (LinearLayout) findViewById(R.id.llVideo);
		llVideo.setOnClickListener(this);
		llQuestions = (LinearLayout) findViewById(R.id.llQuestions);
		llQuestions.setOnClickListener(this);
		llSinaWeibo = (LinearLayout) findViewById(R.id.llSinaWeibo);
		llSinaWeibo.setOnClickListener(this);
		llTenWeibo = (LinearLayout) findViewById(R.id.llTenWeibo);
		llTenWeibo.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// All five cases follow one pattern: read a string resource, parse it with Uri.parse, and
		// start an android.intent.action.VIEW intent with that data. Adding a row means adding a
		// layout id, a string resource and one more case here.
		switch (v.getId()) {
		case R.id.llWeb:
			Intent intentW = new Intent();
			intentW.setAction("android.intent.action.VIEW");
			Uri content_url_w = Uri.parse(getResources().getString(R.string.official_website));
			intentW.setData(content_url_w);
			startActivity(intentW);
			break;
		case R.id.llVideo:
			Intent intentV = new Intent();
			intentV.setAction("android.intent.action.VIEW");
			Uri content_url_v = Uri.parse(getResources().getString(R.string.video));
			intentV.setData(content_url_v);
			startActivity(intentV);
			break;
		case R.id.llQuestions:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url_q = Uri.parse(getResources().getString(R.string.analysis));
			intent.setData(content_url_q);
			startActivity(intent);

			break;
		case R.id.llSinaWeibo:
			Intent intentS = new Intent();
			intentS.setAction("android.intent.action.VIEW");
			Uri content_url_s = Uri.parse(getResources().getString(R.string.sina_weibo));
			intentS.setData(content_url_s);
			startActivity(intentS);
			break;
		case R.id.llTenWeibo:
			Intent intentT = new Intent();
			intentT.setAction("android.intent.action.VIEW");
			Uri content_url_t = Uri.parse(getResources().getString(R.string.tenxun_weibo));
			intentT.setData(content_url_t);
			startActivity(intentT);
			break;
		}
	}
	
}
