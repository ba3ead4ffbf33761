/*
 * Static helpers that turn app requests into HTTP calls and fold each reply into a Result. Most
 * public methods build a path-style URL through WebNet.getWebUrl and add "/key/value" segments,
 * many only when a field is non-empty; a few use fixed absolute addresses. Some also build a form
 * parameter list, then hand off to one private go* helper. Each helper fetches the body as a
 * String through the WebNet singleton and parses it with TGson into one WebResponse variant. All
 * helpers except goGet7 then map a status field: "1" gives Result(0, 0, raw body), "-1" gives
 * Result(3, 0, message), anything else Result(1, 0, message). The class keeps no state of its own;
 * getcoupons also reads Global.STU_ID.
 */
package android.etong.com.etzs.comm.http;

import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.model.ApplyNowInfo;
import android.etong.com.etzs.ui.model.BidInfo;
import android.etong.com.etzs.ui.model.ErrProblem;
import android.etong.com.etzs.ui.model.ExamResult;
import android.etong.com.etzs.ui.model.FilterInfo;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.model.Result;
import android.etong.com.etzs.ui.model.SearchInfo;
import android.etong.com.etzs.ui.model.UserInfo;
import android.etong.com.etzs.ui.model.ValueInfo;
import android.etong.com.etzs.ui.model.WebResponse;
import android.etong.com.etzs.ui.model.WebResponse2;
import android.etong.com.etzs.ui.model.WebResponse3;
import android.etong.com.etzs.ui.model.WebResponse4;
import android.etong.com.etzs.ui.model.WebResponse5;
import android.etong.com.etzs.ui.model.WebResponse6;
import android.etong.com.etzs.ui.model.WebResponse7;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each endpoint method picks its go* helper, which decides the WebResponse class used for parsing
 * and whether the status comes from code or ret.
 */
public class HttpApi {

	/**
	 * ******发送验证码**********
	 * 
	 * @param tel
	 * @return
	 */
	public static Result getCode(String tel, String type) {
		// Only the phone number is passed through Uri.encode, so characters such as "+" or spaces
		// cannot split the path segment; type is inserted as given.
		String url = WebNet.getWebUrl("SendMsg/sendtomsg" + "/m/" + Uri.encode(tel) + "/type/" + type);
		return goGet(url);
	}

	/**
	 * ******注册接口**********
	 * 
	 * @return
	 */
	public static Result registerStu(UserInfo info) {
		// Role is fixed at 3, and the phone number goes into the path twice, under phone and
		// mobile, with the SMS code as verify. All of these are concatenated unconditionally, so a
		// null field becomes the text "null".
		String url = WebNet.getWebUrl("Base/register" + "/role/3" + "/phone/" + info.mTel + "/mobile/" + info.mTel + "/verify/" + info.mSmsCode);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The same password is sent as both password and repassword, so the two values always
		// match.
		paramList.add(new BasicNameValuePair("password", info.mPswd));
		paramList.add(new BasicNameValuePair("repassword", info.mPswd));

		StringBuffer BUF = new StringBuffer();
		BUF.append(url);

		// Device type, push id and referral code are appended only when non-empty, so a missing
		// value drops the whole key rather than leaving a segment with an empty value.
		if (!StringUtils.isEmptyOrNull(info.mDevType)) {
			BUF.append("/unit_type/" + info.mDevType);
		}
		if (!StringUtils.isEmptyOrNull(info.mDevPushID)) {
			BUF.append("/device_num/" + info.mDevPushID);
		}
		if (!StringUtils.isEmptyOrNull(info.mTuiCode)) {
			BUF.append("/referral_code/" + info.mTuiCode);
		}
		// The SMS code already appears in the base path as verify; here it is added again as
		// verification_code, but only when it is non-empty.
		if (!StringUtils.isEmptyOrNull(info.mSmsCode)) {
			BUF.append("/verification_code/" + info.mSmsCode);
		}
		// The password travels in the POST body while the other fields stay in the path.
		// goPostParam parses the reply as WebResponse2 and checks code.
		return goPostParam(paramList, BUF.toString());
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPswd
	 * @param newPswd
	 * @return
	 */
	public static Result modifyStuPswd(String oldPswd, String newPswd) {
		// The old and new passwords are posted as form fields oldpwd and newpwd. This method sends
		// no account identifier itself.
		String url = WebNet.getWebUrl("ChangePwd" + "/change");
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("oldpwd", oldPswd));
		paramList.add(new BasicNameValuePair("newpwd", newPswd));
		return goPostParam(paramList, url);
	}

