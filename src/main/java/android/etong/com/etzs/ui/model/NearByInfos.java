package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 附近的驾校/教练列表; data is null until assigned.
 */
public class NearByInfos {
	public String code = "";
	public String message = "";

	/**
	 * No initializer; check it for null before iterating.
	 */
	public ArrayList<NearByINFO> data;
}
