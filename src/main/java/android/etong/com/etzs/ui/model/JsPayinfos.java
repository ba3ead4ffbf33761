package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 网页发起的支付; data is null until assigned.
 */
public class JsPayinfos implements Serializable {
	public static final long serialVersionUID = 1L;
	public String code = "";
	public String message = "";

	/**
	 * This object serializes only because JsPayinfo also implements Serializable.
	 */
	public JsPayinfo data;
}
