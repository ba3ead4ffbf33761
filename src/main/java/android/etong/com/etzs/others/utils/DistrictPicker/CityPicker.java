/*
 * Builds a horizontal row of three equal-width spinners for province, city and area. The spinners
 * are fed from a nested map that is parsed once from an asset JSON file during construction.
 * Choosing a province refills the city spinner and then the area spinner. Choosing a city refills
 * only the area spinner. The getters read the current spinner selections, so they reflect whatever
 * the cascade last set.
 */
package android.etong.com.etzs.others.utils.DistrictPicker;

import android.content.Context;
import android.etong.com.etzs.others.utils.LogUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省/市/区三级联动选择(三个 Spinner). 数据读自 assets/district.json,
 * 格式 {"省":{"市":["区", ...]}}; 文件不存在时列表为空, 取值为 "".
 */
public class CityPicker extends LinearLayout {
	private static final String TAG = "CityPicker";
	private static final String DATA_FILE = "district.json";

	/**
	 * Keeps the JSON's insertion order so the spinners list entries in file order; it stays an
	 * empty map when the asset is missing or unparseable.
	 */
	private Map<String, Map<String, List<String>>> mData = new LinkedHashMap<String, Map<String, List<String>>>();
	private Spinner mSpProvince;
	private Spinner mSpCity;
	private Spinner mSpArea;

	public CityPicker(Context context) {
		super(context);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The data must be loaded before the province spinner is filled; the city and area spinners
	 * get items only through the selection listeners set here.
	 */
	private void init(Context context) {
		setOrientation(HORIZONTAL);
		loadData(context);
		mSpProvince = addSpinner(context);
		mSpCity = addSpinner(context);
		mSpArea = addSpinner(context);
		setItems(mSpProvince, new ArrayList<String>(mData.keySet()));
		mSpProvince.setOnItemSelectedListener(new SimpleSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A province that is not in the map, such as "" when the list is empty, gives an
				// empty city list instead of a null adapter.
				Map<String, List<String>> cities = mData.get(getProvince());
				setItems(mSpCity, cities == null ? new ArrayList<String>() : new ArrayList<String>(cities.keySet()));
				// The area list is rebuilt from whichever city is now selected in the refilled
				// city spinner.
				updateArea();
			}
		});
		mSpCity.setOnItemSelectedListener(new SimpleSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				updateArea();
			}
		});
	}

	private void loadData(Context context) {
		try {
			Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8");
			try {
				// The TypeToken gives Gson the concrete LinkedHashMap and ArrayList types, so
				// provinces, cities and areas keep file order.
				Map<String, Map<String, List<String>>> data = new Gson().fromJson(reader,
						new TypeToken<LinkedHashMap<String, LinkedHashMap<String, ArrayList<String>>>>() {
						}.getType());
				// Gson returns null for an empty file; the empty map is kept in that case.
				if (data != null) {
					mData = data;
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure, such as a missing asset or malformed JSON, is logged and leaves mData
			// unchanged, so all three spinners stay empty.
			LogUtils.e(TAG, "no district data: " + e.getMessage());
		}
	}

	private Spinner addSpinner(Context context) {
		Spinner spinner = new Spinner(context);
		// A width of 0 with weight 1 gives each of the three spinners an equal share of the row.
		addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return spinner;
	}

	private void setItems(Spinner spinner, List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void updateArea() {
		Map<String, List<String>> cities = mData.get(getProvince());
		// If either lookup finds nothing, the area spinner gets an empty list.
		List<String> areas = cities == null ? null : cities.get(getCity());
		setItems(mSpArea, areas == null ? new ArrayList<String>() : areas);
	}

	private static String selected(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		// Returns "" rather than null when a spinner has no items.
		return item == null ? "" : item.toString();
	}

	public String getProvince() {
		return selected(mSpProvince);
	}

	public String getCity() {
		return selected(mSpCity);
	}

	public String getArea() {
		return selected(mSpArea);
	}

	/**
	 * Lets the anonymous listeners override only onItemSelected; a cleared selection is ignored.
	 */
	private abstract static class SimpleSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
