package android.etong.com.etzs.ui.practice.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份: a province and its cities, each City holding its schools.
 */
public class Province {
	private String province = "";
	private List<City> cityList = new ArrayList<City>();

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Returns the live list, not a copy; callers add cities to it directly.
	 */
	public List<City> getCityList() {
		return cityList;
	}
}
