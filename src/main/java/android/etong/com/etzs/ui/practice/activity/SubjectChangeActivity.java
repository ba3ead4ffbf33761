/*
 * Lists every license-type and subject pair from local storage, highlights the pair passed in by
 * the caller, and saves the user's pick. When the activity is launched with extras, a pick only
 * saves and closes the screen. Without extras, it also calls EtzsApp.intent2C with the application
 * and this activity before closing.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.Application.EtzsApp;
import android.etong.com.etzs.ui.practice.adapter.SubjectChangeAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.db.DbDrivingMessage;
import android.etong.com.etzs.ui.practice.db.DbSubject;
import android.etong.com.etzs.ui.practice.entity.SubjectEntiy;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * 选择科目
 */
public class SubjectChangeActivity extends ModelActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * 查询所有的SubjectEntiy
	 */
	private DbSubject sDbSubjiet;

	/**
	 * 驾照类型
	 */
	private String cx;
	/**
	 * 科目
	 */
	private int km;

	private List<SubjectEntiy> subEntiys;

	private SubjectChangeAdapter subAdapter;

	private ListView listView;

	/**
	 * 判断是否从首页进入此页面
	 */
	private boolean isFrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_change_layout);
		setTitle(getResources().getString(R.string.subject_change));
		init();
	}

	private void init() {
		// Without extras, cx stays null and km stays 0, so the marking loop below finds no row to
		// highlight.
		if (getIntent().getExtras() != null) {
			isFrist = true;
			cx = getIntent().getExtras().getString("driving_cx");
			km = getIntent().getExtras().getInt("driving_subject");
		}else{
			isFrist = false;
		}

		sDbSubjiet = new DbSubject(this);
		subEntiys = sDbSubjiet.getMessList();
		// Marks every entry whose type equals cx and whose subject equals km; if there are
		// duplicates, all of them are marked.
		for (int i = 0; i < subEntiys.size(); i++) {
			if (subEntiys.get(i).getCx().equals(cx)
					&& subEntiys.get(i).getKm() == km) {
				subEntiys.get(i).setClick(true);
			}
		}

		listView = (ListView) findViewById(R.id.lvSubject);
		subAdapter = new SubjectChangeAdapter(this, subEntiys);
		listView.setAdapter(subAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (subAdapter != null) {
			subAdapter.setClick(position);

			// These locals shadow the fields, which keep the values passed in at launch.
			String cx = subEntiys.get(position).getCx();
			int km = subEntiys.get(position).getKm();
			// Persists the chosen pair through DbDrivingMessage before any navigation or finish.
			DbDrivingMessage.keepSubject(this, cx, km);
			if (!isFrist) {
				EtzsApp app = (EtzsApp) getApplication();
				EtzsApp.intent2C(app, this);
			}
			finish();
		}
	}
}
