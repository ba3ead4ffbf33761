/*
 * Serializable class type entry holding vehicle type, course type and activity price as strings;
 * an element of PaiInfo.typeinfo.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 班型: 车型, 班别, 活动价
 */
public class CurseType implements Serializable {
	public static final long serialVersionUID = 1L;
	public String apply_type = "";
	public String course_type = "";
	public String hd_price = "";
}
