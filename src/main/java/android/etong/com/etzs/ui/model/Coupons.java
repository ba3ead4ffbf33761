/*
 * Coupon list response exposed only through getters. getData() gives the list, which is null while
 * unset, and each DataBean gives its coupon fields as strings that default to empty. Neither class
 * has setters, so nothing in these methods ever changes the values once they are filled.
 */
package android.etong.com.etzs.ui.model;

import java.util.List;

/**
 * 优惠券列表
 */
public class Coupons {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String c_id = "";
		private String money = "";
		private String type = "";
		private String c_name = "";
		private String realname = "";
		private String end_time = "";
		private String code = "";

		public String getC_id() {
			return c_id;
		}

		public String getMoney() {
			return money;
		}

		public String getType() {
			return type;
		}

		public String getC_name() {
			return c_name;
		}

		public String getRealname() {
			return realname;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getCode() {
			return code;
		}
	}
}
