/*
 * Wraps a StuBidInfo list with code, message and total strings.
 */
package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

public class StuBidInfos {
	public String code = "";
	public String message = "";
	public String total = "";
	/**
	 * No initializer, so this stays null until it is assigned.
	 */
	public ArrayList<StuBidInfo> data;
}
