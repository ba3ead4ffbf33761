package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 广告列表; data is null until assigned.
 */
public class Ads {
	public String code = "";
	public String message = "";

	/**
	 * No initializer; check it for null before iterating or reading its size.
	 */
	public ArrayList<Ad> data;
}
