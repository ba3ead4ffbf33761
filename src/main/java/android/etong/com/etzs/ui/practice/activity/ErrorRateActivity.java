/*
 * Lists the wrong-answer questions that DbQuestions.getAllWrong returns for the km and cx extras;
 * they are read once at creation and shown through ErrorRateAdapter.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.ErrorRateAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbQuestions;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

public class ErrorRateActivity extends ModelActivity {
	private ListView listView;
	private ErrorRateAdapter rateAdapter;
	private DbQuestions dbQuestions;
	private List<QuestionsEntity> questionsEntities;
	private int km;
	private String cx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.errtitle_rate_layout);
		setTitle(getResources().getString(R.string.main_err_rate));
		init();
	}
	
	private void init(){
		// Without extras, km stays 0 and cx stays null, and both are still passed to getAllWrong.
		if (getIntent().getExtras() != null) {
			km = getIntent().getExtras().getInt("km");
			cx = getIntent().getExtras().getString("cx");
		}
		dbQuestions = new DbQuestions(this);
		// The list is loaded only in onCreate, so answers changed elsewhere appear only when the
		// screen is opened again.
		questionsEntities = dbQuestions.getAllWrong(km, cx);
		listView = (ListView) findViewById(R.id.llErrRate);
		rateAdapter = new ErrorRateAdapter(this, questionsEntities);
		listView.setAdapter(rateAdapter);
	}

}
