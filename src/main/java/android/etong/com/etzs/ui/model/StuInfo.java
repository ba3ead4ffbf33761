/*
 * Holds a student's profile as public string fields, covering identity, location, progress,
 * payment, vehicle type and avatar, each starting empty; it is Serializable so it can go through
 * Java serialization.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

public class StuInfo  implements Serializable {
	/**
	 * Public here, unlike in StuBidInfo; the fixed value still pins the serialized form.
	 */
	public static final long serialVersionUID = 1L;
	public String realname = "";
	public String username = "";
	public String phone = "";
	public String sex = "";
	public String province = "";
	public String city = "";
	public String area = "";
	public String idcode = ""; // 身份证号
	public String learning = "";// 学习进度
	public String payment = "";
	public String apply_type = ""; // 学车车型
	
	public String pay_time = "";
	
	public String head = "";
	public String town = "";
}
