package android.etong.com.etzs.ui.practice.entity;

/**
 * 驾校: a school with the province and city it is in.
 */
public class SchoolEntity {
	/**
	 * Fields start empty rather than null, so an unset value can be compared or joined without a
	 * null check.
	 */
	private String province = "";
	private String city = "";
	private String school = "";

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
