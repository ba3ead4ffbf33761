/*
 * Holds one student bid record as public string fields that start as empty strings rather than
 * null; as a Serializable class it can be written out and read back through Java serialization.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

public class StuBidInfo implements Serializable {
	/**
	 * A fixed version id of 1 keeps serialized instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String id = "";
	public String apply_type = "";// 学车车型
	public String bid_type = "";
	public String student_id = "";
	public String price = "";
	public String province = "";
	public String city = "";
	public String area = "";//地区
	public String bz = "";
	public String update_time = "";
	public String realname = "";
	public String head = "";
}
