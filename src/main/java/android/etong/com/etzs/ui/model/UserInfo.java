/*
 * Holds registration and profile input as public string fields, covering phone, passwords, SMS
 * code, names, region, ID number, device push data, street, face and referral code. It is
 * Serializable.
 */
package android.etong.com.etzs.ui.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public static final long serialVersionUID = 1L;
	public String mTel = ""; 
	public String mPswd = "";
	public String mRePswd = "";
	public String mSmsCode = "";

	public String mName = "";
	public String mNiName = "";
	public String mSex = "";
	public String mProvince = "";
	public String mCity = "";
	public String mAera = "";
	public String mCerID = "";

	public String mType = "";

	public String mDevPushID = "";
	/**
	 * The only field here with a non-empty default, so an untouched instance carries "1" rather
	 * than "".
	 */
	public String mDevType = "1";

    public String mStreet = "";
    public String mFace = "";

	public String mTuiCode = "";

}
