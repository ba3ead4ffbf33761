/*
 * Wraps a StuMyOrder list with code, message and total strings.
 */
package android.etong.com.etzs.ui.model;

import java.util.ArrayList;

public class StuMyOrders {
	public String code = "";
	public String message = "";
    public String total = "";

	public ArrayList<StuMyOrder> data;
}
