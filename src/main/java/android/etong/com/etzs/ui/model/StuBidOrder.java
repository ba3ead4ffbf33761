/*
 * Holds one student bid order as public string fields, covering the student, the coach and school
 * contacts, addresses and the bid terms; every field starts as an empty string except crealname.
 */
package android.etong.com.etzs.ui.model;

public class StuBidOrder {
	
	public String id = "";
	public String apply_type = "";// 学车车型
	public String student_id = "";
	public String price = "";
	public String status = "";
	public String province = "";
	public String city = "";
	public String area = "";//地区
	public String bz = "";
	public String update_time = "";
	public String bid_type = "";
	public String realname = "";
	public String st_phone = "";
	public String role = "";
	public String co_phone = "";
	public String co_realname = "";
	public String sc_phone = "";
	public String username = "";
	public String jxname = "";
	/**
	 * This is the only field here without a default, so it reads as null until it is set.
	 */
	public String crealname;
	public String sc_lx_address = "";
	public String bm_address = "";
	public String place = "";
	public String head = "";
	public String sex = "";
	public String co_lx_address = "";
	public String driving = "";
	
}
