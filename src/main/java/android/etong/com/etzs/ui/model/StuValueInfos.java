/*
 * Wraps a StuValueInfo list with code, message and total strings.
 */
package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

public class StuValueInfos {
	public String code = "";
	public String message = "";
    public String total = "";


	public ArrayList<StuValueInfo> data;
	
}
