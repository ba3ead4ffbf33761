/*
 * Shows the rules for a mock exam before it starts, built from the km, cx and city extras plus
 * values from the local databases. The time limit comes from DbExam by a key chosen by km, the
 * question count comes from DbQuestions for km and cx, and the count also chooses the explanation
 * image. The start button hands km, cx and time on to ExamActivity and closes this screen; cancel
 * just closes it.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbExam;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ExamHintActivity extends ModelActivity implements View.OnClickListener {
	private TextView tvAdress;
	private TextView tvKm;
	private TextView tvCx;
	private TextView tvStandard;
	private TextView tvQualified;
	private ImageView img;
	private Button btnExam;
	private Button btnCancle;

	private int km,time;
	private String cx;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_hint_layout);
		setTitle("模拟考试");
		init();

	}

	private void init() {
		// Without extras, km stays 0 and cx and city stay null.
		if (getIntent().getExtras()!=null) {
			km = getIntent().getExtras().getInt("km");
			cx = getIntent().getExtras().getString("cx");
			city = getIntent().getExtras().getString("city");
		}

		tvAdress = (TextView) findViewById(R.id.tvExamHintAddress);
		tvKm = (TextView) findViewById(R.id.tvExamHintKm);
		tvCx = (TextView) findViewById(R.id.tvExamHintCx);
		tvStandard = (TextView) findViewById(R.id.tvExamHintStandard);
		tvQualified = (TextView) findViewById(R.id.tvExamHintQualified);
		img = (ImageView) findViewById(R.id.imgExamHintExplain);

		tvAdress.setText("考试地区:\t" + city);
		if (km == 1)
			tvKm.setText("考试科目:\t科目一");
		else if (km == 4)
			tvKm.setText("考试科目:\t科目四");

		tvCx.setText("考试车型:\t" + cx);
		DbQuestions dbQuestions = new DbQuestions(this);
		DbExam dbExam = new DbExam(this);
		
		// km 4 reads the "sj2" time and km 1 reads "sj1"; any other km leaves time at 0.
		if (km==4) {
		    time = dbExam.getExamTime("sj2");
		}else if  (km==1){
			time = dbExam.getExamTime("sj1");
		}
	
		int count = dbQuestions.getExamCount(km,cx);
		
		tvStandard.setText("考试标准:\t" + count + "题," + time + "分钟");

		// A count of exactly 100 shows the first explanation image; any other count, such as 50,
		// shows the second.
		if (count == 100)
			img.setBackgroundResource(R.drawable.exam_hint_explain);
		else {
			img.setBackgroundResource(R.drawable.exam_hint_explain_four);
		}

		tvQualified.setText("合格标准:\t" + "满分100分,90分合格");

		btnExam = (Button) findViewById(R.id.btnExamHintExam);
		btnExam.setOnClickListener(this);
		btnCancle = (Button) findViewById(R.id.btnExamHintCancle);
		btnCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExamHintExam:
			Intent intentE = new Intent(this, ExamActivity.class);
			intentE.putExtra("km", km);
			intentE.putExtra("cx", cx);
			intentE.putExtra("time", time);
			startActivity(intentE);
			// Finishing here means leaving the exam returns past this screen rather than to it.
			finish();
			break;
		case R.id.btnExamHintCancle:
			finish();
			break;
		default:
			break;
		}
	}

}
