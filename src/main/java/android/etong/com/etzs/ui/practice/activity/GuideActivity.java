/*
 * Shows a full-screen two-image guide with a page indicator. The guide closes on a tap on the
 * enter view, or when setting the images throws a NullPointerException. Closing calls start, which
 * opens MainAssistantActivity and clears the isFirst flag in DbPageFirst only when that flag is
 * set; the activity then finishes. onDestroy recycles any bitmaps and empties the page indicator.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbPageFirst;
import android.etong.com.etzs.ui.practice.utils.startIntent;
import android.etong.com.etzs.ui.practice.weight.PageControl;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * @class_name GuideActivity
 * @describe 引导页
 */
public class GuideActivity extends ModelActivity implements View.OnClickListener{

	/**第1页图**/
	private ImageView imGuide_One;
	/**第2页图**/
	private ImageView imGuide_Two;
	/**页控件计**/
	PageControl pageControl;
	/**加载图片**/
	private Bitmap bitmap_One;
	private Bitmap bitmap_Two;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.setContentView(R.layout.guide_layout);
		hideTitle(false);
		findView();
		initView();
	}
	
	private void findView(){
		pageControl = (PageControl) findViewById(R.id.pageControl);
		imGuide_Two = (ImageView) findViewById(R.id.imGuide_two);
		imGuide_One = (ImageView) findViewById(R.id.imGuide_one);
		findViewById(R.id.imgEnter).setOnClickListener(this);
	}	
	
	private void initView(){
		
		try {
			imGuide_One.setBackgroundDrawable(new BitmapDrawable(bitmap_One));
			imGuide_Two.setBackgroundDrawable(new BitmapDrawable(bitmap_Two));
			
		} catch (NullPointerException e) {
			start();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		start();
		finish();
	}
	
	/**
	 * @describe 跳转
	 */
	private void start(){
		
		// When isFirst is false, nothing is started here, and the caller's finish still closes the
		// guide.
		if(new DbPageFirst(this).getPagePrompt("isFirst")){
			new startIntent(this, MainAssistantActivity.class);
			// Clearing the flag after starting the main screen makes later calls skip the jump.
			new DbPageFirst(GuideActivity.this).setPagePrompt("isFirst", false);
			finish();
		}
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bitmap_One != null){
			bitmap_One.recycle();
		}
		bitmap_One = null;
		if(bitmap_Two != null){
			bitmap_Two.recycle();
		}
		bitmap_Two = null;
		pageControl.removeAllViews();;
	}
}
