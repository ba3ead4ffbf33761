package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

/**
 * 驾校/教练/活动列表; data is null until assigned.
 */
public class PaiInfos {
	public String code = "";
	public String message = "";
	public String total = "";

	/**
	 * No initializer; check data for null. total is text.
	 */
	public ArrayList<PaiInfo> data;
}