	/**
	 * 忘记密码
	 * 
	 * @param tel
	 * @param smsCode
	 * @param newPswd
	 * @return
	 */
	public static Result forgetPswd(String tel, String smsCode, String newPswd) {
		// The phone goes unencoded into the path, while the SMS code and new password are posted
		// as the form fields verify and newpwd.
		String url = WebNet.getWebUrl("ForgetPwd" + "/get" + "/phone/" + tel);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("verify", smsCode));
		paramList.add(new BasicNameValuePair("newpwd", newPswd));
		return goPostParam(paramList, url);
	}

	/**
	 * 学员反馈
	 * 
	 * @return
	 */
	public static Result reback(String content) {
		String url = WebNet.getWebUrl("XcFeed/feed");
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Null or empty content leaves the parameter list empty, and the POST is still sent with
		// no fields.
		if (!StringUtils.isEmptyOrNull(content)) {
			paramList.add(new BasicNameValuePair("content", content));
		}
		return goPostParam(paramList, url);
	}

	/**
	 * 登陆车友会账号
	 * 
	 * @param username
	 * @param pswd
	 * @return
	 */
	public static Result oneShopLogin(String username, String pswd) {
		// This address is absolute and does not go through WebNet.getWebUrl, so it is unaffected
		// by whatever base that method prepends.
		String url = "http://club.example/index.php/mobile/user/login";

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// mb_post=mb is sent on every call; username and password are added only when they are
		// non-empty.
		paramList.add(new BasicNameValuePair("mb_post", "mb"));
		if (!StringUtils.isEmptyOrNull(username)) {
			paramList.add(new BasicNameValuePair("username", username));
		}
		if (!StringUtils.isEmptyOrNull(pswd)) {
			paramList.add(new BasicNameValuePair("password", pswd));
		}
		LogUtils.e("HttpApi", "***** goPostParam: " + url + " username: " + username);
		return goPostParam(paramList, url);
	}

	/**
	 * 退出车友会账号
	 * 
	 * @return
	 */
	public static Result oneShopOut() {
		// The reply must parse as WebResponse2 with code "1" to count as success, like the other
		// goGet2 calls.
		String url = "http://club.example/index.php/mobile/user/cook_end";
		return goGet2(url);
	}

	/**
	 * 学员登陆接口
	 * 
	 * @return
	 */
	public static Result login(UserInfo info) {
		// Role 3 and the phone go in the path and the password in the body. As in registerStu,
		// unit_type and device_num are appended only when present.
		String url = WebNet.getWebUrl("Base/login" + "/role/3" + "/phone/" + info.mTel);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("password", info.mPswd));
		StringBuffer BUF = new StringBuffer();
		BUF.append(url);

		if (!StringUtils.isEmptyOrNull(info.mDevType)) {
			BUF.append("/unit_type/" + info.mDevType);
		}
		if (!StringUtils.isEmptyOrNull(info.mDevPushID)) {
			BUF.append("/device_num/" + info.mDevPushID);
		}

		// No SMS code or referral segment is added here, unlike registration.
		return goPostParam(paramList, BUF.toString());
	}

	/**
	 * 学员退出登录
	 * 
	 * @return
	 */
	public static Result logout(UserInfo info) {
		// Logout sends the phone in the path and posts mPswd again. info must be non-null because
		// both fields are read without a check.
		String url = WebNet.getWebUrl("Base/logout" + "/role/3" + "/phone/" + info.mTel);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("password", info.mPswd));
		return goPostParam(paramList, url);
	}

	/**
	 * 获取学员账密信息
	 * 
	 * @return
	 */
	public static Result getStuMsg() {
		// goGet3 parses the reply as WebResponse3 only to read code. On success the Result carries
		// the raw JSON text, not the parsed object.
		String url = WebNet.getWebUrl("StudentAccount");
		return goGet3(url);
	}

	/**
	 * 修改学员信息
	 * 
	 * @param info
	 * @return
	 */
	public static Result modifyStuMsg(UserInfo info) {
		// Each profile field is posted only if non-empty, so this method cannot set a field to an
		// empty value. Several app names map to other server keys: mName→realname,
		// mNiName→username, mAera→area, mStreet→town, mCerID→idcode, mType→apply_type.
		String url = WebNet.getWebUrl("StudentAccount/edit");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		if (!StringUtils.isEmptyOrNull(info.mName)) {
			paramList.add(new BasicNameValuePair("realname", info.mName));
		}
		if (!StringUtils.isEmptyOrNull(info.mNiName)) {
			paramList.add(new BasicNameValuePair("username", info.mNiName));
		}
		if (!StringUtils.isEmptyOrNull(info.mSex)) {
			paramList.add(new BasicNameValuePair("sex", info.mSex));
		}

		if (!StringUtils.isEmptyOrNull(info.mProvince)) {
			paramList.add(new BasicNameValuePair("province", info.mProvince));
		}

		if (!StringUtils.isEmptyOrNull(info.mCity)) {
			paramList.add(new BasicNameValuePair("city", info.mCity));
		}
		if (!StringUtils.isEmptyOrNull(info.mAera)) {
			paramList.add(new BasicNameValuePair("area", info.mAera));
		}
		if (!StringUtils.isEmptyOrNull(info.mStreet)) {
			paramList.add(new BasicNameValuePair("town", info.mStreet));
		}
		if (!StringUtils.isEmptyOrNull(info.mTel)) {
			paramList.add(new BasicNameValuePair("phone", info.mTel));
		}
		if (!StringUtils.isEmptyOrNull(info.mCerID)) {
			paramList.add(new BasicNameValuePair("idcode", info.mCerID));
		}
		if (!StringUtils.isEmptyOrNull(info.mType)) {
			paramList.add(new BasicNameValuePair("apply_type", info.mType));
		}

		// mFace is sent as an ordinary string form field named head, not as a multipart file.
		if (!StringUtils.isEmptyOrNull(info.mFace)) {
			LogUtils.e("******* HttpApi *****", "**** 头像路径: " + info.mFace);
			paramList.add(new BasicNameValuePair("head", info.mFace));
		}
		return goPostParam(paramList, url);
	}

	/**
	 * 搜索接口
	 * 
	 * @param info
	 * @return
	 */
	public static Result search(SearchInfo info) {
		// Page and page size are always present; every filter is an optional "/key/value" pair.
		// For example, page 1, size 10, city "X" and search name "a b" give
		// …/Search/getlist/p/1/pagesize/10/city/X/searchbox/a%20b.
		String Url = WebNet.getWebUrl("Search/getlist" + "/p/" + info.mPage + "/pagesize/" + info.mPageSize);

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.mRole)) {
			BUF.append("/role/" + info.mRole);
		}
		if (!StringUtils.isEmptyOrNull(info.mPriveAse)) {
			BUF.append("/asc/" + info.mPriveAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mCourseType)) {
			BUF.append("/course_type/" + info.mCourseType);
		}
		if (!StringUtils.isEmptyOrNull(info.mApplyType)) {
			BUF.append("/apply_type/" + info.mApplyType);
		}
		if (!StringUtils.isEmptyOrNull(info.mProvince)) {
			BUF.append("/province/" + info.mProvince);
		}
		if (!StringUtils.isEmptyOrNull(info.mCity)) {
			BUF.append("/city/" + info.mCity);
		}
		if (!StringUtils.isEmptyOrNull(info.mArea)) {
			BUF.append("/area/" + info.mArea);
		}
		if (!StringUtils.isEmptyOrNull(info.mValueAse)) {
			BUF.append("/sgd/" + info.mValueAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mNumAse)) {
			BUF.append("/sale/" + info.mNumAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mLcZuijin)) {
			BUF.append("/lianche/" + info.mLcZuijin);
		}
		if (!StringUtils.isEmptyOrNull(info.mShuttle)) {
			BUF.append("/shuttle/" + info.mShuttle);
		}
		if (!StringUtils.isEmptyOrNull(info.mRole)) {
			BUF.append("/role/" + info.mRole);
		}
		if (!StringUtils.isEmptyOrNull(info.mSex)) {
			BUF.append("/sex/" + info.mSex);
		}
		// Only the free-text search name is Uri-encoded; every other filter value is inserted
		// exactly as stored.
		if (!StringUtils.isEmptyOrNull(info.mSearchName)) {
			BUF.append("/searchbox/" + Uri.encode(info.mSearchName));
		}
		if (!StringUtils.isEmptyOrNull(info.mLongitude)) {
			BUF.append("/longitude/" + info.mLongitude);
		}
		if (!StringUtils.isEmptyOrNull(info.mLatitude)) {
			BUF.append("/latitude/" + info.mLatitude);
		}
		if (!StringUtils.isEmptyOrNull(info.mReflash)) {
			BUF.append("/refresh_time/" + info.mReflash);
		}

		// The list reply is checked through WebResponse2's code field.
		return goGet2(BUF.toString());
	}

	/**
	 * 获取题目纠错的列表
	 * 
	 * @param belong
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static Result getErrSubjectLst(String belong, String page, String pageSize) {
		// This absolute address does not use getWebUrl. Paging uses the keys page and num instead
		// of p and pagesize, and goGet6 reads the status from ret.
		String Url = "http://app1.example/jxgl/Tieba/tb/method/getRepost";
		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(belong)) {
			BUF.append("/belong/" + belong);
		}
		if (!StringUtils.isEmptyOrNull(page)) {
			BUF.append("/page/" + page);
		}
		if (!StringUtils.isEmptyOrNull(pageSize)) {
			BUF.append("/num/" + pageSize);
		}
		return goGet6(BUF.toString());
	}

	/**
	 * 提交纠错评论
	 * 
	 * @return
	 */
	public static Result postErrComment(ErrProblem info) {
		// Each forum field is posted only when non-empty, and floor is sent under the key hfFloor.
		// goPostParam2 parses WebResponse6 and checks ret rather than code.
		String url = "http://app1.example/jxgl/Tieba/tb/method/sendRepost";

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		if (!StringUtils.isEmptyOrNull(info.content)) {
			paramList.add(new BasicNameValuePair("content", info.content));
		}
		if (!StringUtils.isEmptyOrNull(info.author)) {
			paramList.add(new BasicNameValuePair("author", info.author));
		}
		if (!StringUtils.isEmptyOrNull(info.ip)) {
			paramList.add(new BasicNameValuePair("ip", info.ip));
		}
		if (!StringUtils.isEmptyOrNull(info.belong)) {
			paramList.add(new BasicNameValuePair("belong", info.belong));
		}

		if (!StringUtils.isEmptyOrNull(info.floor)) {
			paramList.add(new BasicNameValuePair("hfFloor", info.floor));
		}
		return goPostParam2(paramList, url);
	}

	/**
	 * 精华和居顶
	 * 
	 * @param type
	 *            （0）精华（1）居顶
	 * @param id
	 *            （报错题目的id）
	 * @return
	 */
	public static Result postGood(String type, String id) {
		String url = "http://app1.example/jxgl/Tieba/tb/method/zjjs";

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// id and type are each optional; when both are empty the POST carries no fields.
		if (!StringUtils.isEmptyOrNull(id)) {
			paramList.add(new BasicNameValuePair("id", id));
		}
		if (!StringUtils.isEmptyOrNull(type)) {
			paramList.add(new BasicNameValuePair("type", type));
		}
		return goPostParam2(paramList, url);
	}

	/**
	 * 离车最近
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static Result lcZuiJin(String lon, String lat) {
		// The coordinates become path segments, longitude first. Either one is dropped when empty,
		// so the server may receive only one of them.
		String Url = WebNet.getWebUrl("Base/savelocation");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(lon)) {
			BUF.append("/longitude/" + lon);
		}
		if (!StringUtils.isEmptyOrNull(lat)) {
			BUF.append("/latitude/" + lat);
		}
		return goGet2(BUF.toString());
	}

	/**
	 * 获取教练或陪练详情FragPai
	 * 
	 * @param info
	 * @return
	 */
	public static Result getDetail(PaiInfo info) {
		// getDetail and getSchoolCoachDetail build identical URLs from the same PaiInfo fields.
		// They differ only in parsing the reply as WebResponse4 versus WebResponse5.
		String Url = WebNet.getWebUrl("Details/show");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.role_id)) {
			BUF.append("/role_id/" + info.role_id);
		}
		if (!StringUtils.isEmptyOrNull(info.role)) {
			BUF.append("/role/" + info.role);
		}
		if (!StringUtils.isEmptyOrNull(info.order_type)) {
			BUF.append("/order_type/" + info.order_type);
		}
		if (!StringUtils.isEmptyOrNull(info.id)) {
			BUF.append("/id/" + info.id);
		}
		return goGet4(BUF.toString());
	}

	/**
	 * 获取驾校or教练详情DetailCoachActivity
	 * 
	 * @param info
	 * @return
	 */
	public static Result getSchoolCoachDetail(PaiInfo info) {
		String Url = WebNet.getWebUrl("Details/show");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.role_id)) {
			BUF.append("/role_id/" + info.role_id);
		}
		if (!StringUtils.isEmptyOrNull(info.role)) {
			BUF.append("/role/" + info.role);
		}
		if (!StringUtils.isEmptyOrNull(info.order_type)) {
			BUF.append("/order_type/" + info.order_type);
		}
		if (!StringUtils.isEmptyOrNull(info.id)) {
			BUF.append("/id/" + info.id);
		}
		// WebResponse5 is the only difference from getDetail's goGet4 path.
		return goGet5(BUF.toString());
	}

	/**
	 * 评论列表
	 * 
	 * @param info
	 * @return
	 */
	public static Result getValueLstMsg(int page, int pageSize, PaiInfo info) {
		// The int paging values are concatenated directly: page 2 with size 10 gives
		// …/Details/comlist/p/2/pagesize/10, followed by role_id and role when set.
		String Url = WebNet.getWebUrl("Details/comlist" + "/p/" + page + "/pagesize/" + pageSize);

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.role_id)) {
			BUF.append("/role_id/" + info.role_id);
		}
		if (!StringUtils.isEmptyOrNull(info.role)) {
			BUF.append("/role/" + info.role);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 轮播
	 * 
	 * @param province
	 * @param city
	 * @return
	 */
	public static Result getAdLst(String province, String city) {
		// Province and city are concatenated without encoding or null checks into an absolute
		// address, so a null value becomes the text "null".
		String Url = "http://api1.example/etxcweb/etweb/Base/abvert" + "/province/" + province + "/city/" + city;

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		return goGet2(BUF.toString());
	}

	/**
	 * 总下单人数
	 * 
	 * @return
	 */
	public static Result getOrderNum() {
		// Only this call and getCode use goGet, which parses the base WebResponse class.
		String Url = WebNet.getWebUrl("Base/ordernum");
		return goGet(Url);
	}

	/**
	 * 提交订单
	 * 
	 * @param info
	 * @return
	 */
	public static Result applyNow(ApplyNowInfo info) {
		// The order is submitted as a GET request, with every field as an optional path segment
		// appended in the order shown.
		String Url = WebNet.getWebUrl("OrderRecord/apply");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.role)) {
			BUF.append("/role/" + info.role);
		}
		if (!StringUtils.isEmptyOrNull(info.role_id)) {
			BUF.append("/role_id/" + info.role_id);
		}
		if (!StringUtils.isEmptyOrNull(info.status)) {
			BUF.append("/status/" + info.status);
		}
		if (!StringUtils.isEmptyOrNull(info.num)) {
			BUF.append("/num/" + info.num);
		}
		if (!StringUtils.isEmptyOrNull(info.order_id)) {
			BUF.append("/order_id/" + info.order_id);
		}
		if (!StringUtils.isEmptyOrNull(info.pay_account)) {
			BUF.append("/pay_account/" + info.pay_account);
		}
		if (!StringUtils.isEmptyOrNull(info.pos_account)) {
			BUF.append("/pos_account/" + info.pos_account);
		}
		if (!StringUtils.isEmptyOrNull(info.apply_type)) {
			BUF.append("/apply_type/" + info.apply_type);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 陪练专用
	 * 
	 * @return
	 */
	public static Result addSoller() {
		// No parameters are added; the request carries only the base path.
		String Url = WebNet.getWebUrl("AppRegister/addsorder");
		return goGet2(Url);
	}

	/**
	 * 微信支付
	 * 
	 * @param info
	 * @return
	 */
	public static Result weiApplyNow(ApplyNowInfo info) {
		// The address already ends in "?" and every parameter is added with a leading "&", so the
		// query reads "?&body=…&orderNum=…&money=…". The values are not encoded here.
		String Url = "http://api1.example/etxcweb/wxpay/example/native_notify.php?";

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.body)) {
			BUF.append("&body=" + info.body);
		}
		if (!StringUtils.isEmptyOrNull(info.order_id)) {
			BUF.append("&orderNum=" + info.order_id);
		}
		if (!StringUtils.isEmptyOrNull(info.money)) {
			BUF.append("&money=" + info.money);
		}

		// This reply is checked through WebResponse3's code field.
		return goGet3(BUF.toString());
	}

	/**
	 * 获取学员的订单
	 * 
	 * @return
	 */
	public static Result getStuMyOrder(int page, int size) {
		// Paging uses p and pagesize, as in the other list endpoints that go through getWebUrl.
		String Url = WebNet.getWebUrl("StudentAccount/myorder" + "/p/" + page + "/pagesize/" + size);
		return goGet2(Url);
	}

	/**
	 * 上报app安装信息
	 */
	public static Result getAppInstall(String pid, String ip) {
		// pid and ip are concatenated into the query unconditionally. goGet6 takes the status from
		// ret.
		String Url = "http://www.example/app/install.php?type=android&usertype=student&" + "pid=" + pid + "&ip="
				+ ip;
		return goGet6(Url);
	}

	/**
	 * 对订单进行评价
	 * 
	 * @param info
	 * @return
	 */
	public static Result value(ValueInfo info) {
		// In this GET form only the comment is Uri-encoded; order id, num, the four sc scores and
		// status are inserted as stored, each only when non-empty.
		String Url = WebNet.getWebUrl("Comment/reply");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.comment)) {
			BUF.append("/comment/" + Uri.encode(info.comment));
		}
		if (!StringUtils.isEmptyOrNull(info.order_id)) {
			BUF.append("/order_id/" + info.order_id);
		}
		if (!StringUtils.isEmptyOrNull(info.num)) {
			BUF.append("/num/" + info.num);
		}

		if (!StringUtils.isEmptyOrNull(info.sc1)) {
			BUF.append("/sc1/" + info.sc1);
		}
		if (!StringUtils.isEmptyOrNull(info.sc2)) {
			BUF.append("/sc2/" + info.sc2);
		}
		if (!StringUtils.isEmptyOrNull(info.sc3)) {
			BUF.append("/sc3/" + info.sc3);
		}
		if (!StringUtils.isEmptyOrNull(info.sc4)) {
			BUF.append("/sc4/" + info.sc4);
		}
		if (!StringUtils.isEmptyOrNull(info.status)) {
			BUF.append("/status/" + info.status);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 对订单进行评价(POST方式)
	 * 
	 * @param info
	 * @return
	 */
	public static Result valuePost(ValueInfo info) {
		String url = WebNet.getWebUrl("Comment/reply");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// Unlike value, every field is posted whenever info is non-null, so a null field becomes a
		// pair with a null value. A null info sends an empty form.
		if (info != null) {
			paramList.add(new BasicNameValuePair("comment", info.comment));
			paramList.add(new BasicNameValuePair("order_id", info.order_id));
			paramList.add(new BasicNameValuePair("num", info.num));
			paramList.add(new BasicNameValuePair("sc1", info.sc1));
			paramList.add(new BasicNameValuePair("sc2", info.sc2));
			paramList.add(new BasicNameValuePair("sc3", info.sc3));
			paramList.add(new BasicNameValuePair("sc4", info.sc4));
			paramList.add(new BasicNameValuePair("status", info.status));
		}
		return goPostParam(paramList, url);
	}

	/**
	 * 获取系统消息列表
	 * 
	 * @return
	 */
	public static Result systemMsg(String role) {
		String Url = WebNet.getWebUrl("SendMsg/showmsg");
		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		// Without a role the request goes to SendMsg/showmsg with no filter.
		if (!StringUtils.isEmptyOrNull(role)) {
			BUF.append("/role/" + role);
		}
		return goGet3(BUF.toString());
	}

	/**
	 * 发送报名或进行中的消息
	 * 
	 * @param lat
	 * @param lng
	 * @param bidType
	 * @return
	 */
	public static Result sendMessageNearby(String lat, String lng, String bidType) {
		// All three values are inserted unconditionally. The parameters arrive as lat then lng,
		// but the URL puts longitude before latitude.
		String Url = WebNet
				.getWebUrl("Nearby/send" + "/bidtype/" + bidType + "/longitude/" + lng + "/latitude/" + lat);
		return goGet2(Url);
	}

	/**
	 * 心跳
	 * 
	 * @param role
	 * @return
	 */
	public static Result heart(String role, String roleID, String versionNum, String deviceType) {
		// Role, role_id, ver_num and unit_type are each appended only when non-empty, and goGet3
		// checks code.
		String Url = WebNet.getWebUrl("base" + "/timely");
		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(role)) {
			BUF.append("/role/" + role);
		}

		if (!StringUtils.isEmptyOrNull(roleID)) {
			BUF.append("/role_id/" + roleID);
		}

		if (!StringUtils.isEmptyOrNull(versionNum)) {
			BUF.append("/ver_num/" + versionNum);
		}
		if (!StringUtils.isEmptyOrNull(deviceType)) {
			BUF.append("/unit_type/" + deviceType);
		}

		return goGet3(BUF.toString());
	}

	/**
	 * 学员获得地址
	 * 
	 * @param address
	 * @return
	 */
	public static Result getAddress(String address) {
		// The address is inserted without Uri.encode, unlike searchbox in search.
		String Url = WebNet.getWebUrl("City/search" + "/dizhi/" + address);
		return goGet2(Url);
	}

	/**
	 * 获得考车联盟的列表
	 * 
	 * @param info
	 * @return
	 */
	public static Result getUnionOrPaiLst(SearchInfo info) {
		String Url;

		// A set mOrderType switches to Search/orderlist with order_type before the paging. For
		// example, mOrderType "2", page 1, size 20 give
		// …/Search/orderlist/order_type/2/p/1/pagesize/20; otherwise Search/getlist is used.
		if (!StringUtils.isEmptyOrNull(info.mOrderType)) {
			Url = WebNet.getWebUrl("Search/orderlist/order_type/" + info.mOrderType + "/p/" + info.mPage + "/pagesize/"
					+ info.mPageSize);
		} else {
			Url = WebNet.getWebUrl("Search/getlist" + "/p/" + info.mPage + "/pagesize/" + info.mPageSize);
		}

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.mPriveAse)) {
			BUF.append("/asc/" + info.mPriveAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mCourseType)) {
			BUF.append("/course_type/" + info.mCourseType);
		}
		if (!StringUtils.isEmptyOrNull(info.mApplyType)) {
			BUF.append("/apply_type/" + info.mApplyType);
		}
		if (!StringUtils.isEmptyOrNull(info.mProvince)) {
			BUF.append("/province/" + info.mProvince);
		}
		if (!StringUtils.isEmptyOrNull(info.mCity)) {
			BUF.append("/city/" + info.mCity);
		}
		if (!StringUtils.isEmptyOrNull(info.mArea)) {
			BUF.append("/area/" + info.mArea);
		}
		if (!StringUtils.isEmptyOrNull(info.mValueAse)) {
			BUF.append("/sgd/" + info.mValueAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mNumAse)) {
			BUF.append("/sale/" + info.mNumAse);
		}
		if (!StringUtils.isEmptyOrNull(info.mLcZuijin)) {
			BUF.append("/lianche/" + info.mLcZuijin);
		}
		if (!StringUtils.isEmptyOrNull(info.mShuttle)) {
			BUF.append("/shuttle/" + info.mShuttle);
		}
		if (!StringUtils.isEmptyOrNull(info.mRole)) {
			BUF.append("/role/" + info.mRole);
		}
		if (!StringUtils.isEmptyOrNull(info.mSex)) {
			BUF.append("/sex/" + info.mSex);
		}
		if (!StringUtils.isEmptyOrNull(info.mSearchName)) {
			// As in search, the search name is the only value encoded.
			BUF.append("/searchbox/" + Uri.encode(info.mSearchName));
		}
		if (!StringUtils.isEmptyOrNull(info.mLongitude)) {
			BUF.append("/longitude/" + info.mLongitude);
		}
		if (!StringUtils.isEmptyOrNull(info.mLatitude)) {
			BUF.append("/latitude/" + info.mLatitude);
		}
		if (!StringUtils.isEmptyOrNull(info.mReflash)) {
			BUF.append("/refresh_time/" + info.mReflash);
		}
		return goGet2(BUF.toString());
	}

	/**
	 * 获取附近的陪练
	 */
	public static Result getPei(int page, int pageSize, int curseType) {
		// refresh_time is always 0 here, and the page size key is written "Pagesize" as it stands.
		String Url = WebNet.getWebUrl("Search/getlist" + "/p/" + page + "/Pagesize/" + pageSize + "/refresh_time/" + 0);

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		// A course type of 0 means no course_type segment is sent.
		if (curseType != 0) {
			BUF.append("/course_type/" + curseType);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 学员报名
	 * 
	 * @param info
	 * @return
	 */
	public static Result stuBid(BidInfo info) {
		// realname and bz (from other) are Uri-encoded, because they can hold free text; the
		// remaining fields go in raw.
		String Url = WebNet.getWebUrl("StudentOffered" + "/submit");

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(info.realname)) {
			BUF.append("/realname/" + Uri.encode(info.realname));
		}
		if (!StringUtils.isEmptyOrNull(info.applyType)) {
			BUF.append("/apply_type/" + info.applyType);
		}
		if (!StringUtils.isEmptyOrNull(info.chujiaType)) {
			BUF.append("/bid_type/" + info.chujiaType);
		}
		if (!StringUtils.isEmptyOrNull(info.price)) {
			BUF.append("/price/" + info.price);
		}
		if (!StringUtils.isEmptyOrNull(info.province)) {
			BUF.append("/province/" + info.province);
		}
		if (!StringUtils.isEmptyOrNull(info.city)) {
			BUF.append("/city/" + info.city);
		}
		if (!StringUtils.isEmptyOrNull(info.area)) {
			BUF.append("/area/" + info.area);
		}
		if (!StringUtils.isEmptyOrNull(info.other)) {
			BUF.append("/bz/" + Uri.encode(info.other));
		}

		return goGet2(BUF.toString());
	}

	/**
	 * POST twin of stuBid that uses the same endpoint and keys. Every field is sent, nulls
	 * included, whenever info is non-null, and nothing is encoded by this method.
	 */
	public static Result stuBidPost(BidInfo info) {
		String url = WebNet.getWebUrl("StudentOffered" + "/submit");

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		if (info != null) {
			paramList.add(new BasicNameValuePair("realname", info.realname));
			paramList.add(new BasicNameValuePair("apply_type", info.applyType));
			paramList.add(new BasicNameValuePair("bid_type", info.chujiaType));
			paramList.add(new BasicNameValuePair("price", info.price));
			paramList.add(new BasicNameValuePair("province", info.province));
			paramList.add(new BasicNameValuePair("city", info.city));
			paramList.add(new BasicNameValuePair("area", info.area));

			paramList.add(new BasicNameValuePair("bz", info.other));

		}
		return goPostParam(paramList, url);
	}

	/**
	 * 获取学员历史出价列表
	 * 
	 * @return
	 */
	public static Result getBidLst(int page, int pageSize) {
		// Bid history pages through p and pagesize.
		String Url = WebNet.getWebUrl("StudentOffered/history" + "/p/" + page + "/pagesize/" + pageSize);
		return goGet2(Url);
	}

	/**
	 * 删除某个学员的报名
	 * 
	 * @param bidID
	 * @return
	 */
	public static Result deleteStuBid(int bidID) {
		// The fixed del/1 segment sits next to the numeric id in the same details path that
		// getStuBidDetail reads.
		String Url = WebNet.getWebUrl("StudentOffered/details/del/1/id/" + bidID);
		return goGet2(Url);
	}

	/**
	 * 获取学员报名详情
	 * 
	 * @return
	 */
	public static Result getStuBidDetail(int bidID, String orderID) {
		// The id and the order id are both inserted unconditionally, so a null orderID becomes
		// "null" in recordid.
		String Url = WebNet.getWebUrl("StudentOffered/details" + "/id/" + bidID + "/recordid/" + orderID);
		return goGet3(Url);
	}

	/**
	 * 推送列表
	 * 
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static Result getPushMsg(int page, int pageSize) {
		// Push messages are paged with p and pagesize and checked by goGet2.
		String Url = WebNet.getWebUrl("Push/pushlist" + "/p/" + page + "/pagesize/" + pageSize);
		return goGet2(Url);
	}

	/**
	 * 系统消息列表
	 * 
	 * @param page
	 * @param pageSize
	 * @param role
	 * @return
	 */
	public static Result getSysMsg(int page, int pageSize, String role) {
		// Role is appended unconditionally, after the paging values.
		String Url = WebNet.getWebUrl("SysMessage/syslist" + "/p/" + page + "/pagesize/" + pageSize + "/role/" + role);
		return goGet2(Url);
	}

	/**
	 * 版本域名切换
	 * 
	 * @return
	 */
	public static Result getVersion() {
		// The request always sends type/2, and the reply is checked as WebResponse3.
		String Url = WebNet.getWebUrl("Version/get/type/2");
		return goGet3(Url);
	}

	/**
	 * 获取热点聊天室
	 * 
	 * @param city
	 * @return
	 */
	public static Result getChatRoomLst(String city) {
		// The city is inserted unencoded and without a null check.
		String Url = WebNet.getWebUrl("ChatRoom" + "/roomlist" + "/city/" + city);
		return goGet2(Url);
	}

	/**
	 * 根据ID获取names
	 * 
	 * @param roleID
	 * @param role
	 * @return
	 */
	public static Result getCoachName(String roleID, String role) {
		// Both ids go into the path unconditionally, and goGet3 checks the reply.
		String Url = WebNet.getWebUrl("GetInfo/info" + "/role_id/" + roleID + "/role/" + role);
		return goGet3(Url);
	}

	/**
	 * 获得问答列表
	 * 
	 * @param role
	 * @param roleID
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public static Result getAnswerLst(String role, String roleID, int page, int pageSize) {
		// Paging is always present; role and role_id are optional filters added after it.
		String Url = WebNet.getWebUrl("QuestionsAnswer/getlist" + "/p/" + page + "/pagesize/" + pageSize);

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(role)) {
			BUF.append("/role/" + role);
		}
		if (!StringUtils.isEmptyOrNull(roleID)) {
			BUF.append("/role_id/" + roleID);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 提交问题
	 * 
	 * @param role
	 * @param roleID
	 * @param question
	 * @return
	 */
	public static Result question(String role, String roleID, String question) {
		String Url = WebNet.getWebUrl("QuestionsAnswer/putquestion");
		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(role)) {
			BUF.append("/role/" + role);
		}

		if (!StringUtils.isEmptyOrNull(roleID)) {
			BUF.append("/role_id/" + roleID);
		}

		if (!StringUtils.isEmptyOrNull(question)) {
			// The question text is Uri-encoded, because it is free text placed inside a path
			// segment.
			BUF.append("/questions/" + Uri.encode(question));
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 学员或者监督获取周围的状态
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static Result getNearby(String lon, String lat, String province, String city) {
		// Each of the four location values is optional, so an empty longitude still sends
		// latitude, province and city when they are set.
		String Url = WebNet.getWebUrl("Nearby" + "/getnear");
		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);

		if (!StringUtils.isEmptyOrNull(lon)) {
			BUF.append("/longitude/" + lon);
		}

		if (!StringUtils.isEmptyOrNull(lat)) {
			BUF.append("/latitude/" + lat);
		}

		if (!StringUtils.isEmptyOrNull(province)) {
			BUF.append("/province/" + province);
		}

		if (!StringUtils.isEmptyOrNull(city)) {
			BUF.append("/city/" + city);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 发布成功
	 * 
	 * @return
	 */
	public static Result forumSuc() {
		// This fixed absolute query is sent with no parameters taken from the caller.
		String Url = "http://api1.example/etxcweb/etbbs/forum.php?forumlist=1&mobile=2";
		return goGet2(Url);

	}

	/**
	 * 练车结果
	 * 
	 * @param info
	 * @return
	 */
	public static Result postExamResult(ExamResult info) {
		String url = WebNet.getWebUrl("Base/simulation");

		StringBuffer BUF = new StringBuffer();
		BUF.append(url);

		if (!StringUtils.isEmptyOrNull(info.studentId)) {
			BUF.append("/stu_id/" + info.studentId);
		}
		if (!StringUtils.isEmptyOrNull(info.scores)) {
			BUF.append("/scores/" + info.scores);
		}
		if (!StringUtils.isEmptyOrNull(info.complete)) {
			BUF.append("/complete/" + info.complete);
		}
		// subject is an int, so 0 is treated as unset and omitted; the string fields are skipped
		// when empty.
		if (info.subject != 0) {
			BUF.append("/subject/" + info.subject);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 获取练车结果
	 * 
	 * @param km
	 * @return
	 */
	public static Result getExamResult(String km) {
		// Role is fixed at 3, and km is passed as learning without a check.
		String url = WebNet.getWebUrl("Base/getsimula" + "/role/" + 3 + "/learning/" + km);
		return goGet2(url);
	}

	/**
	 * 添加收藏
	 * 
	 * @param info
	 * @return
	 */
	public static Result collctor(PaiInfo info) {
		String url = WebNet.getWebUrl("Collect" + "/addfavorite");

		StringBuffer BUF = new StringBuffer();
		BUF.append(url);

		// Unlike the detail calls, these three fields are appended unconditionally, so any null
		// field is sent as "null".
		BUF.append("/role_id/" + info.role_id);
		BUF.append("/role/" + info.role);
		BUF.append("/order_type/" + info.order_type);

		return goGet3(BUF.toString());
	}

	/**
	 * 取消我的收藏
	 * 
	 * @param id
	 * @return
	 */
	public static Result uncollctor(String id) {
		// The favourite id is inserted into the path unconditionally.
		String url = WebNet.getWebUrl("Collect" + "/delfavorite/id/" + id);
		return goGet2(url);
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param page
	 * @return
	 */
	public static Result getCollectList(String page) {
		// The page size is fixed at 20 in the path, and only the page number varies.
		String url = WebNet.getWebUrl("Collect" + "/favoritelist/pagesize/20/p/" + page);
		return goGet2(url);
	}

	/**
	 * 获取筛选后的数据
	 * 
	 * @param info
	 * @return
	 */
	public static Result getFiltrateData(FilterInfo info) {
		// info.fun selects the Search action segment. For example, fun "getlist", page 1 and
		// pagesize 10 give …/Search/getlist/p/1/pagesize/10, followed by the optional filters.
		String Url = WebNet.getWebUrl("Search" + "/" + info.fun + "/p/" + info.page + "/pagesize/" + info.pagesize);

		StringBuffer BUF = new StringBuffer();
		BUF.append(Url);
		if (!StringUtils.isEmptyOrNull(info.role)) {
			BUF.append("/role/" + info.role);
		}
		if (!StringUtils.isEmptyOrNull(info.asc)) {
			BUF.append("/asc/" + info.asc);
		}
		if (!StringUtils.isEmptyOrNull(info.near)) {
			BUF.append("/near/" + info.near);
		}
		if (!StringUtils.isEmptyOrNull(info.course_type)) {
			BUF.append("/course_type/" + info.course_type);
		}
		if (!StringUtils.isEmptyOrNull(info.apply_type)) {
			BUF.append("/apply_type/" + info.apply_type);
		}
		if (!StringUtils.isEmptyOrNull(info.province)) {
			BUF.append("/province/" + info.province);
		}
		if (!StringUtils.isEmptyOrNull(info.city)) {
			BUF.append("/city/" + info.city);
		}
		if (!StringUtils.isEmptyOrNull(info.area)) {
			BUF.append("/area/" + info.area);
		}
		if (!StringUtils.isEmptyOrNull(info.sgd)) {
			BUF.append("/sgd/" + info.sgd);
		}
		if (!StringUtils.isEmptyOrNull(info.sale)) {
			BUF.append("/sale/" + info.sale);
		}

		if (!StringUtils.isEmptyOrNull(info.longitude)) {
			BUF.append("/longitude/" + info.longitude);
		}
		if (!StringUtils.isEmptyOrNull(info.latitude)) {
			BUF.append("/latitude/" + info.latitude);
		}
		if (!StringUtils.isEmptyOrNull(info.refresh_time)) {
			BUF.append("/refresh_time/" + info.refresh_time);
		}

		return goGet2(BUF.toString());
	}

	/**
	 * 获取优惠卷
	 * 
	 * @param role
	 * @param role_id
	 * @param applyType
	 * @param courseType
	 * @return
	 */
	public static Result getcoupons(String role, String role_id, String applyType, String courseType) {
		String url = WebNet.getWebUrl("Coupon" + "/mycouponlist");

		StringBuffer BUF = new StringBuffer();
		BUF.append(url);

		BUF.append("/role_id/" + role_id);
		BUF.append("/role/" + role);
		// The student id comes from Global.STU_ID, not from a parameter, so it must be set before
		// this call. All five segments are added unconditionally.
		BUF.append("/student_id/" + Global.STU_ID);
		BUF.append("/course_type/" + courseType);
		BUF.append("/apply_type/" + applyType);

		return goGet2(BUF.toString());
	}

	/**
	 * 上传论坛图片
	 * 
	 * @param tel
	 * @param image
	 * @return
	 */
	public static Result uploadBBSimage(String tel, String image) {
		String url = "http://bbs.example/upload.php";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("username", tel));
		// The image is posted as a plain string field named file, next to the phone sent as
		// username.
		paramList.add(new BasicNameValuePair("file", image));

		return goPostParam(paramList, url);
	}

	/**
	 * 取消订单
	 * 
	 * @return
	 */
	public static Result cancelOrder(String num) {
		String url = WebNet.getWebUrl("OrderRecord" + "/cancel");
		StringBuffer sbf = new StringBuffer();
		sbf.append(url);

		// num is appended unconditionally, so a null value becomes "null".
		sbf.append("/num/" + num);
		return goGet2(sbf.toString());
	}

	/**
	 * 获得图片zip包的下载地址
	 * 
	 * @return
	 */
	public static Result getZipImageUrl() {
		String url = "http://api1.example/etxcweb/etweb/Download/pic";
		// goGet7 does not inspect any status field.
		return goGet7(url);
	}

	/**
	 * Sends a POST with no form body, then applies the shared mapping using the base WebResponse
	 * class.
	 */
	private static Result goPost(String url) {
		String strResponse = WebNet.getInstance().requestPost(url);
		// An empty or null body returns status 1 before parsing, so TGson only receives a
		// non-empty reply.
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		// The new instance is only a default; it is replaced by the parse result or abandoned when
		// parsing throws.
		WebResponse webResponse = new WebResponse();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure is printed and becomes status 1 with a fixed message; the raw body
			// is not returned in this case.
			return new Result(1, 0, "异常");
		}

		// A code of "1" returns the full raw body for the caller to decode, "-1" maps to status 3
		// with the server message, and any other code maps to status 1 with the message.
		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);

	}

	/**
	 * Same flow as goPostParam, but the reply is parsed as WebResponse6 and the status is read
	 * from ret.
	 */
	private static Result goPostParam2(List<NameValuePair> paramList, String url) {
		String strResponse = WebNet.getInstance().requestPostParam(url, paramList);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}

		WebResponse6 webResponse = new WebResponse6();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse6.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.ret.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.ret.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * Posts the parameter list to the URL; it is shared by every form-based endpoint that checks
	 * code.
	 */
	private static Result goPostParam(List<NameValuePair> paramList, String url) {
		String strResponse = WebNet.getInstance().requestPostParam(url, paramList);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}

		WebResponse2 webResponse = new WebResponse2();

		try {
			// The raw reply is logged before parsing, so a reply that fails to parse still appears
			// in the log.
			LogUtils.e("HttpApi", "***** post strResponse: " + strResponse);
			webResponse = TGson.fromJson(strResponse, WebResponse2.class);

		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * This variant sends a body-less POST with the WebResponse2 class.
	 */
	private static Result goPost2(String url) {
		String strResponse = WebNet.getInstance().requestPost(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse2 webResponse = new WebResponse2();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * This GET variant uses the base WebResponse class; getCode and getOrderNum call it.
	 */
	private static Result goGet(String url) {

		String strResponse = WebNet.getInstance().requestGet(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse webResponse = new WebResponse();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}
		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * Most endpoint methods call this GET helper, which checks code through WebResponse2.
	 */
	private static Result goGet2(String url) {
		String strResponse = WebNet.getInstance().requestGet(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse2 webResponse = new WebResponse2();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse2.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * Same GET flow as goGet2, parsing the reply as WebResponse3.
	 */
	private static Result goGet3(String url) {

		String strResponse = WebNet.getInstance().requestGet(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse3 webResponse = new WebResponse3();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse3.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * Same GET flow, parsing the reply as WebResponse4; it is used only by getDetail.
	 */
	private static Result goGet4(String url) {

		String strResponse = WebNet.getInstance().requestGet(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse4 webResponse = new WebResponse4();

		try {
			webResponse = TGson.fromJson(strResponse, WebResponse4.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}

		return webResponse.code.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);
	}

	/**
	 * Same GET flow, parsing the reply as WebResponse5; it is used only by getSchoolCoachDetail.
	 */
	private static Result goGet5(String url) {
        String strResponse = WebNet.getInstance().requestGet(url);
        if (StringUtils.isEmptyOrNull(strResponse)) {
            return new Result(1, 0, "Http请求后,没有数据返回");
        }
        WebResponse5 webResponse = new WebResponse5();
        try {
            webResponse = TGson.fromJson(strResponse, WebResponse5.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(1, 0, "异常");
        }
        return webResponse.code.equals("1") ? new Result(0, 0, strResponse) : webResponse.code.equals("-1") ? new Result(3, 0, webResponse.message) : new Result(1, 0, webResponse.message);
    }

	
	/**
	 * Same GET flow with WebResponse6, which getErrSubjectLst and getAppInstall rely on.
	 */
	private static Result goGet6(String url) {
		String strResponse = WebNet.getInstance().requestGet(url);
		if (StringUtils.isEmptyOrNull(strResponse)) {
			return new Result(1, 0, "Http请求后,没有数据返回");
		}
		WebResponse6 webResponse = new WebResponse6();
		try {
			webResponse = TGson.fromJson(strResponse, WebResponse6.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "异常");
		}
		// 此接口的状态字段是ret而不是code
		return webResponse.ret.equals("1") ? new Result(0, 0, strResponse)
				: webResponse.ret.equals("-1") ? new Result(3, 0, webResponse.message)
						: new Result(1, 0, webResponse.message);

	}

	/**
	 * Here the body is parsed before the emptiness check, and the parsed object is never read
	 * afterwards.
	 */
	private static Result goGet7(String url) {
	        String strResponse = WebNet.getInstance().requestGet(url);

	        WebResponse7 webResponse = new WebResponse7();

	        try {
	            webResponse = TGson.fromJson(strResponse, WebResponse7.class);
	        } catch (Exception e) {
	            e.printStackTrace();
	            return new Result(1, 0, "异常");
	        }
	        	     
	        // Success depends only on the body being non-empty. Any body that parses and is
	        // non-empty becomes Result(0, 0, body) without a status check.
	        return StringUtils.isEmptyOrNull(strResponse) ? new Result(1, 0, "没有数据") : new Result(0, 0,strResponse);
	 }

}
