package android.etong.com.etzs.ui.model;

import java.io.Serializable;

/**
 * 活动(抢单/团购)详情; user and data are null until assigned.
 */
public class PaiUnoinInfos implements Serializable {
	public static final long serialVersionUID = 1L;
	public String code = "";
	public String message = "";

	/**
	 * OrderDetailUser and OrderDetail are both Serializable, so the whole object serializes.
	 */
	public OrderDetailUser user;
	public OrderDetail data;
}
