/*
 * Picks a school without owning any data: the adapter reads the static
 * DrivingMessageActivity.lProvinces. After the add screen returns RESULT_OK, the adapter is
 * refreshed from that same list, so changes from the add screen show only if they land in that
 * list. Every click, from rows and from the add button alike, arrives in onClick, which tells them
 * apart by view id first and by tag second.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.adapter.SchoolChangeExpandableAdapter;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.entity.Province;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

/**
 * 选择驾校: province → city → school from DrivingMessageActivity.lProvinces (DbSchool and the
 * server, loaded by DrivingMessageAsyn). A tapped school returns RESULT_OK with the extras
 * province, city and school; the button opens DrivingSchoolAddActivity.
 */
public class DrivingSchoolActivity extends ModelActivity implements View.OnClickListener {
	private static final int ADD_SCHOOL = 1;
	private SchoolChangeExpandableAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_school_pick_layout);
		setTitle("选择驾校");
		// The static list may not be loaded yet; an empty list lets the adapter show no rows
		// instead of receiving null.
		if (DrivingMessageActivity.lProvinces == null) {
			DrivingMessageActivity.lProvinces = new ArrayList<Province>();
		}
		ExpandableListView elv = (ExpandableListView) findViewById(R.id.elvDrivingSchool);
		adapter = new SchoolChangeExpandableAdapter(this, DrivingMessageActivity.lProvinces, this);
		elv.setAdapter(adapter);
		findViewById(R.id.btnDrivingSchoolAdd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDrivingSchoolAdd) {
			startActivityForResult(new Intent(this, DrivingSchoolAddActivity.class), ADD_SCHOOL);
			return;
		}
		// School rows carry "province,city,school".
		Object tag = v.getTag();
		if (tag instanceof String) {
			// The limit of 3 keeps any further commas in the school part, so "A,B,C,D" gives
			// province A, city B and school "C,D". A tag with fewer than three parts is ignored
			// and the screen stays open.
			String[] s = ((String) tag).split(",", 3);
			if (s.length == 3) {
				Intent data = new Intent();
				data.putExtra("province", s[0]);
				data.putExtra("city", s[1]);
				data.putExtra("school", s[2]);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_SCHOOL && resultCode == RESULT_OK) {
			adapter.updata(DrivingMessageActivity.lProvinces);
		}
	}
}
